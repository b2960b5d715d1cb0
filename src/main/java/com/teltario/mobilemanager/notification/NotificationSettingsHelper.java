/*
 * Static helpers for notification settings. They read the lock-screen notification settings from
 * Settings.Secure, check device policy keyguard restrictions, load a named string resource from
 * another package, and test whether a package shares the first signing certificate of the
 * "android" platform package. The platform signature is looked up once and cached in a static
 * array that every later call shares. Failed package lookups are logged and become null or false
 * results.
 */
package com.teltario.mobilemanager.notification;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

public final class NotificationSettingsHelper {
    /**
     * Filled on the first isSignedBySystem call with one element; if the platform lookup failed,
     * that element stays null and is never looked up again.
     */
    private static Signature[] systemSignatures = null;

    public NotificationSettingsHelper() {
    }

    // 2: notifications hidden on lock screen, 1: private content hidden, 0: all shown.
    public static int getLockScreenVisibility(Context context, boolean privateMode) {
        boolean showNotifications = isLockScreenShowNotifications(context);
        // With privateMode false the private-content setting is skipped. Example: notifications
        // shown, privateMode true and private content not allowed gives 1; notifications not shown
        // gives 2 whatever the other values are.
        boolean allowPrivate = !privateMode || isLockScreenAllowPrivateNotifications(context);
        if (!showNotifications) {
            return 2;
        } else {
            return !allowPrivate ? 1 : 0;
        }
    }

    private static Signature getSignature(PackageInfo packageInfo) {
        // Only the first signature counts; a null or empty array gives null.
        if (packageInfo == null || packageInfo.signatures == null
                || packageInfo.signatures.length <= 0)
            return null;
        return packageInfo.signatures[0];
    }

    private static Signature getAndroidSignature(PackageManager packageManager) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("android",
                    PackageManager.GET_SIGNATURES);
            return NotificationSettingsHelper.getSignature(packageInfo);
        } catch (Exception caughtException) {
            Log.w("NotificationUtils",
                    "getPackageInfo failed, pkg: android, exception: " + caughtException);
            return null;
        }
    }

    public static CharSequence getResourceText(Context context, String pkg, String name) {
        CharSequence charSequence = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            int resId;
            Resources resources = packageManager.getResourcesForApplication(pkg);
            if (resources != null) {
                // The name is looked up among the package's string resources; 0 means no match,
                // and the method then returns null.
                resId = resources.getIdentifier(name, "string", pkg);
            } else {
                resId = 0;
            }

            if (resId != 0) {
                charSequence = packageManager.getText(pkg, resId, null);
            }

            return charSequence;
        } catch (Exception caughtException) {
            Log.w("NotificationUtils", "Get resource failed, exception: " + caughtException);
            return null;
        }
    }

    public static boolean isKeyguardNotificationsDisabled(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The null admin asks for the flags of all active admins combined, and only the
        // secure-notifications bit is tested.
        return dpm != null && (dpm.getKeyguardDisabledFeatures(null)
                & DevicePolicyManager.KEYGUARD_DISABLE_SECURE_NOTIFICATIONS) != 0;
    }

    public static boolean isSignedBySystem(PackageManager packageManager, String pkg) {
        // Uses the first caller's PackageManager for the lookup.
        if (NotificationSettingsHelper.systemSignatures == null) {
            NotificationSettingsHelper.systemSignatures = new Signature[] {
                NotificationSettingsHelper.getAndroidSignature(packageManager)
            };
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (Exception caughtException) {
            Log.w("NotificationUtils", "getPackageInfo failed, pkg: " + pkg + ", exception: "
                    + caughtException);
        }

        // The result ends false when the platform signature is unknown, the package lookup failed,
        // the package has no signatures, or its first signature differs.
        boolean signedBySystem = true;
        if (NotificationSettingsHelper.systemSignatures[0] != null) {
            Signature sig = NotificationSettingsHelper.getSignature(packageInfo);
            if (!NotificationSettingsHelper.systemSignatures[0].equals(sig)) {
                signedBySystem = false;
            }
        } else {
            signedBySystem = false;
        }

        // This one package name is excluded even when its signature matches.
        return (signedBySystem && !(pkg.equals("com.cmcm.skey")));
    }

    public static boolean isKeyguardPrivateNotificationsDisabled(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && (dpm.getKeyguardDisabledFeatures(null)
                & DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS) != 0;
    }

    private static boolean isLockScreenShowNotifications(Context context) {
        // An unset setting reads as 0, meaning hidden, which makes getLockScreenVisibility return
        // 2.
        return Settings.Secure.getInt(context.getContentResolver(),
                "lock_screen_show_notifications", 0) != 0;
    }

    private static boolean isLockScreenAllowPrivateNotifications(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "lock_screen_allow_private_notifications", 0) != 0;
    }
}
