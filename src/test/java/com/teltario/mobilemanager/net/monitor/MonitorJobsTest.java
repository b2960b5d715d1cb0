package com.teltario.mobilemanager.net.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.SharedPreferences;

import android.content.ContentValues;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.firebase.analytics.AnalyticsJobServiceTest;
import com.teltario.mobilemanager.firewall.DataUsageAnalyticsTest;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.provider.MobileManagerProvider;
import com.teltario.mobilemanager.soc.AppNetUsage;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The network monitor's daily job and the battery-stats report job, as the job scheduler runs them. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    static void socThreshold(Application app, float threshold) {
        app.getSharedPreferences("soc", 0).edit().putFloat("soc_z_score_threshold", threshold).commit();
        // a process singleton: one read from this test's settings
        ReflectionHelpers.setStaticField(AppNetUsage.class, "instance", null);
    }

    @After
    public void forgetSocSettings() {
        ReflectionHelpers.setStaticField(AppNetUsage.class, "instance", null);
    }

    @Test
    public void monitorJobIsScheduledWithAThresholdAndClearsTheAbnormalApps() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        socThreshold(app, 2.5f);
        SharedPreferences zScore = app.getSharedPreferences("Z_SCORE", 0);
        zScore.edit().putStringSet("abnormal_apps", Collections.singleton("com.example.chat")).commit();

        NetworkMonitorService.scheduleMonitor(app, scheduler);
        assertEquals(86_400_000L, scheduler.getPendingJob(1003).getIntervalMillis());
        long scheduled = app.getSharedPreferences("net_monitor", 0).getLong("last_analyse_time", 0);
        assertTrue(scheduled > 0);

        NetworkMonitorService job = Robolectric.setupService(NetworkMonitorService.class);
        assertTrue(job.onStartJob(null));
        shadowOf(((MobileManagerApplication) app).getWorkerLooper()).idle();
        assertFalse(zScore.contains("abnormal_apps"));
        assertTrue(app.getSharedPreferences("net_monitor", 0).getLong("last_analyse_time", 0) >= scheduled);

        // without a threshold the monitor is not kept scheduled
        socThreshold(app, 0f);
        NetworkMonitorService.scheduleMonitor(app, scheduler);
        assertNull(scheduler.getPendingJob(1003));
    }

    @Test
    public void batteryStatsJobReportsAtMostTwiceADay() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        BatteryStatsGaJobService.scheduleJob(scheduler);
        assertEquals(43_200_000L, scheduler.getPendingJob(BatteryStatsGaJobService.jobId).getIntervalMillis());
        SharedPreferences prefs = app.getSharedPreferences(BatteryStatsGaJobService.preferencesName, 0);

        // the first run only records its time
        BatteryStatsGaJobService job = Robolectric.setupService(BatteryStatsGaJobService.class);
        assertTrue(job.onStartJob(null));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long first = prefs.getLong(BatteryStatsGaJobService.lastTimeKey, 0);
        assertTrue(first > 0);

        // a run within 11 hours leaves it; a later one reads the power saver's stats and records again
        prefs.edit().putLong(BatteryStatsGaJobService.lastTimeKey, first - 3_600_000L).commit();
        job.onStartJob(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(first - 3_600_000L, prefs.getLong(BatteryStatsGaJobService.lastTimeKey, 0));
        prefs.edit().putLong(BatteryStatsGaJobService.lastTimeKey, first - 12 * 3_600_000L).commit();
        job.onStartJob(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(((MobileManagerApplication) app).getWorkerLooper()).idle();
        assertTrue(prefs.getLong(BatteryStatsGaJobService.lastTimeKey, 0) >= first);
        assertFalse(new java.io.File(app.getFilesDir(), "BatteryStats.tmp").exists());
    }

    @Test
    @Config(application = AnalyticsJobServiceTest.PhoneApp.class)
    public void cellularRateAboveItsUsualReportsAnOutlier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        socThreshold(app, 1.5f);
        ContentValues row = new ContentValues();
        row.put("APPPKG", "com.teltario.weather");
        row.put("AVG", 0.01f);
        row.put("SD", 0.004f);
        app.getContentResolver().insert(MobileManagerProvider.netZScoreUri, row);
        shadowOf(app.getPackageManager()).setPackagesForUid(10140, "com.teltario.weather");
        shadowOf(app.getPackageManager()).setPackagesForUid(10141, "com.teltario.clock");
        File dump = new File(app.getFilesDir(), "checkin.txt");
        try (FileWriter w = new FileWriter(dump)) {
            // two hours on battery; 36 kB is 18 kB an hour (0.018 MB: z = 2), 8 kB is under the floor
            w.write("9,0,l,bt,0,7200000,7200000\n9,10140,l,nt,30000,6000,0,0\n9,10141,l,nt,8000,0,0,0\n");
        }
        DataUsageAnalyticsTest.freshAnalytics();

        BatteryStatsGaJobService job = Robolectric.setupService(BatteryStatsGaJobService.class);
        job.analytics = MobileManagerAnalytics.getInstance(app);
        job.socScoreProvider = AppNetUsage.getInstance(app);
        job.analyzeBatteryStats(dump);

        List<String> events = new ArrayList<String>();
        for (Map<String, String> hit : GoogleAnalytics.HITS)
            events.add(hit.get("ea") + " " + hit.get("el") + " " + hit.get("ev"));
        assertEquals(Arrays.asList("AppCellular (byte/hr) com.teltario.weather 18000",
                "zScore (threshold: 1.5) com.teltario.weather 1"), events);
    }
}
