/*
 * Shows a confirmation dialog whose title, message and two button labels come from the fragment's
 * argument bundle. A press of either button is forwarded to a DialogListener stored in the same
 * bundle, and missing string keys fall back to empty text.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

public class CleanupDialog extends DialogFragment {

    /**
     * Parcelable so that the listener can travel inside the fragment's argument bundle.
     */
    public interface DialogListener extends Parcelable {
        void onCancel();

        void onConfirm();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getString("title", ""));
        builder.setMessage(arguments.getString("body", ""));
        // The listener is read from the arguments at each click, so callers must store a
        // DialogListener under "listener" before the dialog is shown.
        builder.setPositiveButton(arguments.getString("confirmButton", ""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((DialogListener) arguments.getParcelable("listener")).onConfirm();
            }
        });
        builder.setNegativeButton(arguments.getString("cancelButton", ""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((DialogListener) arguments.getParcelable("listener")).onCancel();
            }
        });
        builder.setCancelable(false);
        return builder.create();
    }
}
