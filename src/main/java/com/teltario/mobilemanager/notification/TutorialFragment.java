package com.teltario.mobilemanager.notification;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

/**
 * Shows one TutorialPage of the host TutorialActivity, chosen by the "tutorial_page" argument.
 */
public class TutorialFragment extends Fragment {
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        TutorialPage page = ((TutorialActivity) getActivity()).getTutorialPages()
                .get(getArguments().getInt("tutorial_page", 0));
        View rootView = inflater.inflate(R.layout.notification_tutorial_page, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.tutorial_image);
        if (page.imageResId != -1) {
            imageView.setImageResource(page.imageResId);
        } else {
            imageView.setImageResource(page.animationResId);
        }
        ((TextView) rootView.findViewById(R.id.tutorial_title)).setText(page.titleResId);
        ((TextView) rootView.findViewById(R.id.tutorial_summary)).setText(page.summaryResId);
        return rootView;
    }

    /**
     * Called when the pager shows this page; a page that plays an animation starts it over.
     */
    public void onSelected(boolean animated) {
        if (!animated || imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.stop();
            animation.start();
        }
    }
}
