package com.teltario.applocklib;

import android.os.Build;

/**
 * Analytics settings of the app lock library: the tracker its events go to and whether debug
 * logging is on (userdebug and eng builds).
 */
final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    static final String TRACKNAME = "applocklib";

    static final boolean USERDEBUG = "userdebug".equals(Build.TYPE) || "eng".equals(Build.TYPE);
}
