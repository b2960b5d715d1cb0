/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics, which
 * the package registry refuses). An analytics service is not rebuilt: it keeps the opt-out flag,
 * hands out trackers and records each hit they send in HITS, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    /** Every hit sent by any tracker, oldest first. */
    public static final List<Map<String, String>> HITS = new ArrayList<Map<String, String>>();
    private static GoogleAnalytics instance;
    private boolean optOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker configured by the app's XML resource of that id. */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, String.valueOf(configResId));
    }

    public void setAppOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean getAppOptOut() {
        return optOut;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
