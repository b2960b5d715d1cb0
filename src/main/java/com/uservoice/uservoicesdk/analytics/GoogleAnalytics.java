package com.uservoice.uservoicesdk.analytics;

import com.uservoice.uservoicesdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's analytics sender. No analytics server is reached: each hit is handed to a
 * background thread, written to the log and kept in the list of sent hits.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Logger mLogger = new AnalyticsLogger(this);
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final List<Map> mSentHits = new ArrayList<Map>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void send(HashMap<String, String> hit) {
        mExecutor.execute(new HashMapTask(this, hit));
    }

    public void send(Map<String, String> hit) {
        mExecutor.execute(new MapTask(this, hit));
    }

    public synchronized List<Map> getSentHits() {
        return new ArrayList<Map>(mSentHits);
    }

    static void send(GoogleAnalytics owner, Map params) {
        synchronized (owner) {
            owner.mSentHits.add(params);
        }
        owner.mLogger.log("hit " + params);
    }
}
