/*
 * Static helpers that tell the power saver whether a system property caps CPU frequency and
 * whether the device lacks mobile network support.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.util.Log;

public class Utils {

    public static boolean isLimitedCpuFrequency ()
    {
        // when "ro.cpufreq.limit" is set to 1, the CPU frequency is limited.
        final int cpufreqLimitProp = SystemProperties.getInt("ro.cpufreq.limit", 0);

        // An unset property reads as 0, so only an explicit 1 counts as limited; any other value,
        // such as 2, gives false.
        boolean isLimited = (cpufreqLimitProp == 1);
        Log.d("PowerSaverUtils", "isLimitedCpuFrequency prop : " + cpufreqLimitProp + " ; result : " + isLimited);

        return isLimited;
    }

    public static boolean isWifiOnly(Context context){
        ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when the connectivity service reports no support for the mobile network type.
        return !cm.isNetworkSupported(ConnectivityManager.TYPE_MOBILE);
     }
}
