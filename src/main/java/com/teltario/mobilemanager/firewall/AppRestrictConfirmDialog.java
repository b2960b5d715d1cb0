/*
 * Confirmation dialog shown before an app's background cellular data is restricted. The settings
 * fragment is set as its target so the button listeners can reach that fragment's uid and service.
 * OK applies the restriction, and Cancel reloads the switch from the real state.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.teltario.mobilemanager.R;

public final class AppRestrictConfirmDialog extends DialogFragment {
    public static void show(FirewallAppSettingsFragment target) {
        // Nothing is shown while the fragment is detached, because showing needs its fragment
        // manager.
        if (target.isAdded()) {
            AppRestrictConfirmDialog dialog = new AppRestrictConfirmDialog();
            dialog.setTargetFragment(target, 0);
            dialog.show(target.getFragmentManager(), "confirmAppRestrict");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.net_policy_restrict_dialog_title);
        builder.setMessage(R.string.net_policy_restrict_app_dialog_content);
        builder.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(this));
        return builder.create();
    }
}
