package com.teltario.mobilemanager.ga;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.entry.FunctionActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app's analytics: the user's system switch, and the daily job's batches. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private MobileManagerApplication app;

    @Before
    public void setUp() {
        app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(MobileManagerAnalytics.class, "sharedInstance", null);
        ReflectionHelpers.setStaticField(ApplicationsPool.class, "sInstance", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAnalyticsSwitch(int on) {
        Settings.System.putInt(app.getContentResolver(), "teltario_analytics_enabled", on);
        app.getContentResolver().notifyChange(Settings.System.getUriFor("teltario_analytics_enabled"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screensFollowTheUsersAnalyticsSwitch() {
        setAnalyticsSwitch(0);
        Robolectric.buildActivity(FunctionActivity.class).setup();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        assertTrue(analytics.getAppOptOut());
        setAnalyticsSwitch(1);
        assertFalse(analytics.getAppOptOut());
        setAnalyticsSwitch(0);
        assertTrue(analytics.getAppOptOut());
    }

    @Test
    public void firstDailyRunReportsEachDownloadedAppsAutoStartThenWaitsForTheNextDay() throws Exception {
        setAnalyticsSwitch(1);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10090;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/com.example.game/base.apk";
        ServiceInfo service = new ServiceInfo();
        service.packageName = info.packageName;
        service.name = "com.example.game.Sync";
        service.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(info);

        PeriodicGaJobService job = Robolectric.setupService(PeriodicGaJobService.class);
        int hits = GoogleAnalytics.HITS.size();
        assertTrue(job.onStartJob(null));
        shadowOf(app.getWorkerLooper()).idle();
        Set<String> reported = new HashSet<String>();
        for (Map<String, String> hit : GoogleAnalytics.HITS.subList(hits, GoogleAnalytics.HITS.size()))
            if ("AllowAutoStart(Download)".equals(hit.get("ea")))
                reported.add(hit.get("el") + "=" + hit.get("ev"));
        assertTrue(reported.toString(), reported.contains("com.example.game=1"));
        // The same day has been reported.
        assertFalse(job.onStartJob(null));
    }
}
