/*
 * Shows a tip overlay that redraws a snapshot of a target view at the target's position, points a
 * hand image at it and shows the tip text with a got-it button. showTip puts the snapshot and the
 * target's geometry into the fragment arguments. onCreateDialog lays them out, and onDestroy
 * recycles the snapshot bitmap.
 */
package com.teltario.mobilemanager.utils;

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

public class TipDialog extends DialogFragment {

    private static final String TAG = TipDialog.class.getSimpleName();

    public static interface OnGotItButtonClickListener {
        public void onClick();
    }

    /**
     * The listener is held only in this instance's field, not in the arguments, so a fragment
     * rebuilt by the system has none; the click handler checks for null.
     */
    private OnGotItButtonClickListener mGotItBtnClickListener;

    public static TipDialog showTip(Fragment fragment, View target, String tip,
            OnGotItButtonClickListener listener) {
        TipDialog tipDialog = new TipDialog();

        tipDialog.mGotItBtnClickListener = listener;
        // The drawing cache must be built before getDrawingCache is called; if it is still null, a
        // null image is stored.
        target.buildDrawingCache();
        Bitmap cacheBmp = target.getDrawingCache();
        Bitmap imgBmp = cacheBmp != null ? Bitmap.createBitmap(cacheBmp) : null;

        Bundle args = new Bundle();
        args.putParcelable("pref_img", imgBmp);
        // getTop is the target's offset within its parent, and onCreateDialog adds the action bar
        // height to it.
        args.putInt("pref_top", target.getTop());
        args.putInt("pref_height", target.getHeight());
        args.putString("tip_str", tip);

        tipDialog.setArguments(args);
        // TAG also serves as the fragment tag.
        tipDialog.show(fragment.getFragmentManager(), TAG);

        return tipDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Dialog tipDialog = new Dialog(activity, R.style.TransparentTip);
        tipDialog.setContentView(R.layout.tip_dialog);

        ImageView handImg = (ImageView) tipDialog.findViewById(R.id.handImg);
        ImageView prefImg = (ImageView) tipDialog.findViewById(R.id.preferenceImg);
        TextView tipString = (TextView) tipDialog.findViewById(R.id.tipContent);
        Button gotItBtn = (Button) tipDialog.findViewById(R.id.closeBtn);

        Bundle args = getArguments();
        prefImg.setImageBitmap((Bitmap) args.getParcelable("pref_img"));

        int actionBarHeight = activity.getActionBar().getHeight();
        int top = args.getInt("pref_top");
        int height = args.getInt("pref_height");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, height);
        // For example, a target at top 200 under a 56-pixel action bar gets a 256-pixel top
        // margin.
        layoutParams.setMargins(0, top + actionBarHeight, 0, 0);
        prefImg.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, prefImg.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_END, prefImg.getId());
        // The hand sits half the target's height down and a third of it in from the right; for a
        // height of 90 that is 45 and 30.
        layoutParams.setMargins(0, height / 2, height / 3, 0);
        handImg.setLayoutParams(layoutParams);

        tipString.setText(args.getString("tip_str"));

        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only called; the dialog is not dismissed here.
                if (mGotItBtnClickListener != null) {
                    mGotItBtnClickListener.onClick();
                }
            }
        });

        return tipDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bundle args = getArguments();
        Bitmap imgBmp = (Bitmap) (args.getParcelable("pref_img"));
        if (imgBmp != null && !imgBmp.isRecycled()) {
            // Removing the bitmap from the arguments keeps getArguments from handing out the
            // recycled bitmap again.
            imgBmp.recycle();
        }
        args.remove("pref_img");
    }
}
