/*
 * Decides which features the app may offer. It reads the installed version codes of the mobile
 * manager service and power saver packages once, at construction, and compares them with fixed
 * thresholds. A missing package leaves its version at 0, which fails every service threshold.
 */
package com.teltario.mobilemanager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.teltario.mobilemanager.Initializer;

public class AvailableFunctionChecker {
    private int mMobileServiceVersion = 0;
    private int mPowerSaverVersion = 0;
    private String mPowerSaverVerName = "";

    public AvailableFunctionChecker(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.teltario.mobilemanagerservice", 0);
            mMobileServiceVersion = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            android.util.Log.w("AvailableFunctionChecker",
                    "Get service version failed, err: " + e.getMessage());
        }
        try {
            PackageInfo powerSaverInfo = pm.getPackageInfo("com.teltario.powersaver", 0);
            mPowerSaverVersion = powerSaverInfo.versionCode;
            // The first three characters of versionName, such as "1.5" from "1.5.2", feed
            // isPowerSaverAvailable. Only NameNotFoundException is caught, so a shorter or null
            // versionName throws out of the constructor.
            mPowerSaverVerName = powerSaverInfo.versionName.substring(0, 3);
        }
        catch (PackageManager.NameNotFoundException e) {
            android.util.Log.w("AvailableFunctionChecker",
                    "Get service version failed, err: " + e.getMessage());
        }
    }

    /*
     * Data Usage
     */
    public boolean isDataUsageAvailable() {
        return mMobileServiceVersion >= 1530000000;
    }

    /*
     * Spam Blocker
     */
    public boolean isSpamBlockerAvailable() {
        return mMobileServiceVersion >= 1540000000;
    }

    /*
     * Data Usage - CN only
     */
    public boolean isDataUsage2Available() {
        // Initializer.isChinaSku() must also return true.
        return Initializer.isChinaSku() && mMobileServiceVersion >= 1540000004;
    }

    /*
     * Restrict Background Data Usage
     */
    public boolean isRestrictBackgroundAvailable() {
        // Restrict background, net metered settings, auto brightness, screen off timeout and clean
        // trace all share the 1540000004 threshold. A service at exactly that code enables all of
        // them but not package deletion.
        return mMobileServiceVersion >= 1540000004;
    }

    /*
     * Net Metered Settings
     */
    public boolean canStartNetMeteredSettings() {
        return mMobileServiceVersion >= 1540000004;
    }

    /*
     * Set Auto Brightness
     */
    public boolean isSetAutoBrightnessAvailable() {
        return mMobileServiceVersion >= 1540000004;
    }

    /*
     * Set Screen Off Timeout
     */
    public boolean isSetScreenOffTimeoutAvailable() {
        return mMobileServiceVersion >= 1540000004;
    }

    /*
     * Clean Trace Usage
     */
    public boolean isCleanTraceUsageAvailable() {
        return mMobileServiceVersion >= 1540000004;
    }

    /*
     * Uninstall Service
     */
    public boolean isDeletePackageAvailable() {
        return mMobileServiceVersion >= 1540000007;
    }

    /*
     * Power Saver
     */
    public boolean isPowerSaverAvailable() {
        // Below version 1520000105 the power saver counts only if its name starts with "1.5"; at
        // or above that version it always counts. Without the package, the version is 0 and the
        // name is empty, so this returns false.
        return (mPowerSaverVersion < 1520000105) ? "1.5".equals(mPowerSaverVerName) : true;
    }
}
