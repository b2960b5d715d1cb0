/*
 * Runs as a periodic job that binds to a separate power-saver service and pulls its serialized
 * battery statistics. It writes them as a checkin-format dump to a temporary file, then scans that
 * dump for per-app mobile traffic. For packages that pass the name filter and have stored
 * statistics, it sends the hourly byte rate to an analytics tracker, plus a 0/1 flag for whether
 * the Z-score exceeds the configured threshold. A saved timestamp makes the first run only record
 * the time and skips runs that come less than 11 hours after the last report. The dump and scan
 * run on the application's worker looper, and the job ends by unbinding.
 */
package com.teltario.mobilemanager.net.monitor;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BatteryStats;
import android.os.BatteryUsageStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.internal.os.Clock;
import com.android.internal.os.CpuScalingPolicies;
import com.android.internal.os.MonotonicClock;
import com.android.internal.os.PowerProfile;
import com.android.server.power.stats.BatteryStatsImpl;
import com.android.server.power.stats.PowerStatsUidResolver;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.powersaver.BatteryEvent;
import com.teltario.mobilemanager.soc.AppNetUsage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

/**
 * Periodic job that turns checkin battery stats into analytics events for com.teltario packages,
 * comparing each app's cellular rate with its stored Z-score stats.
 */
public class BatteryStatsGaJobService extends JobService {
    public static int jobId = 8125;
    public static String preferencesName = "BATTERY_STATS_GA_PREFERENCE";
    public static String lastTimeKey = "BATTERY_STATS_GA_PREFERENCE_KEY_LAST_TIME";

    MobileManagerAnalytics analytics;
    SharedPreferences prefs;
    AppNetUsage socScoreProvider;

    /**
     * The period of 43,200,000 ms is 12 hours. Scheduling again with the same jobId replaces the
     * earlier job rather than adding a second one.
     */
    public static void scheduleJob(JobScheduler scheduler) {
        ComponentName componentName = new ComponentName("com.teltario.mobilemanager", BatteryStatsGaJobService.class.getName());
        scheduler.schedule(
                new JobInfo.Builder(jobId, componentName)
                        .setPeriodic(43200_000)
                        .build());
    }

    /**
     * Rebuilds a BatteryStatsImpl from the service's serialized summary and writes its checkin
     * dump, counted since unplugged, to outFile. Any failure is only logged, so the file that the
     * scan then reads may be absent or incomplete.
     */
    void dumpBatteryStats(BatteryEvent powerSaver, File outFile) {
        try {
            byte[] batteryData = powerSaver.getStats();

            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(batteryData, 0, batteryData.length);
            // unmarshall leaves the read position at the end of the data, so it has to be rewound
            // to 0 before readSummaryFromParcel can read it.
            parcel.setDataPosition(0);
            BatteryStatsImpl batteryStats = new BatteryStatsImpl(
                    new BatteryStatsImpl.BatteryStatsConfig.Builder().build(), Clock.SYSTEM_CLOCK,
                    new MonotonicClock(0, Clock.SYSTEM_CLOCK), null, new Handler(Looper.getMainLooper()),
                    null, null, null, new PowerProfile(this),
                    new CpuScalingPolicies(new SparseArray<int[]>(), new SparseArray<int[]>()),
                    new PowerStatsUidResolver());
            batteryStats.readSummaryFromParcel(parcel);
            PrintWriter out = new PrintWriter(new FileOutputStream(outFile));
            // The supplier hands the dump an empty BatteryUsageStats built with no custom
            // component names.
            batteryStats.dumpCheckinLocked(this, out, BatteryStats.STATS_SINCE_UNPLUGGED, -1, false,
                    (stats, detailed) -> new BatteryUsageStats.Builder(new String[0]).build());
            out.close();
        } catch (Exception e) {
            Log.w("BatteryStatsJobService", "Load battery stats failed, err: " + e.getMessage());
        }
    }

