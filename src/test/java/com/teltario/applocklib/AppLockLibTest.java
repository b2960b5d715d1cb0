package com.teltario.applocklib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltario.launcher.AppLockProvider;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.StartApplication;
import com.teltario.mobilemanager.privacy.AppLockBridge;
import com.teltario.mobilemanager.privacy.Privacy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockLibTest {

    static final Uri SECURES = Uri.parse("content://com.teltario.launcher.applockprovider/secures");
    static final Uri LOCKED_APPS = Uri.parse("content://com.teltario.launcher.applockprovider/locked_apps");

    static ContentValues row(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        return values;
    }

    /** Each test is a new app process; the library's instance of an earlier one is dropped. */
    @Before
    public void forgetTheInstance() {
        ReflectionHelpers.setStaticField(AppLockLib.class, "sInstance", null);
    }

    @Test
    public void lockStatusFollowsTheLauncherProviderAndLaunchAsksForAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppLockProvider.class, AppLockProvider.AUTHORITY);
        app.getContentResolver().insert(SECURES, row("applock_global_enabled", "0"));

        final List<String> events = new ArrayList<String>();
        AppLockLib lib = AppLockLib.getIns(app);
        lib.plugAnalytics((category, action, label, dimensions) -> events.add(category + "/" + action + "/" + label + " " + dimensions));
        lib.init();
        lib.registerContentObservers(app);
        assertEquals(-1, lib.getAppLockStatus());

        // The launcher locks this app: locked implies activated, and the library writes that back.
        app.getContentResolver().insert(LOCKED_APPS, row(app.getPackageName(), "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lib.getAppLockStatus());
        long end = System.currentTimeMillis() + 5000;
        while (!"true".equals(value(app, "activated")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("true", value(app, "activated"));

        // App lock switched on in the launcher.
        app.getContentResolver().update(SECURES, row("applock_global_enabled", "1"), "name=?", new String[]{"applock_global_enabled"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lib.getAppLockStatus());

        // This launcher can't open app lock for the host: the update dialog leads to its store page.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lib.launchAppLock(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.upgrade_now)).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.teltario.launcher", store.getDataString());
        assertEquals("Dialog/Upgrade/Show {1=" + app.getPackageName() + ", 2=Lock host}", events.get(0));
        assertEquals("Dialog/Activate/Click {1=" + app.getPackageName() + ", 2=Start AppLock}", events.get(1));
        lib.unregisterContentObservers(app);
    }

    /**
     * The privacy screen's "App lock" item, with the launcher that can start app lock: the activate
     * dialog asks it to, and the library's observers (the application registers them) see app lock
     * activated and switched on.
     */
    @Test
    @Config(application = StartApplication.class)
    public void privacyMenuActivatesAppLockThroughTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // The instance was dropped after the application set it up; its observers stay registered.
        new AppLockBridge().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new Privacy()).commitNow();
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.privacy_menu_app_lock);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.lock_message_protect_privacy),
                ((TextView) dialog.findViewById(R.id.activate_dialog_message)).getText().toString());
        dialog.findViewById(R.id.lock_now).performClick();
        Intent request = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("asus.intent.action.APP_LOCK", request.getAction());
        assertEquals(4, request.getIntExtra("ToDo", 0));
        assertEquals(app.getPackageName(), request.getStringExtra("PackageName"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppLockLib.getIns().getAppLockStatus());
    }

    static String value(Application app, String name) {
        try (android.database.Cursor c = app.getContentResolver().query(SECURES, new String[]{"name", "value"}, "name=?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getString(1) : null;
        }
    }
}
