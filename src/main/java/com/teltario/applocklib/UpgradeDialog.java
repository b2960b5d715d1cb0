/*
 * Shows the launcher-upgrade prompt and works like ActivateDialog. The variant travels in the
 * fragment arguments, and the show event is reported to the AppLockLib singleton while the dialog
 * is built. The OK tap hands the variant to onUpgradeDialogOKClick, which opens the launcher's
 * store page before reporting. It needs getIns(Context) to have run, and it dismisses itself on
 * pause.
 */
package com.teltario.applocklib;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.teltario.mobilemanager.R;

/**
 * Dialog asking the user to update the launcher. variant chooses the analytics event sent on OK: 1
 * sends an "Upgrade" click and 2 an "Activate" click.
 */
public class UpgradeDialog extends DialogFragment {

    static UpgradeDialog newInstance(int variant) {
        UpgradeDialog f = new UpgradeDialog();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", variant);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View promptView = inflater.inflate(R.layout.upgrade_layout, null);

        // Made final so the listener can capture it; unlike in ActivateDialog, the variant changes
        // nothing in the layout and only reaches the OK handler.
        final int variant = getArguments().getInt("num");

        Button btnOk = (Button) promptView.findViewById(R.id.upgrade_now);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLockLib.getIns().onUpgradeDialogOKClick(getActivity(), variant);
                dialog.dismiss();
            }
        });

        dialog.setContentView(promptView);
        AppLockLib.getIns().onUpgradeDialogShow();
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
    }
}
