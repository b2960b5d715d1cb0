package com.teltario.mobilemanager.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.Locale;

/**
 * The weekly analytics report: the periodic events (the report itself, with the days since the
 * last one), the periodic status (the function settings the user has on), and the locale when it
 * changes. Hits go through MobileManagerAnalytics, so the opt-out applies to them.
 */
public class AnalyticsManager {
    /** The version of the periodic job; AnalyticsJobService reschedules when it differs. */
    static final String JOB_VERSION = "20191113";
    private static final String PREFS = "firebase_analytics";
    private static final String CATEGORY = "periodic";
    private static final String[] STATUS_KEYS = {
            "enable_clear_memory", "enable_notifications", "low_bat", "pure_mode", "high_data_usage_alert"
    };
    private static AnalyticsManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AnalyticsManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    public String getJobVersion() {
        return prefs.getString("job_version", "");
    }

    public void updateJobVersion() {
        prefs.edit().putString("job_version", JOB_VERSION).apply();
    }

    public void logPeriodicEvents() {
        long now = System.currentTimeMillis();
        long last = prefs.getLong("last_report", 0);
        long days = last == 0 ? 0 : (now - last) / 86400000L;
        analytics().sendEvent(CATEGORY, "report", "days_since_last", days);
        prefs.edit().putLong("last_report", now).apply();
    }

    public void logPeriodicStatus() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        for (String key : STATUS_KEYS) {
            if (settings.contains(key)) {
                analytics().sendEvent(CATEGORY, "status", key, settings.getBoolean(key, false) ? 1L : 0L);
            }
        }
        analytics().sendEvent(CATEGORY, "status", "locale_" + Locale.getDefault().toLanguageTag(), 1L);
    }

    public void onLocaleChanged() {
        analytics().sendEvent("settings", "locale_changed", Locale.getDefault().toLanguageTag(), 1L);
    }

    private MobileManagerAnalytics analytics() {
        MobileManagerAnalytics.initialize(context);
        return MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS);
    }
}
