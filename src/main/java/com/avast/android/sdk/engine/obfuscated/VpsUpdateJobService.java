/*
 * Job entry point on Android O and later. It looks up the registered update service component by
 * type and hands it one unit of work through JobIntentService under job ID 10000.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

@TargetApi(Build.VERSION_CODES.O)
public class VpsUpdateJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        ComponentName component = ComponentRegistry.getComponent(ComponentRegistry.ComponentType.VPS_UPDATE_SERVICE);

        if (component == null) {
            LogHelper.logDebug("Unable to find VPS update service component name.");
            // Returning false tells the scheduler the job is already finished, so a missing
            // component ends it without a retry.
            return false;
        }

        try {
            Class<?> aClass = Class.forName(component.getClassName());
            //now we can run the VPS update service in background
            JobIntentService.enqueueWork(getApplicationContext(), aClass, 10000, new Intent());

        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded is logged, and the job still finishes.
            LogHelper.logErrorWithThrowable("VpsUpdateScheduleService enqueueWork, class not found.", e);
        }

        // Returns false even after enqueueing, because the work now runs in the JobIntentService,
        // not in this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        //do not try to reschedule anything
        return false;
    }
}
