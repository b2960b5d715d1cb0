/*
 * Builds the activation prompt, with an int variant stored in the fragment arguments under "num"
 * choosing its text; AppLockLib.launchAppLock shows it with variant 2. onCreateDialog inflates the
 * layout, fills the credit line and the message from resources, reports the show event to the
 * AppLockLib singleton, and sends the OK tap back to it with the same variant. The singleton must
 * already exist through getIns(Context), because every call here uses the no-argument getIns.
 */
package com.teltario.applocklib;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public class ActivateDialog extends DialogFragment {

    /**
     * Keeping the variant in the arguments Bundle rather than in a field lets it survive when the
     * framework recreates the fragment, because arguments are restored with it.
     */
    static ActivateDialog newInstance(int variant) {
        ActivateDialog f = new ActivateDialog();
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
        View promptView = inflater.inflate(R.layout.activate_layout, null);

        TextView messageView_powerby = (TextView) promptView.findViewById(R.id.powered_by_launcher);
        TextView messageView_five = (TextView) promptView.findViewById(R.id.activate_dialog_five);
        TextView messageView = (TextView) promptView.findViewById(R.id.activate_dialog_message);
        messageView_powerby.setText("(powered by " + getResources().getString(R.string.asus_launcher_app_title) + ")");

        // Made final so the click listener below can capture it; values other than 1 or 2 leave
        // the message and the second text view as the layout defines them.
        final int variant = getArguments().getInt("num");

        // Variant 1 shows the extra line and fills the format slot of lock_message with the host
        // name; variant 2 hides that line and shows the privacy message instead.
        switch (variant) {
            case 1:
                messageView_five.setVisibility(View.VISIBLE);
                String lock_message = getResources().getString(R.string.lock_message);
                messageView.setText(String.format(lock_message,
                        AppLockLib.getIns().getHostName()));
                break;
            case 2:
                messageView_five.setVisibility(View.GONE);
                messageView.setText(getResources().getString(R.string.lock_message_protect_privacy));
                break;
            default:
                break;
        }

        Button btnOk = (Button) promptView.findViewById(R.id.lock_now);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // variant is passed back so the library sends the action matching the variant shown.
                AppLockLib.getIns().onActivateDialogOKClick(getActivity(), variant);
                dialog.dismiss();
            }
        });

        dialog.setContentView(promptView);
        // This runs while the dialog is being built, so the show event is sent each time the
        // dialog is created, including after a recreation.
        AppLockLib.getIns().onActivateDialogShow();
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible activity; the state-loss
        // form avoids the exception a plain dismiss can throw once state has been saved.
        dismissAllowingStateLoss();
    }
}
