/*
 * Reads the installed versions of two companion packages once, at construction, through
 * ApplicationsPool, and records whether the device reports one system feature. The query methods
 * then compare these cached version codes against fixed thresholds, some also reading system
 * properties at call time. The static check for the feedback package looks it up again on every
 * call and needs no instance.
 */
package com.teltario.mobilemanager.text;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.applications.ApplicationsPool;

public class ServiceVersionChecker {
    /**
     * Stays 0 when the service package is missing, so every threshold check below returns false
     * and the adjustable checks also fail.
     */
    private int mobileManagerVersion = 0;
    private int powerSaverVersion = 0;
    /**
     * Stays empty when the power saver is missing, so the "1.5" prefix match cannot succeed.
     */
    private String powerSaverVersionPrefix = "";
    private boolean hasZenUi;
    private boolean serviceInstalled;

    public ServiceVersionChecker(Context context) {
        ApplicationsPool pool = ApplicationsPool.getInstance(context);

        PackageInfo mobileManagerInfo = pool.getPackageInfo("com.teltario.mobilemanagerservice");
        if (mobileManagerInfo != null) {
            serviceInstalled = true;
            mobileManagerVersion = mobileManagerInfo.versionCode;
        }

        PackageInfo powerSaverInfo = pool.getPackageInfo("com.teltario.powersaver");
        if (powerSaverInfo != null) {
            powerSaverVersion = powerSaverInfo.versionCode;
            powerSaverVersionPrefix = powerSaverInfo.versionName.substring(0, 3);
        }

        PackageManager packageManager = context.getPackageManager();
        // Read only once, so the battery care decision uses the value from construction time.
        hasZenUi = packageManager.hasSystemFeature("asus.software.zenui.five");
    }

    public static boolean isUserFeedbackInstalled(Context context) {
        ApplicationsPool pool = ApplicationsPool.getInstance(context);

        PackageInfo feedbackInfo = pool.getPackageInfo("com.teltario.userfeedback");
        if (feedbackInfo == null) {
            return false;
        }
        // An installed but disabled package returns false even when its version is high enough.
        return (feedbackInfo.versionCode >= 1520200212) && feedbackInfo.applicationInfo.enabled;
    }

    /** True when the privileged service package is installed. */
    public boolean isEnabled() {
        return serviceInstalled;
    }

    public boolean isCoreVersion1530() {
        return mobileManagerVersion >= 1530000000;
    }

    public boolean isBaseVersion1530() {
        return mobileManagerVersion >= 1530000000;
    }

    public boolean isCoreVersion1540() {
        return mobileManagerVersion >= 1540000000;
    }

    /**
     * The screen timeout is written by the privileged service, so it is adjustable when the
     * service is installed.
     */
    public boolean isScreenTimeoutAdjustable() {
        return mobileManagerVersion > 0;
    }

    /**
     * Brightness is written by the privileged service too.
     */
    public boolean isBrightnessAdjustable() {
        return mobileManagerVersion > 0;
    }

    public boolean supportsBackgroundInit() {
        // Both the region check in Initializer and the version must pass; either one alone gives
        // false.
        return Initializer.isChinaSku() && mobileManagerVersion >= 1540000004;
    }

    public boolean hasNotificationFix() {
        return mobileManagerVersion >= 1540000004;
    }

    public boolean hasFocusAppFix() {
        return mobileManagerVersion >= 1540000004;
    }

    public boolean hasCleanupUpdate() {
        return mobileManagerVersion >= 1540000004;
    }

    public boolean hasTrafficFix() {
        return mobileManagerVersion >= 1540000004;
    }

    public boolean hasPermissionFix() {
        return mobileManagerVersion >= 1540000004;
    }

    public boolean isVersion1540007() {
        return mobileManagerVersion >= 1540000007;
    }

    public boolean isVersion1540500() {
        return mobileManagerVersion >= 1540500020;
    }

    public boolean showWapnNotice() {
        // The property defaults to true when unset, so only the version decides unless the
        // property is explicitly false.
        return SystemProperties.getBoolean("persist.sys.mm.wapn.show", true) && mobileManagerVersion >= 1540000008;
    }

    public boolean hasPowerSaverFeatures() {
        // Either condition is enough; version code 1510000000 with versionName "1.5.3" still
        // passes through the prefix.
        return powerSaverVersion >= 1520000105
                || "1.5".equals(powerSaverVersionPrefix);
    }

    public boolean isBatteryCareEnabled() {
        // A set system property overrides the version-based decision
        int override = SystemProperties.getInt("persist.mobilemanager.powermaster.batterycare", -1);
        // Any set value other than -1 decides on its own: 0 means off, anything else means on.
        if (override != -1) {
            return override != 0;
        } else if (powerSaverVersion < 1530400100) {
            // For example, version 1530300500 on a ZenUI device returns true; below 1530300210 it
            // is false.
            return hasZenUi && (powerSaverVersion >= 1530300210);
        } else {
            return SystemProperties.getInt("ro.build.smartcharging", 0) == 1;
        }
    }

    public boolean supportsBatteryCare() {
        // Version 1530400050 takes the ZenUI branch in isBatteryCareEnabled and also passes here,
        // but anything below 1530400000 fails even when the override is on.
        return isBatteryCareEnabled() && (powerSaverVersion >= 1530400000);
    }

    public boolean isVersion1550500() {
        return mobileManagerVersion >= 1550500020;
    }

    public boolean isVersion1550500Alt() {
        return mobileManagerVersion >= 1550500020;
    }

    /**
     * Smart charging needs a device built with it and a power saver that has battery care.
     */
    public boolean isSmartChargingSupported() {
        // The build property is checked here directly, so an override that turns battery care on
        // still needs a device built with smart charging.
        return SystemProperties.getInt("ro.build.smartcharging", 0) == 1 && supportsBatteryCare();
    }

    /**
     * The low battery warning switch needs a power saver that has power master (1530300000).
     */
    public boolean isLowPowerWarningSupported() {
        return powerSaverVersion >= 1530300000;
    }
}
