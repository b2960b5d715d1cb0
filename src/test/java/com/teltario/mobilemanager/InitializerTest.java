package com.teltario.mobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class InitializerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Initializer.InitializerService run(Intent intent) {
        ServiceController<Initializer.InitializerService> controller =
                Robolectric.buildService(Initializer.InitializerService.class, intent).create().startCommand(0, 1);
        Initializer.InitializerService service = controller.get();
        shadowOf(service.mHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void bootStartsTheInitializerServiceWhichSetsUpShortcutsOnce() {
        shadowOf(app).clearStartedServices();
        new Initializer().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());
        assertEquals(Initializer.InitializerService.class.getName(), started.getComponent().getClassName());

        run(started);
        boolean shortcut = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        assertTrue(shortcut);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getPendingJob(com.teltario.mobilemanager.firebase.analytics.AnalyticsJobService.JOB_ID) != null);
        assertTrue(jobs.getPendingJob(1002) != null); // the CDN update (soc.DataUpdateService)
        assertTrue(jobs.getPendingJob(com.teltario.mobilemanager.net.monitor.BatteryStatsGaJobService.jobId) != null);
        assertFalse(app.getSharedPreferences("auto_start", Context.MODE_PRIVATE).getBoolean("create_shortcut", true));
    }

    @Test
    public void resetNotificationCountZeroesTheDenialCount() {
        SharedPreferences prefs = app.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        prefs.edit().putInt("notification_count", 3).commit();
        run(new Intent("asus.intent.action.RESET_NOTIFICATION_COUNT"));
        assertEquals(0, prefs.getInt("notification_count", -1));
    }

    @Test
    public void appInstalledInPureModeIsDeniedAutoStartUnlessItIsAnAlarm() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (String pkg : new String[] {"com.example.chat", "com.example.alarmclock"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.uid = pkg.length() + 10000; // 10016 and 10022
            shadowOf(app.getPackageManager()).installPackage(info);
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + pkg))
                    .putExtra(Intent.EXTRA_UID, info.applicationInfo.uid);
            assertTrue(app.getPackageManager().queryBroadcastReceivers(added, 0).stream()
                    .anyMatch(r -> Initializer.class.getName().equals(r.activityInfo.name)));
            shadowOf(app).clearStartedServices();
            new Initializer().onReceive(app, added);
            run(shadowOf(app).getNextStartedService());
        }
        IMobileManager service = ((MobileManagerApplication) app).getService();
        assertEquals(android.app.AppOpsManager.MODE_IGNORED,
                service.checkOp(AppOpsVariables.OP_AUTO_RUN, 10016, "com.example.chat"));
        assertTrue(service.checkOp(AppOpsVariables.OP_AUTO_RUN, 10022, "com.example.alarmclock")
                != android.app.AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void appWithAStyledLabelIsHandledOnInstall() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10031;
        // A label from a string resource with markup is a styled text, not a String.
        info.applicationInfo.nonLocalizedLabel = android.text.Html.fromHtml("<b>Notes</b>", 0);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).clearStartedServices();
        new Initializer().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED,
                android.net.Uri.parse("package:" + info.packageName)).putExtra(Intent.EXTRA_UID, 10031));
        run(shadowOf(app).getNextStartedService());
        assertEquals(android.app.AppOpsManager.MODE_IGNORED, ((MobileManagerApplication) app).getService()
                .checkOp(AppOpsVariables.OP_AUTO_RUN, 10031, info.packageName));
    }
}
