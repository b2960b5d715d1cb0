package com.teltario.mobilemanager.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.task.BoostShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    /** The periodic alarm posts the limited-memory notification once its cycle has passed. */
    @Test
    public void alarmPostsTheDueNotificationFromTheShippedContainer() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        memory.availMem = 400L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // Config 22 (cycle 24 h, threshold 80 %) was last shown two days ago.
        app.getSharedPreferences("pref_push_notification", 0).edit()
                .putLong("lastTimeInMills_22", System.currentTimeMillis() - 2 * 86400000L).commit();

        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        service.onHandleIntent(new Intent(PushNotificationReceiver.ACTION_ALARM));
        ShadowLooper.idleMainLooper();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(nm).getNotification(22);
        assertNotNull(posted);
        assertEquals(app.getString(R.string.notification_22_limited_memory_title),
                posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(BoostShortcut.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Only the head of the queue is posted; the other configs were only seen for the first time.
        assertEquals(1, shadowOf(nm).size());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void memoryBelowTheThresholdPostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        memory.availMem = 2000L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        app.getSharedPreferences("pref_push_notification", 0).edit()
                .putLong("lastTimeInMills_22", System.currentTimeMillis() - 2 * 86400000L).commit();

        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        service.onHandleIntent(new Intent(PushNotificationReceiver.ACTION_ALARM));
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(22));
    }

    /** A sideloaded app (no installer) gets the unknown-source warning. */
    @Test
    public void sideloadedPackagePostsTheUnknownSourceWarning() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.sideloaded";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10123;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setNameForUid(10123, info.packageName);

        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        service.onHandleIntent(new Intent(Intent.ACTION_PACKAGE_ADDED).putExtra(Intent.EXTRA_UID, 10123));

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8);
        assertNotNull(posted);
        assertEquals(app.getString(R.string.notification_8_app_unknown_resource_title),
                posted.extras.getString(Notification.EXTRA_TITLE));
    }
}
