/*
 * Handles the OK button of RestrictConfirmDialog by applying restrictBackground to the dialog's
 * target fragment.
 */
package com.teltario.mobilemanager.firewall;

import android.content.DialogInterface;

final class RestrictConfirmListener implements android.content.DialogInterface.OnClickListener {

    final RestrictConfirmDialog dialog;

    RestrictConfirmListener(RestrictConfirmDialog dialog1) {
        dialog = dialog1;

    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // With no target fragment, the click does nothing.
        FirewallFragment target = (FirewallFragment) dialog.getTargetFragment();
        if (target != null) {
            FirewallFragment.restrictBackground(target);
        }
    }
}
