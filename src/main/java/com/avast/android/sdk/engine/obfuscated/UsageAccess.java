/*
 * Handles the usage-stats app-op: isUsageAccessUnavailable tells whether the system usage access
 * settings screen can be opened, startUsageAccessSettings opens it for a result only when it can,
 * and hasUsageAccess reads whether this app currently holds the op.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

@TargetApi(21)
public final class UsageAccess {

    public static boolean startUsageAccessSettings(Activity activity, int requestCode) {
        // Returning false here tells the caller nothing was started, without attempting an intent
        // no exported activity handles.
        if (isUsageAccessUnavailable(activity)) {
            return false;
        }

        try {
            // The outcome arrives in the activity's onActivityResult with this requestCode.
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
            return true;
        } catch (Exception e) {
            AvastUtils.logger.error("Unable to open Usage Access Settings.", e);
        }

        return false;
    }

    public static boolean hasUsageAccess(Context context) {
        boolean result = false;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing, so only MODE_ALLOWED counts;
            // MODE_DEFAULT or MODE_IGNORED give false.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            result = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Error | Exception e) {
            // Ignoring all errors and exceptions.
        }

        // Any failure, even an Error, leaves result false.
        return result;
    }

    public static boolean isUsageAccessUnavailable(Context context) {
        ActivityInfo info = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivityInfo(context.getPackageManager(), 0);
        // A missing or non-exported activity counts as unavailable, since this app cannot start
        // it.
        return info == null || !info.exported;
    }

}
