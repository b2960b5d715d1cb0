/*
 * Registers the background update job service with the system JobScheduler under a fixed job id,
 * requiring any network connection. schedule cancels the previous registration first. It makes the
 * job repeat every 24 hours unless Initializer.isChinaSku() is true, in which case the job runs
 * once. The scheduler handle lives in the single lazily created instance, so cancel has an effect
 * only after schedule has run.
 */
package com.teltario.mobilemanager.scanvirus.controller;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.scanvirus.services.AsusUpdateJobService;

public class UpdateJobScheduler {

    private static String logTag = "b";

    private static UpdateJobScheduler instance;
    private Context context;
    private JobScheduler jobScheduler;
    private static int JOB_ID = 9527;
    private static long PERIOD_MILLIS = 24 * 60 * 60 * 1000L; // 24 hrs


    private UpdateJobScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UpdateJobScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateJobScheduler(context);
        }
        return instance;
    }

    private boolean shouldSchedulePeriodic() {
        return !Initializer.isChinaSku();
    }

    public void schedule() {
        // On the first call jobScheduler is still null, so nothing is cancelled.
        cancel();

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, AsusUpdateJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        if (shouldSchedulePeriodic()) {
            // The 24-hour period is 24 × 60 × 60 × 1000 = 86,400,000 ms.
            builder.setPeriodic(PERIOD_MILLIS);
        }

        int result = jobScheduler.schedule(builder.build());
        Log.d(logTag, "avast startAsusUpdateJob" + (result == JobScheduler.RESULT_SUCCESS ? " success" : "fail"));

    }

    public void cancel() {
        try {
            if (jobScheduler != null) {
                jobScheduler.cancel(JOB_ID);
            }
        } catch (Exception e) {
            // A failed cancel is only logged, so schedule still goes on to register the job.
            Log.d(logTag, "avast cancel fail: " + e.getMessage());
        }

    }
}
