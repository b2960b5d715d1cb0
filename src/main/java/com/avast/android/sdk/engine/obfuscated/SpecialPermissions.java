package com.avast.android.sdk.engine.obfuscated;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

@TargetApi(23)
public final class SpecialPermissions {

    /**
     * API 23 reads the overlay grant from Settings. Older levels fall back to a plain permission
     * check.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            // This also passes when the calling process holds the permission during an IPC call.
            return context.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Method checking for <code>WRITE_SETTINGS</code> permission. On API level 23 or newer
     * {@link Settings.System#canWrite(Context)} is used, otherwise the permission is checked directly.
     *
     * @param context Context to be used for permission check
     *
     * @return <code>true</code> if permission is approved, <code>false</code> otherwise
     * @see Permissions
     */
    public static boolean canWriteSettings(Context context) {
        // Below API 23 there is no Settings.System.canWrite, so the granted permission decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        } else {
            return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
