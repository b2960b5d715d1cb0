/*
 * Stand-in for the phone's system analytics setting (com.teltario.analytics, part of the vendor
 * system image): the user's "send usage data" switch, kept in Settings.System, default off.
 */
package com.teltario.analytics;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;

public final class AnalyticsSettings {
    static final String KEY = "teltario_analytics_enabled";

    private AnalyticsSettings() {
    }

    public static boolean getEnableAsusAnalytics(Context context) {
        return Settings.System.getInt(context.getContentResolver(), KEY, 0) == 1;
    }

    public static void registerContentObserver(Context context, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(KEY), false, observer);
    }

    public static void unregisterContentObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
