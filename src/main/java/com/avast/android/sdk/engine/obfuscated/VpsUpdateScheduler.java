/*
 * Schedules or cancels the recurring update, using AlarmManager before Android O and JobScheduler
 * from O on. Both paths check isAutomaticUpdateEnabled, so calling scheduleNextUpdate after
 * updates are disabled cancels whatever was scheduled. The alarm and the job each reuse a fixed
 * identity, so each call replaces the earlier schedule rather than adding another.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import com.avast.android.sdk.engine.EngineConfig;

public class VpsUpdateScheduler {
    public static void scheduleNextUpdate(Context appContext, EngineConfig engineConfig) {
        Intent intent = new Intent();
        intent.setComponent(ComponentRegistry.getComponent(ComponentRegistry.ComponentType.VPS_UPDATE_SERVICE));
        // Request code 667788 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each
        // call, which is what lets the alarm be replaced or cancelled later.
        PendingIntent pendingIntent = PendingIntent.getService(appContext.getApplicationContext(), 667788, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (ApiLevelUtils.isPreOreoDevice()) {
            LogHelper.logDebug("scheduleNextUpdateRun OnPreODevice");
            scheduleAlarm(appContext, engineConfig, pendingIntent);
        } else {
            LogHelper.logDebug("scheduleNextUpdateRun OnODevice");
            scheduleJob(appContext, engineConfig);
        }

    }

    private static void scheduleAlarm(Context appContext, EngineConfig engineConfig, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; for example, a last update at
        // 1,000,000 ms sets the alarm for 15,400,000 ms, and a time already past fires soon.
        if (engineConfig.isAutomaticUpdateEnabled()) {
            // next update four hours after the last one
            alarmManager.set(AlarmManager.RTC, VpsSettings.getInstance(appContext.getApplicationContext()).getLastUpdateTime() + DateUtils.HOUR_IN_MILLIS * 4, pendingIntent);
        } else {
            //if it is scheduled - unschedule
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent too invalidates it for any holder; the next enabled
            // call creates a fresh one.
            pendingIntent.cancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void scheduleJob(Context appContext, EngineConfig engineConfig) {
        if (engineConfig.isAutomaticUpdateEnabled()) {
            // Job ID 11000 is also used by the cancel branch, so scheduling replaces any pending
            // update job and disabling removes it.
            JobInfo.Builder builder = new JobInfo.Builder(11000, new ComponentName(appContext, VpsUpdateJobService.class));

            long lastUpdateTime = VpsSettings.getInstance(appContext.getApplicationContext()).getLastUpdateTime();
            long updateInterval = 4 * DateUtils.HOUR_IN_MILLIS;
            // no update yet - run the job without delay
            if (lastUpdateTime == -1) {
                updateInterval = 0;
            }
            // With no earlier update, a latency of 0 plus a deadline of 0 runs the job as soon as
            // possible; otherwise the four hours (14,400,000 ms) count from scheduling time, not
            // from the last update as on the alarm path.
            if (updateInterval == 0) {
                builder.setOverrideDeadline(0);
            }
            builder.setMinimumLatency(updateInterval);
            // NETWORK_TYPE_ANY keeps the job waiting until some network connection is available.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            LogHelper.logDebug("VpsUpdateScheduleHelper mJobScheduler setMinimumLatency " + updateInterval);

            // The result code from schedule is only logged; a failure does not trigger another
            // attempt here.
            int resultCode = ((JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
            LogHelper.logDebug("VpsUpdateScheduleHelper mJobScheduler resultCode " + resultCode);
        } else {
            //unschedule update
            ((JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(11000);
        }
    }
}
