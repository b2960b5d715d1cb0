package com.teltario.mobilemanager.soc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The system-optimisation cloud service, as the focus-app listener and its notifications start it. */
@RunWith(RobolectricTestRunner.class)
public class SystemOptimizationCloudServiceTest {

    @Test
    public void installedAppWithBackgroundDataIsNotifiedAndManageOpensItsDataSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ApplicationsPool.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppNetUsage.class, "instance", null);
        shadowOf(Looper.getMainLooper()).idle();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.streamer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10095;
        info.applicationInfo.nonLocalizedLabel = "Streamer";
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        ContentValues row = new ContentValues();
        row.put("APPPKG", info.packageName);
        row.put("USAGE", 42f);
        app.getContentResolver().insert(MobileManagerProvider.appNetUsageUri, row);

        SystemOptimizationCloudService service = Robolectric.buildService(SystemOptimizationCloudService.class,
                new Intent(Intent.ACTION_PACKAGE_ADDED).putExtra("pkg", info.packageName)).create().startCommand(0, 1).get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        int id = Objects.hash(3, 10095);
        Notification notification = shadowOf(nm).getNotification(id);
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).contains("Streamer"));

        // The user taps Manage.
        Intent manage = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        service.onStartCommand(manage, 0, 2);
        assertNull(shadowOf(nm).getNotification(id));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(NetAppSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(42f, settings.getFloatExtra("net_usage", -1), 0f);
        assertEquals("com.example.streamer", settings.getStringExtra("pkg"));
        assertTrue(Robolectric.buildActivity(NetAppSettingsActivity.class, settings).setup().get()
                .findViewById(com.teltario.mobilemanager.R.id.cellularBgEnabler) != null);
    }
}
