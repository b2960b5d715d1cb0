/*
 * Keeps a periodic job only while a positive Z-score threshold is configured, and on each run
 * clears the stored abnormal apps through an AppAnomalyTracker. scheduleMonitor cancels and
 * re-creates the job, then stamps "last_analyse_time" in the "net_monitor" preferences. onStartJob
 * hands the run to a handler on the application's worker looper, which clears the set, stamps the
 * time again and finishes the job. onCreate builds that handler and tracker, which every later
 * callback relies on.
 */
package com.teltario.mobilemanager.net.monitor;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.text.format.DateUtils;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.soc.AppNetUsage;

public class NetworkMonitorService extends JobService {
    /**
     * Read once when the class loads. When true, the job repeats every minute instead of once a
     * day.
     */
    private static final boolean socDebug = SystemProperties.getBoolean("persist.sys.soc.debug", false);
    private AppAnomalyTracker monitor;
    private Handler handler;

    /**
     * Cancelling first means no monitor job remains when the threshold is not positive. The
     * timestamp is written only after a successful schedule.
     */
    public static void scheduleMonitor(Context context, JobScheduler scheduler) {
        /* stop monitor job */
        scheduler.cancel(1003);

        if (!hasSocScore(context)) {
            return;
        }
        ComponentName componentName = new ComponentName("com.teltario.mobilemanager", NetworkMonitorService.class.getName());
        if (scheduler.schedule(
                new JobInfo.Builder(1003, componentName)
                        .setPeriodic(socDebug
                                ? DateUtils.MINUTE_IN_MILLIS : DateUtils.DAY_IN_MILLIS)
                        .build()) != JobScheduler.RESULT_SUCCESS) {
            Log.w("NetworkMonitorService", "Schedule NetworkMonitorService failed");
            return;
        }

        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences("net_monitor", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_analyse_time", now);
        editor.apply();
    }

    private static boolean hasSocScore(Context context) {
        AppNetUsage socScoreProvider = AppNetUsage.getInstance(context);
        return socScoreProvider.getZScoreThreshold() > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileManagerApplication application = (MobileManagerApplication)this.getApplication();
        this.handler = new NetworkMonitorService.MonitorHandler(application.getWorkerLooper());
        this.monitor = new AppAnomalyTracker(application);
    }

    /**
     * @return true, the work goes on in the handler
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // The work moves to the worker thread. Returning true tells the scheduler the job keeps
        // running until the handler calls jobFinished.
        Message msg = Message.obtain(this.handler);
        msg.what = 0;
        msg.obj = params;
        msg.sendToTarget();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Drops a run whose message has not been handled yet.
        this.handler.removeMessages(0);
        /* return true for rescheduling the job do not remove it */
        return true;
    }

    private class MonitorHandler extends Handler {
        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0, with a tracker present, does any work. jobFinished below still runs
            // for every message and uses its obj as the job parameters.
            if (msg.what == 0 && NetworkMonitorService.this.monitor != null) {
                long now = System.currentTimeMillis();
                SharedPreferences prefs = NetworkMonitorService.this.getApplicationContext().getSharedPreferences("net_monitor", MODE_PRIVATE);
                prefs.getLong("last_analyse_time", now - DateUtils.DAY_IN_MILLIS);
                NetworkMonitorService.this.monitor.clearAbnormalApps();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("last_analyse_time", now);
                editor.apply();
            }

            NetworkMonitorService.this.jobFinished((JobParameters)msg.obj, false);
        }
    }
}
