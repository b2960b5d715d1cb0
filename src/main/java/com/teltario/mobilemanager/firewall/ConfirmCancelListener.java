/*
 * Cancel handler of the restriction dialog: it reloads the switch from the service's real state,
 * which undoes the user's unconfirmed switch-off, and it does nothing once the target fragment is
 * gone.
 */
package com.teltario.mobilemanager.firewall;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final AppRestrictConfirmDialog dialog;

    ConfirmCancelListener(AppRestrictConfirmDialog appRestrictConfirmDialog) {
        dialog = appRestrictConfirmDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FirewallAppSettingsFragment target = (FirewallAppSettingsFragment) this.dialog.getTargetFragment();
        if (target != null) {
            target.updateRestrictSwitch();
        }
    }
}
