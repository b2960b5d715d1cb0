/*
 * Shows a dialog asking the user to rate the host app, with the app's label inserted into its
 * text. A checkbox, if checked when either button is pressed, is recorded as the boolean 'check'
 * in the private 'faq_setting' preferences. The positive button also passes the app's package name
 * to EncourageUsUtils.encourageus. Unlike the other dialogs, it extends DialogFragment directly
 * and reads no saved token or user details.
 */
package com.uservoice.uservoicesdk.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.encourageus.EncourageUsUtils;

public class RecommandDialogFragment extends DialogFragment {
    private static final String TAG = "RecommandDialogFragment";
    /**
     * Needs no arguments, because everything shown is looked up from the host activity when the
     * dialog is built.
     */
    public static RecommandDialogFragment newInstance() {
        RecommandDialogFragment frag =
                new RecommandDialogFragment();
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View recommanView = inflater.inflate(R.layout.uf_sdk_recommend_dialog, null);
        TextView recommandText = (TextView) recommanView.findViewById(R.id.recommand_text);
        PackageManager packageManager = getActivity().getPackageManager();
        // This fallback label is used when the package lookup below throws. Any exception is
        // swallowed, so the dialog is still built.
        String appName = "unKnown";
        try {
            // The label comes from the ApplicationInfo of the running app's own package.
            appName = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS).applicationInfo.loadLabel(
                    packageManager).toString();
        }catch (Exception e) {
        }
        recommandText.setText(getString(R.string.uf_sdk_rate_us_detail, appName));
        // Makes any links in the formatted rate-us text respond to taps.
        recommandText.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final CheckBox check = (CheckBox)recommanView.findViewById(R.id.recommand_check);
        builder.setView(recommanView);
        builder.setTitle(R.string.uf_sdk_rate_us_title);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is written only when the box is checked. Leaving it unchecked never
                // clears a true value stored earlier.
                if(check != null && check.isChecked()) {
                    getActivity().getSharedPreferences("faq_setting", Context.MODE_PRIVATE).edit().putBoolean("check", true).apply();
                }
            }
        });
        builder.setPositiveButton(R.string.uf_sdk_rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if(check != null && check.isChecked()) {
                    getActivity().getSharedPreferences("faq_setting", Context.MODE_PRIVATE).edit().putBoolean("check", true).apply();
                }
                // Runs after the flag is saved, on every positive click, whether or not the box is
                // checked.
                EncourageUsUtils.encourageus(getActivity(), getActivity().getPackageName(), false, false);
            }
        });
        Dialog dialog =  builder.create();
        // Taps outside the dialog do not close it, so the user has to make a choice to leave.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
