/*
 * Reads per-package Z-score statistics (mean and standard deviation) from the app's content
 * provider and removes the stored set of abnormal apps. The static queryZScore needs no instance
 * and is used by the battery-stats job. An instance serves clearAbnormalApps and holds the private
 * preferences file "Z_SCORE", where the "abnormal_apps" key lives.
 */
package com.teltario.mobilemanager.net.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.NetworkTemplate;
import android.util.Log;

import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.provider.MobileManagerProvider;
import com.teltario.mobilemanager.soc.AppNetUsage;

import java.util.HashSet;

public class AppAnomalyTracker {
    private static final String TAG = "a";
    private SharedPreferences prefs;
    private ContentResolver resolver;
    private NetworkTemplate template;
    private NetworkManager netTemplateProvider;
    private AppNetUsage socScoreProvider;
    private ApplicationsPool applicationsPool;
    private MobileManagerAnalytics analytics;

    public AppAnomalyTracker(Context context) {
        this.applicationsPool = ApplicationsPool.getInstance(context);
        this.netTemplateProvider = NetworkManager.getInstance(context);
        this.socScoreProvider = AppNetUsage.getInstance(context);
        this.analytics = MobileManagerAnalytics.getInstance(context);
        this.prefs = context.getSharedPreferences("Z_SCORE", Context.MODE_PRIVATE);
        this.resolver = context.getContentResolver();
        this.template = NetworkManager.getDefaultMobileTemplate(context);
    }

    /**
     * Queries for the row whose APPPKG equals pkg and copies its AVG and SD columns, reading only
     * the first matching row. If there is no row, the cursor is null or the query throws, both
     * fields stay 0. Callers read that as "no statistics".
     */
    public static ZScoreStats queryZScore(String pkg, ContentResolver resolver) {
        String[] projection = new String[]{"AVG", "SD"};
        String[] key = new String[]{pkg};
        ZScoreStats result = new ZScoreStats();
        Cursor cursor = null;

        try {
            cursor = resolver.query(MobileManagerProvider.netZScoreUri, projection, "APPPKG=?", key, null);
            if (cursor != null && cursor.moveToFirst()) {
                result.averageScore = cursor.getFloat(cursor.getColumnIndex("AVG"));
                result.stdDeviation = cursor.getFloat(cursor.getColumnIndex("SD"));
            }
        } catch (Exception e) {
            Log.w(TAG, "Query Z score of " + pkg + " failed, err: " + e.getMessage());
        } finally {
            // Closing is guarded and its errors are ignored, so a failure here never hides the
            // result built above.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e2) {}
            }
        }

        return result;
    }

    /**
     * The "abnormal_apps" key is removed whatever the threshold is. apply updates memory at once
     * but writes to disk asynchronously.
     */
    public void clearAbnormalApps() {
        if (socScoreProvider.getZScoreThreshold() > 0) {
            this.prefs.getStringSet("abnormal_apps", new HashSet<>());
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove("abnormal_apps");
        editor.apply();
    }

    /**
     * Both fields default to 0. The battery job treats a 0 standard deviation as having no stored
     * statistics and skips that app.
     */
    public static class ZScoreStats {
        public float averageScore;
        public float stdDeviation;
    }
}
