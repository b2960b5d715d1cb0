package com.teltario.mobilemanager.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AutoStartActivity;
import com.teltario.mobilemanager.autostart.AutoStartActivityTest;
import com.teltario.mobilemanager.powersaver.SystemOptimizeAutoStartActivity;
import com.teltario.mobilemanager.powersaver.SystemOptimizeBoostActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The system optimisation dashboard and its two checklists: stop background apps, deny auto-start. */
@RunWith(RobolectricTestRunner.class)
public class SystemOptimizeFragmentTest {
    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AutoStartActivityTest.installWithBootReceiver(app, "com.example.game", "Game", 10077,
                "/data/app/com.example.game/base.apk");
        ApplicationsPool.getInstance(app).reload();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[] {"com.example.game"});
        game.uid = 10077;
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the checklist shows rows (its loader runs on a worker thread). */
    private static ListView loaded(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void dashboardShowsTheMetersAndItsCardStopsTheBackgroundAppsThroughTheChecklist() throws Exception {
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new SystemOptimizeFragment()).commitNow();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ListView cards = activity.findViewById(R.id.systemOptimizeList);
        TextView content = null;
        for (int i = 0; i < 100 && (content == null || !content.getText().toString().startsWith("1 ")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 4000);
            content = cards.getChildAt(1).findViewById(R.id.content);
        }
        assertEquals(42, (int) ReflectionHelpers.callInstanceMethod(activity.findViewById(R.id.batteryInfo), "getProgress"));
        assertTrue((int) ReflectionHelpers.callInstanceMethod(activity.findViewById(R.id.memoryInfo), "getProgress") > 0);
        // Card 1 counts the background apps; tapping it opens their checklist.
        assertEquals(app.getResources().getStringArray(R.array.system_optimize_auto_content)[1].replace("%1$d", "1"),
                content.getText().toString());
        cards.getChildAt(1).findViewById(R.id.cardPanel).performClick();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof BoostFragment);

        // Stopping the checked app there returns to the dashboard, whose card tells it is done.
        loaded(activity);
        activity.findViewById(R.id.killBackgroundAppBtn).performClick();
        TextView label = null;
        for (int i = 0; i < 100 && (label == null || !label.getText().toString().startsWith("1 ")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            cards = activity.findViewById(R.id.systemOptimizeList);
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 4000);
            label = cards.getChildAt(1).findViewById(R.id.label);
        }
        assertEquals(app.getResources().getStringArray(R.array.system_optimize_auto_label_finish)[1].replace("%1$d", "1"),
                label.getText().toString());
    }

    @Test
    public void stopBackgroundAppsStopsTheCheckedApps() throws Exception {
        SystemOptimizeBoostActivity activity = Robolectric.buildActivity(SystemOptimizeBoostActivity.class).setup().get();
        ListView list = loaded(activity);
        assertEquals(1, list.getAdapter().getCount());
        // Opened from a card, every app starts checked.
        assertEquals(activity.getString(R.string.optimizeboost_kill_backgroundapp_btn_text, 1),
                ((TextView) activity.findViewById(R.id.killBackgroundAppBtnText)).getText().toString());
        activity.findViewById(R.id.killBackgroundAppBtn).performClick();

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(activity.isFinishing());
    }

    /** Installs a background app whose process runs beside the game's. */
    private ActivityManager.RunningAppProcessInfo background(String pkg, int uid) {
        AutoStartActivityTest.installWithBootReceiver(app, pkg, pkg, uid, "/data/app/" + pkg + "/base.apk");
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(pkg, uid - 5000, new String[] {pkg});
        proc.uid = uid;
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ApplicationsPool.getInstance(app).reload();
        return proc;
    }

    /** The checkbox of the package's row (a row shows its label, here the package name). */
    private static CheckBox box(ListView list, String pkg) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (pkg.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.appName)).getText())) {
                return list.getChildAt(i).findViewById(R.id.killCheckBox);
            }
        }
        return null;
    }

    @Test
    public void aCheckStaysWithItsAppWhenTheListReloadsAndTheKillStopsThatApp() throws Exception {
        ActivityManager.RunningAppProcessInfo game = am.getRunningAppProcesses().get(0);
        ActivityManager.RunningAppProcessInfo zeta = background("com.example.zeta", 10078);
        shadowOf(am).setProcesses(Arrays.asList(game, zeta));
        ActivityController<SystemOptimizeBoostActivity> controller = Robolectric.buildActivity(SystemOptimizeBoostActivity.class).setup();
        ListView list = loaded(controller.get());
        box(list, "com.example.zeta").performClick();

        // While the user is away an app that sorts first starts; the list reloads on return.
        shadowOf(am).setProcesses(Arrays.asList(game, zeta, background("com.example.alpha", 10079)));
        controller.pause().stop().restart().start().resume();
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(box(list, "com.example.game").isChecked());
        assertFalse(box(list, "com.example.alpha").isChecked());
        controller.get().findViewById(R.id.killBackgroundAppBtn).performClick();
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void denyAutoStartDeniesTheCheckedApps() throws Exception {
        SystemOptimizeAutoStartActivity activity = Robolectric.buildActivity(SystemOptimizeAutoStartActivity.class).setup().get();
        ListView list = loaded(activity);
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.killBackgroundAppBtn).performClick();

        assertEquals(AppOpsManager.MODE_IGNORED, ((MobileManagerApplication) app).getService()
                .checkOp(AppOpsVariables.OP_AUTO_RUN, 10077, "com.example.game"));
        assertTrue(activity.isFinishing());
    }
}
