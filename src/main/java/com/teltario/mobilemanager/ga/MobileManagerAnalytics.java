/*
 * Wraps Google Analytics for the app. A shared instance is created lazily; it maps every TrackerId
 * ordinal to a tracker built from a configuration resource and keeps one selected tracker in
 * static state. Callers pick a tracker with selectTracker and then send events or screen views
 * through the returned instance. Hits are dropped while the app is opted out or no tracker is
 * selected. The opt-out flag is recomputed from the platform analytics setting and two system
 * properties at start-up, and again whenever an AnalyticsSettingsObserver registered through this
 * class fires.
 */
package com.teltario.mobilemanager.ga;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.teltario.analytics.AnalyticsSettings;
import com.teltario.mobilemanager.R;
import com.teltario.updatesdk.ZenUiFamily;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class MobileManagerAnalytics {
    public static enum TrackerId {
        AUTO_START_MANAGER, DATA_MANAGER, NOTIFICATION_MANAGER, AUTO_START, BOOST, MISCELLANEOUS,
        MOBILE_MANAGER, POWER, SECURITY, SECURITY_AND_PERMISSION, SOC_BATTERY_STATS
    }

    /**
     * Created by initialize or getInstance. selectTracker returns it as it is, so it is null until
     * one of those has run.
     */
    private static MobileManagerAnalytics sharedInstance;

    /**
     * Null until initTrackers runs. isAnalyticsEnabled rebuilds the trackers if it is still null.
     */
    private static GoogleAnalytics analytics = null;
    /**
     * Keyed by TrackerId ordinal. After initTrackers every id has an entry: three have their own
     * tracker and the rest share the AUTO_START_MANAGER one.
     */
    private static Map<Integer, Tracker> trackers = new HashMap<Integer, Tracker>();
    /**
     * Static, so a selection made through selectTracker applies to every later sendEvent or
     * sendView until the next selection.
     */
    private static Tracker currentTracker = null;
    private Context mContext;

    private MobileManagerAnalytics(Context context) {
        mContext = context;

        initTrackers();
    }

    /**
     * If called before any tracker exists, the lookup yields null and later sends do nothing.
     */
    public static MobileManagerAnalytics selectTracker(TrackerId id) {
        currentTracker = trackers.get(id.ordinal());

        return sharedInstance;
    }

    /**
     * Opt-out is applied before any tracker is created, so no hit can go out under an outdated
     * setting. Each dedicated tracker uses a 30 percent sample rate.
     */
    private void initTrackers() {
        analytics = GoogleAnalytics.getInstance(mContext);
        applyOptOutSettings();

        Tracker tracker = analytics.newTracker(R.xml.analytics);
        tracker.setSampleRate(30.0);
        trackers.put(TrackerId.AUTO_START_MANAGER.ordinal(), tracker);

        tracker = analytics.newTracker(R.xml.analytics_data_manager);
        tracker.setSampleRate(30.0);
        trackers.put(TrackerId.DATA_MANAGER.ordinal(), tracker);

        tracker = analytics.newTracker(R.xml.analytics_notification_manager);
        tracker.setSampleRate(30.0);
        trackers.put(TrackerId.NOTIFICATION_MANAGER.ordinal(), tracker);

        // The other ids report through the main tracker.
        for (TrackerId id : TrackerId.values()) {
            // Only fills gaps, so ids that already have their own tracker keep it.
            if (!trackers.containsKey(id.ordinal())) {
                trackers.put(id.ordinal(), trackers.get(TrackerId.AUTO_START_MANAGER.ordinal()));
            }
        }
    }

    /**
     * Opts out when the platform analytics switch is off or its class is absent (the flag then
     * stays false), when debug.monkey is set, or when persist.sys.cta.security equals 1. The same
     * decision is passed to ZenUiFamily. For example, analytics on, debug.monkey false and the
     * property 0 give opt-out false; the property set to 1 alone forces opt-out true.
     */
    final void applyOptOutSettings() {
        boolean enableAsusAnalytics = false;

        try {
            enableAsusAnalytics = AnalyticsSettings.getEnableAsusAnalytics(mContext);
        } catch (NoClassDefFoundError e) {
            Log.w("MobileManagerAnalytics", "AnalyticsSettings class is not found.");
        }

        boolean forMonkeyTest = SystemProperties.getBoolean("debug.monkey", false);

        // read CTA security switch
        int cuEnhanceFlag = SystemProperties.getInt("persist.sys.cta.security", 0);
        boolean isCTASecOn = (1 == cuEnhanceFlag) ? true : false;

        if (!enableAsusAnalytics || forMonkeyTest || isCTASecOn) {
            analytics.setAppOptOut(true);
            ZenUiFamily.setGAEnable(false);
        } else {
            analytics.setAppOptOut(false);
            ZenUiFamily.setGAEnable(true);
        }
    }

    /**
     * Creates the shared instance only on the first call; the context passed to later calls is
     * ignored.
     */
    public static void initialize(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new MobileManagerAnalytics(context);
        }
    }

    /**
     * Same lazy creation as initialize, but it also returns the instance, so it works whether or
     * not initialize ran first.
     */
    public static MobileManagerAnalytics getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new MobileManagerAnalytics(context);
        }

        return sharedInstance;
    }

    /**
     * If the AnalyticsSettings class is missing, the error is logged and registration does
     * nothing.
     */
    public final void registerObserver(AnalyticsSettingsObserver observer) {
        try {
            AnalyticsSettings.registerContentObserver(mContext, observer);
        } catch (NoClassDefFoundError e) {
            Log.w("MobileManagerAnalytics", "AnalyticsSettings class is not found.");
        }
    }

    /**
     * value is optional; null leaves the event without a value.
     */
    public final void sendEvent(String category, String action, String label, Long value) {
        if (isAnalyticsEnabled() && currentTracker != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);
            if (value != null) {
                builder.setValue(value.longValue());
            }
            currentTracker.send(builder.build());
        }
    }

    public final void sendView(String screenName) {
        if (isAnalyticsEnabled() && currentTracker != null) {
            // The screen name is set on the tracker itself, so it stays attached to later hits
            // from that tracker until it is changed.
            currentTracker.setScreenName(screenName);
            currentTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public final void unregisterObserver(AnalyticsSettingsObserver observer) {
        try {
            AnalyticsSettings.unregisterContentObserver(mContext, observer);
        } catch (NoClassDefFoundError e) {
            Log.w("MobileManagerAnalytics", "AnalyticsSettings class is not found.");
        }
    }

    /**
     * Rebuilds the analytics instance and trackers if analytics is still null, then reports the
     * inverse of the opt-out flag.
     */
    public final boolean isAnalyticsEnabled() {
        if (analytics == null) {
            initTrackers();
        }

        return !analytics.getAppOptOut();
    }
}
