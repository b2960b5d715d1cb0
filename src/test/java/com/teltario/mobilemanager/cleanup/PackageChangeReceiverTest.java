package com.teltario.mobilemanager.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;


import com.teltario.focusapplistener.OpenedTimeAppInfoProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Focus-app upkeep: package broadcasts reach the focus-app listener's table. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OpenedTimeAppInfoProvider.class, OpenedTimeAppInfoProvider.AUTHORITY);
    }

    /** Delivers the broadcast and runs the service the receiver starts. */
    private void deliver(String action, String pkg) {
        Intent broadcast = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertTrue(receivers.stream().anyMatch(r -> PackageChangeReceiver.class.getName().equals(r.activityInfo.name)));
        new PackageChangeReceiver().onReceive(app, broadcast);
        // The app starts services of its own too; the receiver's is the focus-app one.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !UpdateFocusAppListenerService.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(UpdateFocusAppListenerService.class, started).create().get().onHandleIntent(started);
    }

    private String openedTime(String pkg) {
        try (Cursor c = app.getContentResolver().query(FocusAppsContract.CONTENT_URI, null, "package=?", new String[] {pkg}, null)) {
            return c.moveToFirst() ? c.getString(2) : null;
        }
    }

    @Test
    public void addedPackageIsTrackedAndRemovedPackageIsDropped() {
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        long time = Long.parseLong(openedTime("com.example.notes"));
        assertEquals(System.currentTimeMillis() / 1000, time, 5);

        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        assertNull(openedTime("com.example.notes"));
    }

    @Test
    public void reinstalledPackageKeepsItsRowAndTime() {
        ContentValues values = new ContentValues();
        values.put("package", "com.example.old");
        values.put("opened_time", "1000");
        app.getContentResolver().insert(FocusAppsContract.CONTENT_URI, values);

        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.old");
        assertEquals("1000", openedTime("com.example.old"));
        try (Cursor c = app.getContentResolver().query(FocusAppsContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
