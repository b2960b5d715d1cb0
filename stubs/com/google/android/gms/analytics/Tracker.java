/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): a hit is recorded, unless the app
 * opted out, with the tracker's id and sample rate.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String id;
    private double sampleRate = 100.0;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String id) {
        this.analytics = analytics;
        this.id = id;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut())
            return;
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("tid", id);
        hit.put("sf", String.valueOf(sampleRate));
        if (screenName != null)
            hit.put("cd", screenName);
        synchronized (GoogleAnalytics.HITS) {
            GoogleAnalytics.HITS.add(hit);
        }
    }
}
