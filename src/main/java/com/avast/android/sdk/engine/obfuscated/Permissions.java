package com.avast.android.sdk.engine.obfuscated;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks that hide API-level differences. This covers runtime permissions, install-time
 * permissions and the two settings-controlled ones.
 */
public class Permissions {

    /**
     * Checks for runtime permission support on device. Supported since API level 23 (Marshmallow).
     *
     * @return True if runtime permissions are supported
     *
     * @see android.Manifest.permission
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Method checking for permission. If runtime permissions are supported on device (API level 23 or newer),
     * {@link #hasSpecialPermission(Context, String)} is used for permission check. Otherwise {@link #hasManifestPermission(Context, String)}
     * is used.
     *
     * @param context    Context to be used for permission check
     * @param permission String representing permission string
     *
     * @return <code>true</code> if permission is approved, <code>false</code> otherwise
     * @see #isRuntimePermissionSupported()
     * @see #hasSpecialPermission(Context, String)
     * @see #hasManifestPermission(Context, String)
     */
    public static boolean hasPermission(Context context, String permission) {
        // Runtime grants exist only from API 23. Below that, a declared permission is granted at
        // install, so the manifest check is enough.
        if (isRuntimePermissionSupported()) {
            return hasSpecialPermission(context, permission);
        } else {
            return hasManifestPermission(context, permission);
        }
    }

    /**
     * Method checking for runtime permission. <code>SYSTEM_ALERT_WINDOW</code> and <code>WRITE_SETTINGS</code>
     * are checked via {@link SpecialPermissions}, all other permissions via {@link ContextCompat}.
     *
     * @param context    Context to be used for permission check
     * @param permission String representing permission string
     *
     * @return <code>true</code> if permission is approved, <code>false</code> otherwise
     * @see #hasPermission(Context, String)
     * @see #hasManifestPermission(Context, String)
     */
    @TargetApi(23)
    public static boolean hasSpecialPermission(Context context, String permission) {
        // These two are not granted through the runtime request dialog. checkSelfPermission may
        // not reflect the user's choice, so their state is read from Settings instead.
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return SpecialPermissions.canDrawOverlays(context);
        } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return SpecialPermissions.canWriteSettings(context);
        } else {
            // Every other permission, including unknown names, goes through the ordinary self
            // check.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Method checking for permissions defined in manifest file.
     *
     * @param context    Context to be used for permission check
     * @param permission String representing permission string
     *
     * @return <code>true</code> if permission is approved, <code>false</code> otherwise
     * @see #hasPermission(Context, String)
     * @see #hasSpecialPermission(Context, String)
     */
    public static boolean hasManifestPermission(Context context, String permission) {
        // The caller's grants count as well: during an IPC call this is true if either process
        // holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
