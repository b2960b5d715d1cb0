package com.teltario.mobilemanager.firebase.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsJobServiceTest.PhoneApp.class)
public class AnalyticsJobServiceTest {
    /** The app on a phone whose user allowed analytics. */
    public static class PhoneApp extends MobileManagerApplication {
        @Override
        public void onCreate() {
            Settings.System.putInt(getContentResolver(), "teltario_analytics_enabled", 1);
            Start.installStandIns(this);
            super.onCreate();
        }
    }


    private static void runJob(AnalyticsJobService service) throws Exception {
        service.onStartJob(null);
        // The job runs on the application's worker looper.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weeklyJobSkipsItsFirstRunThenReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        AnalyticsJobService.scheduleJob(app, scheduler);
        JobInfo job = scheduler.getPendingJob(AnalyticsJobService.JOB_ID);
        assertEquals(TimeUnit.DAYS.toMillis(7), job.getIntervalMillis());
        // Scheduling again with the same job version keeps the pending job.
        AnalyticsJobService.scheduleJob(app, scheduler);
        assertEquals(1, scheduler.getAllPendingJobs().size());

        AnalyticsJobService service = Robolectric.setupService(AnalyticsJobService.class);
        int hits = GoogleAnalytics.HITS.size();
        runJob(service);
        assertEquals(hits, GoogleAnalytics.HITS.size());
        runJob(service);
        assertTrue(GoogleAnalytics.HITS.size() > hits);
    }
}
