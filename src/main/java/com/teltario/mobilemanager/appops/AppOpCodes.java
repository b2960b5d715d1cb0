package com.teltario.mobilemanager.appops;

import android.util.Log;

import com.teltario.mobilemanager.AppOpsVariables;

/**
 * The app-op codes of auto-start: the auto-run op, and the platform's run-any-in-background op
 * that some phones also need set; -1 when the platform has no such op.
 */
public final class AppOpCodes {
    public static final int OP_AUTO_START = AppOpsVariables.OP_AUTO_RUN;
    public static final int OP_AUTO_START_EXTRA;

    static {
        int op = -1;
        try {
            op = Class.forName("android.app.AppOpsManager").getField("OP_RUN_ANY_IN_BACKGROUND").getInt(null);
        } catch (Exception e) {
            Log.w("AppOpCodes", "Get AppOpsManager.OP_RUN_ANY_IN_BACKGROUND failed, err: " + e.getMessage());
        }
        OP_AUTO_START_EXTRA = op;
    }

    private AppOpCodes() {
    }
}