    /**
     * Splits each dump line on commas, and field 3 picks the record type. A line that is too short
     * or fails to parse throws inside the inner try and is skipped, and the scan goes on.
     */
    void analyzeBatteryStats(File inFile) {
        PackageManager pkgMgr = getPackageManager();
        // Until a "bt" record sets it, this huge divisor turns the rate of any ordinary byte count
        // into 0, which falls below the 10,000 bytes-per-hour cut and is not reported.
        long batteryTime = Long.MAX_VALUE;
        // Event budget: each reported app costs 2, so the first 30 apps go out at once. After that
        // the budget sits below 2, and each further app first waits 4 seconds.
        int sendGaRate = 60;
        float outlierThreshold = socScoreProvider.getZScoreThreshold();

        try (BufferedReader reader = new BufferedReader(new FileReader(inFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("BatteryStatsJobService", line);
                try {
                    String[] sections = line.split(",");
                    switch (sections[3]) {/* record type */
                        case "bt": { /* total battery time */
                            batteryTime = Long.valueOf(sections[5]);
                        } break;
                        case "nt": { /* network */
                            /* app mobile rx + tx bytes per hour of battery time */
                            long cellularBytesPerHour = (Long.valueOf(sections[4]) + Long.valueOf(sections[5])) * DateUtils.HOUR_IN_MILLIS / batteryTime;

                            /* get application packages */
                            String[] packageNames = pkgMgr.getPackagesForUid(Integer.valueOf(sections[1]));
                            // Only the uid's first package is checked. As an example of the rate
                            // computed above, rx 30,000 plus tx 6,000 bytes over 7,200,000 ms of
                            // battery time gives 36,000 × 3,600,000 / 7,200,000 = 18,000 bytes per
                            // hour.
                            if (packageNames != null && packageNames.length > 0) {
                                String pkg = packageNames[0];

                                // Apps are checked only if the package name contains the filter
                                // string and a positive threshold is configured.
                                if (pkg != null && pkg.contains("com.teltario") && outlierThreshold > 0) {
                                    AppAnomalyTracker.ZScoreStats zScoreStats = AppAnomalyTracker.queryZScore(pkg, getContentResolver());
                                    // A 0 standard deviation means no stored statistics. Rates
                                    // under 10,000 bytes per hour are ignored.
                                    if (zScoreStats.stdDeviation != 0 && cellularBytesPerHour >= 10000) {
                                        /* throttle event sending: wait 4 seconds when the budget is used up */
                                        if (sendGaRate < 2) {
                                            Thread.sleep(4000);
                                            sendGaRate += 2;
                                        }
                                        analytics.selectTracker(MobileManagerAnalytics.TrackerId.SOC_BATTERY_STATS).sendEvent("BatteryStats", "AppCellular (byte/hr)", pkg, cellularBytesPerHour);

                                        /* get Z-score */
                                        double zScore = ((double)cellularBytesPerHour / 1E6 - zScoreStats.averageScore) / zScoreStats.stdDeviation;
                                        // The rate is scaled to millions of bytes before
                                        // standardizing. For example, 2,500,000 bytes/hr with
                                        // average 1.0 and deviation 0.5 gives (2.5 − 1.0) / 0.5 =
                                        // 3.0, which is sent as 1 against a threshold of 2.5 and
                                        // as 0 otherwise.
                                        analytics.selectTracker(MobileManagerAnalytics.TrackerId.SOC_BATTERY_STATS).sendEvent("BatteryStats/Filtered", "zScore (threshold: " + outlierThreshold + ")", pkg, zScore > outlierThreshold ? (long)1 : (long)0);

                                        sendGaRate -= 2;
                                    }
                                }
                            }
                        } break;
                    }
                } catch (Exception ge) {
                    ge.printStackTrace();
                }

                // This check runs after every line. So the scan stops right after a "bt" record
                // under one hour (3,600,000 ms), and later records are never read.
                if (batteryTime < DateUtils.HOUR_IN_MILLIS) {
                    /* less than 1 hour */
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The fields are filled here, before binding, so they are set by the time the connection
        // callbacks use them.
        analytics = MobileManagerAnalytics.getInstance(this);
        prefs = getSharedPreferences(preferencesName, MODE_PRIVATE);
        socScoreProvider = AppNetUsage.getInstance(this);

        Intent intent = new Intent();
        intent.setClassName("com.teltario.powersaver", "com.teltario.powersaver.PowerSaverService");
        // Binding completes asynchronously. Returning true below keeps the job running until
        // finishJob calls jobFinished.
        bindService(intent, new ServiceConnection() {
            void finishJob() {
                // false asks for no retry of this run, while the periodic schedule continues.
                // Unbinding then releases the power-saver service.
                jobFinished(params, false);
                unbindService(this);
            }
            void saveLastRunTime() {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putLong(lastTimeKey, System.currentTimeMillis());
                prefsEditor.apply();
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                long lastTime = prefs.getLong(lastTimeKey, 0);

                /* on the first run only the time is recorded */
                if (lastTime != 0) {
                    // 39,600,000 ms is 11 hours, one hour under the 12-hour period, so a run that
                    // starts a little early still reports.
                    if (System.currentTimeMillis() - lastTime < 39600000) {
                        /* less than 11 hours since the last report */
                        finishJob();
                        return;
                    }

                    File outFile = new File(getFilesDir(), "BatteryStats.tmp");
                    // onServiceConnected runs on the main thread, so the dump and scan are posted
                    // to the worker looper. Only after they finish are the temp file deleted, the
                    // time saved and the job finished.
                    new Handler(((MobileManagerApplication) getApplication()).getWorkerLooper()).post(() -> {
                        dumpBatteryStats(BatteryEvent.PowerSaverStub.asInterface(service), outFile);
                        analyzeBatteryStats(outFile);
                        outFile.delete();
                        saveLastRunTime();
                        finishJob();
                    });
                    return;
                }

                saveLastRunTime();
                finishJob();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        }, BIND_AUTO_CREATE);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means an interrupted run is not rescheduled, and the next periodic run reports
        // instead.
        return false;
    }
}
