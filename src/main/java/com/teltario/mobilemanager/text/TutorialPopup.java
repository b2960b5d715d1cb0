/*
 * Shows a tutorial tip over the screen. showTip snapshots a given view into a bitmap and passes it
 * through the fragment arguments, together with the view's top, its height and the tip text.
 * onCreateDialog lays the snapshot over a transparent dialog at the view's vertical position below
 * the action bar, places a hand image against it and shows the text. The close button calls back
 * the listener, and onDestroy recycles the snapshot bitmap.
 */
package com.teltario.mobilemanager.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public class TutorialPopup extends DialogFragment {
    private static final String TAG = "e";
    /**
     * Held only in this field, not in the arguments, so a fragment recreated by the system has no
     * listener.
     */
    private TutorialDismissListener listener;

    public interface TutorialDismissListener {
        void onTipClosed();
    }

    public static TutorialPopup showTip(Fragment fragment, View preference, String tip, TutorialDismissListener listener) {
        TutorialPopup popup = new TutorialPopup();
        popup.listener = listener;
        preference.buildDrawingCache();
        Bitmap cache = preference.getDrawingCache();
        // The drawing cache belongs to the view, so the popup keeps its own immutable copy. A null
        // config falls back to ARGB_8888, and without a cache the image is null.
        Bitmap prefImg = cache == null ? null : cache.copy(cache.getConfig() != null ? cache.getConfig() : Bitmap.Config.ARGB_8888, false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("pref_img", prefImg);
        bundle.putInt("pref_top", preference.getTop());
        bundle.putInt("pref_height", preference.getHeight());
        bundle.putString("tip_str", tip);
        popup.setArguments(bundle);
        // The fragment is shown under TAG as its tag.
        popup.show(fragment.getFragmentManager(), TAG);
        return popup;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.TransparentTip);
        dialog.setContentView(R.layout.tip_dialog);
        ImageView hand = (ImageView) dialog.findViewById(R.id.handImg);
        ImageView preferenceImg = (ImageView) dialog.findViewById(R.id.preferenceImg);
        TextView tipContent = (TextView) dialog.findViewById(R.id.tipContent);
        Button closeBtn = (Button) dialog.findViewById(R.id.closeBtn);
        Bundle bundle = getArguments();
        preferenceImg.setImageBitmap((Bitmap) bundle.getParcelable("pref_img"));
        int actionBarHeight = activity.getActionBar().getHeight();
        int preferenceTop = bundle.getInt("pref_top");
        int preferenceHeight = bundle.getInt("pref_height");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, preferenceHeight);
        // The snapshot is pushed down by the action bar height plus the view's top, so a view at
        // top 200 under a 56-pixel action bar gets a top margin of 256 pixels.
        layoutParams.setMargins(0, actionBarHeight + preferenceTop, 0, 0);
        preferenceImg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(6, preferenceImg.getId());
        layoutParams2.addRule(19, preferenceImg.getId());
        // The hand is offset down by half the view's height and in from the right by a third of
        // it; for a 120-pixel view that is 60 down and 40 in.
        layoutParams2.setMargins(0, preferenceHeight / 2, preferenceHeight / 3, 0);
        hand.setLayoutParams(layoutParams2);
        tipContent.setText(bundle.getString("tip_str"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            // The click only notifies the listener; dismissing the dialog is left to the listener.
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClosed();
                }
            }
        });
        return dialog;
    }

    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = getArguments();
        Bitmap prefImg = (Bitmap) bundle.getParcelable("pref_img");
        if (prefImg != null && !prefImg.isRecycled()) {
            prefImg.recycle();
        }
        // Removing the key keeps a recycled bitmap from being read from the arguments again.
        bundle.remove("pref_img");
    }
}
