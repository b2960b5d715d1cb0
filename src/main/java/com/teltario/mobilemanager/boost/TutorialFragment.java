/*
 * Builds one tutorial page: onCreateView reads its page index from the fragment arguments, fetches
 * that page from the host TutorialActivity, and fills either a still image or a looping frame
 * animation, plus a title and a scrollable message. The textOnly flag can arrive before or after
 * the view exists, and both paths honour it.
 */
package com.teltario.mobilemanager.boost;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.ArrayList;

public class TutorialFragment extends Fragment {
    ArrayList<TutorialActivity.TutorialPage> mPaginationList;
    private boolean textOnly;

    /**
     * A text-only page hides its image; the host calls this when the page is selected.
     */
    public void setTextOnly(boolean textOnly) {
        this.textOnly = textOnly;
        View view = getView();
        // Before onCreateView has run, getView() is null, so only the stored flag is kept and
        // onCreateView applies it.
        if (view != null) {
            view.findViewById(R.id.tutorial_image).setVisibility(textOnly ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The host must be a TutorialActivity, otherwise this cast throws.
        mPaginationList = ((TutorialActivity) getActivity()).getPages();
        // A missing "tutorial_page" argument selects the first page.
        int index = getArguments().getInt("tutorial_page", 0);
        TutorialActivity.TutorialPage page = mPaginationList.get(index);
        View rootView = inflater.inflate(R.layout.tutorial_image, container, false);
        // An image resource of -1 marks a page that shows its animated badge instead of a still
        // image.
        if (page.getImageRes() != -1) {
            ((GifView) rootView.findViewById(R.id.tutorial_gif)).setVisibility(View.GONE);
            ImageView image = ((ImageView) rootView.findViewById(R.id.tutorial_image));
            image.setImageResource(page.getImageRes());
        } else {
            ((GifView) rootView.findViewById(R.id.tutorial_gif)).setVisibility(View.GONE);
            ImageView image = ((ImageView) rootView.findViewById(R.id.tutorial_image));
            image.setBackgroundResource(page.getBadgeRes());
            // The badge resource must be an AnimationDrawable or this cast fails; frames crossfade
            // over 2000 ms.
            AnimationDrawable aniAni = (AnimationDrawable) image.getBackground();
            aniAni.setEnterFadeDuration(2000);
            aniAni.setExitFadeDuration(2000);
            // Stopping first lets start() begin again from the first frame even if the animation
            // was already running.
            aniAni.stop();
            aniAni.start();
        }
        if (textOnly) {
            rootView.findViewById(R.id.tutorial_image).setVisibility(View.GONE);
        }
        TextView tutorialTitle = ((TextView) rootView.findViewById(R.id.tutorial_title));
        tutorialTitle.setText(page.getTitleRes());
        TextView tutorialMessage = ((TextView) rootView.findViewById(R.id.tutorial_message));
        tutorialMessage.setText(getString(page.getSummaryRes()));
        tutorialMessage.setMovementMethod(new ScrollingMovementMethod());
        return rootView;
    }
}
