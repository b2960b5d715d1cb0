/*
 * Runs a periodic, persisted job that logs periodic analytics events and status through
 * AnalyticsManager. onStartJob posts the job parameters to a handler on the application's worker
 * looper, so the reporting runs off the main thread and jobFinished is called from there. The
 * first run after install only sets the "skip_first_job_done" preference and does no reporting;
 * every later run reports. scheduleJob keeps a pending job whose stored job version matches a
 * fixed string, and otherwise cancels it and schedules a fresh one.
 */
package com.teltario.mobilemanager.firebase.analytics;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;

import com.teltario.mobilemanager.utils.DrawableUtils;

public class AnalyticsJobService extends JobService {
    /**
     * Read once when the class loads; when true the job repeats every 900000 ms (15 minutes)
     * instead of 604800000 ms (7 days).
     */
    private static final boolean DEBUG_ENABLED = SystemProperties.getBoolean(
                        "persist.sys.firebase.analytics.debug", false);
    public static int JOB_ID = 1001;
    private Handler jobHandler;

    private void reportAnalytics() {
        AnalyticsManager manager = AnalyticsManager.getInstance(this);
        manager.logPeriodicEvents();
        manager.logPeriodicStatus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileManagerApplication app = (MobileManagerApplication) getApplication();
        // The handler only exists after onCreate, so onStartJob and onStopJob depend on onCreate
        // having run first.
        jobHandler = new JobHandler(app.getWorkerLooper());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Message m = Message.obtain(jobHandler, 0);
        m.obj = params;
        m.sendToTarget();
        // Returning true tells the scheduler the work continues asynchronously, so handleMessage
        // must call jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Drops a job message that is still queued, and returning true asks for a reschedule; a
        // message already being handled is not interrupted.
        jobHandler.removeMessages(0);
        return true;
    }

    private class JobHandler extends Handler {
        JobHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Context context = AnalyticsJobService.this.getApplicationContext();
            // skip first job
            boolean skipped = DrawableUtils.getBoolean(context,
                        "skip_first_job_done", false);
            if (message.what == 0) {
                if (skipped) {
                    // run analytics task
                    runAnalyticsTask(AnalyticsJobService.this);
                } else {
                    DrawableUtils.putBoolean(context,
                                "skip_first_job_done", true);
                }
            }
            // finish job
            jobFinished((JobParameters) message.obj, false);
        }
    }

    static void runAnalyticsTask(AnalyticsJobService service) {
        service.reportAnalytics();
    }

    public static void scheduleJob(Context context, JobScheduler scheduler) {
        AnalyticsManager manager = AnalyticsManager.getInstance(context);
        boolean scheduled = false;
        JobInfo jobInfo = scheduler.getPendingJob(JOB_ID);
        if (jobInfo != null) {
            String schedVer = manager.getJobVersion();
            // A pending job with this exact version string is left as it is; any other version, or
            // none, leads to the cancel and reschedule below.
            if ("20191113".equals(schedVer)) {
                // job already scheduled
                return;
            }
            scheduler.cancel(JOB_ID);
        }
        // Runs before the job is built, so the version is updated even if schedule later fails.
        manager.updateJobVersion();
        ComponentName serviceComp = new ComponentName("com.teltario.mobilemanager", AnalyticsJobService.class.getName());
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComp);
        long intervalMillis = AnalyticsJobService.DEBUG_ENABLED ? 900000L : 604800000L;
        builder.setPeriodic(intervalMillis).setPersisted(true);
        int result = scheduler.schedule(builder.build());
        // JobScheduler returns 1 (RESULT_SUCCESS) on success; any other result sets the flag that
        // logs the warning.
        if (result != 1) {
            scheduled = true;
        }
        if (scheduled) {
            Log.w("AnalyticsJobService", "Schedule AnalyticsJobService failed");
        }
    }
}
