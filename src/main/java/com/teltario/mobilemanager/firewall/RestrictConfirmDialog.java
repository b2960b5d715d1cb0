/*
 * Asks for confirmation before FirewallFragment.restrictBackground runs on the target fragment;
 * Cancel only closes the dialog.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.teltario.mobilemanager.R;

public final class RestrictConfirmDialog extends DialogFragment {

    public RestrictConfirmDialog() {
        super();
    }

    /**
     * Does nothing unless the fragment is added. The fragment is set as the target so the OK
     * listener can find it, and the dialog is shown under the tag confirmRestrict.
     */
    public static void showFor(FirewallFragment fragment) {
        if (fragment.isAdded()) {
            RestrictConfirmDialog dialog = new RestrictConfirmDialog();
            dialog.setTargetFragment(fragment, 0);
            dialog.show(fragment.getFragmentManager(), "confirmRestrict");
        }
    }

    public final Dialog onCreateDialog(Bundle bundle) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.net_policy_restrict_dialog_title);
        builder.setMessage(R.string.net_policy_restrict_dialog_content);
        // The listener looks up the target fragment at click time.
        builder.setPositiveButton(android.R.string.ok, new RestrictConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
