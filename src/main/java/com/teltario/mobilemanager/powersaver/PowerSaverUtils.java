/*
 * Decides which power-saver features this device offers by reading system properties, the mobile
 * network support flag and an installed package's version code. Most checks use one pattern. A
 * persist property read with a default of -1 counts as unset. Any other value overrides the
 * result, with 0 meaning false and anything else true. Only when the property is unset does the
 * method fall back to build properties, package info or ServiceVersionChecker. The static methods
 * share no state.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

public class PowerSaverUtils {

    public static boolean isLimitedCpuFrequency() {
        // Only a value of exactly 1 counts; an absent property reads as 0, so such devices report
        // an unlimited frequency.
        int property = SystemProperties.getInt("ro.cpufreq.limit", 0);
        boolean result = property == 1;
        Log.d("PowerSaverUtils", "isLimitedCpuFrequency prop : " + property + " ; result : " + result);
        return result;
    }

    public static boolean isNetworkUnsupported(Context context) {
        boolean res = false;
        ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (!mgr.isNetworkSupported(ConnectivityManager.TYPE_MOBILE)) {
            res = true;
        }
        return res;
    }

    public static boolean isMaxLayoutEnabled() {
        boolean res = false;
        int maxLayout = SystemProperties.getInt("persist.mobilemanager.powermaster.maxlayout", -1);
        if (maxLayout != -1) {
            res = maxLayout != 0;
        } else {
            // With no override both conditions must hold: the application must not exclude max
            // layout, and the build property must be exactly 1.
            if (!MobileManagerApplication.isMaxLayoutExcluded()
                && SystemProperties.getInt("ro.build.batterymaster", 0) == 1) {
                res = true;
            }
        }

        return res;
    }

    public static boolean isPowerMasterEnabled(Context ctx) {
        int powerMaster = SystemProperties.getInt("persist.mobilemanager.powermaster", -1);
        boolean res = true;
        if (powerMaster != -1) {
            res = powerMaster != 0;
        } else {
            // With no override, the installed package's version code must reach the threshold; a
            // missing package or any other failure yields false.
            try {
                PackageManager pm = ctx.getPackageManager();
                int currentVersion = pm.getPackageInfo("com.teltario.powersaver", 0).versionCode;
                res = currentVersion >= 1530300000;
            } catch (Exception e) {
                res = false;
                Log.d("PowerSaverUtils", "PowerSaver Version NameNotFoundException, " + e);
            }
        }
        return res;
    }

    public static boolean isSmartChargingEnabled(Context context) {
        int smartCharging = SystemProperties.getInt("persist.mobilemanager.powermaster.batterycare.smartcharging", -1);
        if (smartCharging != -1) {
            return smartCharging != 0;
        }
        // With no override, support is decided by ServiceVersionChecker.
        return new ServiceVersionChecker(context.getApplicationContext()).isSmartChargingSupported();
    }

}
