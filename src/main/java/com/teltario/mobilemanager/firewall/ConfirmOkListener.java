/*
 * OK handler of the restriction dialog: it restricts background data for the target fragment's
 * uid, and the switch, already off, then matches the new state.
 */
package com.teltario.mobilemanager.firewall;

import android.content.DialogInterface;
import android.util.Log;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
    final AppRestrictConfirmDialog dialog;

    ConfirmOkListener(AppRestrictConfirmDialog appRestrictConfirmDialog) {
        dialog = appRestrictConfirmDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FirewallAppSettingsFragment target = (FirewallAppSettingsFragment) this.dialog.getTargetFragment();
        // The target is null once the settings fragment has gone, and then the choice is dropped.
        if (target != null) {
            try {
                target.networkService.setUidBackgroundRestricted(target.mUid, true);
            } catch (Exception e) {
                Log.w("FirewallAppSettings", "Set app [" + target.mUid
                        + "] restrict background failed,");
            }
        }
    }
}
