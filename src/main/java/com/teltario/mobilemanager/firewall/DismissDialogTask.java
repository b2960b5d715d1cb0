package com.teltario.mobilemanager.firewall;

import android.app.ProgressDialog;

/**
 * Posted to run later; dismisses the progress dialog while it shows, whether or not the owner's
 * fragment is still visible, and does nothing for a null dialog.
 */
final class DismissDialogTask implements Runnable {
    final AllAppsCheckListener owner;
    final ProgressDialog progressDialog;

    DismissDialogTask(AllAppsCheckListener owner, ProgressDialog dialog) {
        this.owner = owner;
        progressDialog = dialog;
    }

    @Override
    public final void run() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window was already detached from the window manager.
            }
        }
    }
}
