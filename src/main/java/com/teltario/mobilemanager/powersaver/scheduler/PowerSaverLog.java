/*
 * Gates Android logging by one static bit mask, read once from the build's debuggable property, so
 * a call whose level is off costs only a bit test.
 */
package com.teltario.mobilemanager.powersaver.scheduler;

import android.os.SystemProperties;
import android.util.Log;

public class PowerSaverLog {
    // Bit mask: 1 = verbose, 2 = debug, 0x10 = error; verbose only on debuggable builds.
    static int logLevel = (1 == SystemProperties.getInt("ro.debuggable", 0))? 31 : 30;

    public static final void logVerbose(String tag, String msg) {
        if((PowerSaverLog.logLevel & 1) != 0) {
            Log.v(tag, msg);
        }
    }

    public static final void logDebug(String tag, String msg) {
        if((PowerSaverLog.logLevel & 2) != 0) {
            Log.d(tag, msg);
        }
    }

    public static final void logError(String tag, String msg) {
        if((PowerSaverLog.logLevel & 0x10) != 0) {
            Log.e(tag, msg);
        }
    }
}
