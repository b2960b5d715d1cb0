/*
 * Shows one of two auto-start tips as a dialog fragment. showTip removes any dialog under the same
 * tag and shows a new one, with the variant stored in its arguments. onCreateDialog builds either
 * a short tip with a custom layout and a "don't ask" box, or a plain long tip. Both have only an
 * OK button, which just dismisses.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public final class AutoStartTipDialog extends DialogFragment {
    public static void showTip(FragmentManager fm, boolean shortTip) {
        String tag;
        // Each variant has its own tag, so a repeated call replaces only the same variant.
        if (shortTip) {
            tag = "short_tip";
        } else {
            tag = "start_up_tip";
        }
        final Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev);
            ft.commit();
        }

        AutoStartTipDialog newFragment = new AutoStartTipDialog();
        Bundle args=new Bundle();
        // Kept in the arguments so a recreated dialog rebuilds the same variant.
        args.putBoolean("arg_short_tip", shortTip);
        newFragment.setArguments(args);
        newFragment.show(fm, tag);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must exist, so the dialog is meant to be created through showTip.
        boolean shortTip = getArguments().getBoolean("arg_short_tip");
        if (shortTip) {
            Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.auto_start_tip_title);

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // getView() serves only as the layout parent; the view is not attached to it.
            View layout = inflater.inflate(R.layout.auto_run_warning,
                    (ViewGroup) getView(), false);
            TextView warningText = (TextView) layout.findViewById(R.id.warning_view);
            warningText.setText(R.string.auto_start_short_tip);
            TextView tipsView = (TextView) layout.findViewById(R.id.tips_view);
            tipsView.setVisibility(View.GONE);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.dont_ask_checkbox);
            // The preference is written as soon as the box is toggled, not when OK is pressed.
            checkBox.setOnCheckedChangeListener(new DontAskCheckListener(this));
            builder.setView(layout);
            builder.setPositiveButton(android.R.string.ok, null);
            return builder.create();
        } else {
            Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.auto_start_tip_title);
            builder.setMessage(R.string.auto_start_tip);
            builder.setPositiveButton(android.R.string.ok, null);
            return builder.create();
        }
    }
}
