package com.uservoice.uservoicesdk.ga;

import android.content.Context;

import com.uservoice.uservoicesdk.analytics.GoogleAnalytics;

import java.util.HashMap;

/**
 * The SDK's analytics events: article reads, searches, the rate-us dialog. Nothing is sent while
 * the host has switched analytics off.
 */
public final class GAManager {

    private static final String TRACKING_ID_SUPPORT = "YOUR_SUPPORT_GA_TRACKING_ID";

    private static boolean sGAEnable = true;

    private GAManager() {
    }

    public static boolean isGAEnable() {
        return sGAEnable;
    }

    public static void setGAEnable(boolean enable) {
        sGAEnable = enable;
    }

    public static void sendGeneralGA(Context context, String trackingId, String category, String action, String label) {
        if (!sGAEnable) {
            return;
        }
        HashMap<String, String> hit = new HashMap<String, String>();
        hit.put("tid", trackingId);
        hit.put("ec", category);
        hit.put("ea", action);
        hit.put("el", label);
        hit.put("an", context.getPackageName());
        GoogleAnalytics.getInstance().send(hit);
    }

    public static void sendSupportFAQGA(Context context) {
        sendGeneralGA(context, TRACKING_ID_SUPPORT, "support", "rate_us", "rated");
    }

    public static final class FAQ {
        private FAQ() {
        }

        public static void Read(Context context, String topic, String articleId) {
            sendGeneralGA(context, TRACKING_ID_SUPPORT, "faq", "read_" + topic, articleId);
        }
    }

    public static final class SEARCH {
        private SEARCH() {
        }

        public static void crossSearch(Context context, String query) {
            sendGeneralGA(context, TRACKING_ID_SUPPORT, "search", "cross_search", query);
        }

        public static void catalogSearch(Context context, String catalogName, String query) {
            sendGeneralGA(context, TRACKING_ID_SUPPORT, "search", "search_" + catalogName, query);
        }
    }
}
