package com.teltario.mobilemanager.notification;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The block warning is the activity's only content, so closing the dialog closes the activity.
 */
public class BlockDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public BlockDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
