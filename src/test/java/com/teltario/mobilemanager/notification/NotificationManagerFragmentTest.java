package com.teltario.mobilemanager.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanagerservice.MobileManagerService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerFragmentTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void installApp(PackageManager pm, String pkg, String label, int uid) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.sourceDir = File.createTempFile(pkg, ".apk").getPath();
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    private static ListView shownList(FunctionActivity activity) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(android.R.id.list);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) break;
            Thread.sleep(10);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A phone whose service supports the spam blocker (daily counts), with Chat and Game installed. */
    private static MobileManagerApplication phone() throws Exception {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo service = pm.getPackageInfo("com.teltario.mobilemanagerservice", 0);
        service.versionCode = 1540000004;
        shadowOf(pm).installPackage(service);
        installApp(pm, "com.example.chat", "Chat", 10101);
        installApp(pm, "com.example.game", "Game", 10102);
        ApplicationsPool.getInstance(app).reload();
        idle();
        return app;
    }

    /** The home screen, then a tap on its "Notifications" tile. */
    private static FunctionActivity openFromHome() throws Exception {
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        idle();
        GridView grid = activity.findViewById(R.id.funGrid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        View tile = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.funText).equals("Notifications")) tile = grid.getChildAt(i);
        }
        tile.performClick();
        activity.getFragmentManager().executePendingTransactions();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof NotificationManagerFragment);
        return activity;
    }

    @Test
    public void homeTileListsAppsAndBlockingOneWritesItThroughTheService() throws Exception {
        IMobileManager binder = phone().getService();
        MobileManagerService.Binder state = (MobileManagerService.Binder) binder.asBinder();
        for (int i = 0; i < 4; i++) state.recordNotification("com.example.chat", 10101);
        binder.setNotificationsEnabled("com.example.game", 10102, false);
        state.recordNotification("com.example.game", 10102);

        FunctionActivity activity = openFromHome();
        ListView list = shownList(activity);
        assertEquals("Allowed (4 notifications a day)", text(list.getChildAt(0), R.id.section_name));
        assertEquals("Chat", text(list.getChildAt(1), R.id.app_name));
        assertEquals("4 notifications a day", text(list.getChildAt(1), R.id.notification_count));
        assertEquals("Blocked (1 notifications a day)", text(list.getChildAt(2), R.id.section_name));
        assertEquals("Game", text(list.getChildAt(3), R.id.app_name));
        assertEquals("1 blocked a day", text(list.getChildAt(3), R.id.notification_count));

        ((Switch) list.getChildAt(1).findViewById(R.id.switch_perm)).setChecked(false);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binder.getNotificationsEnabled("com.example.chat", 10101));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list = shownList(activity);
        assertEquals("Blocked (1 notifications a day)", text(list.getChildAt(1), R.id.section_name));
        assertEquals(2, list.getAdapter().getCount() - 2);
    }

    @Test
    public void dailyCountsAverageOverTheRecordedDaysTheMeterShowsTodayAndWhitelistedAppsAreLeftOut() throws Exception {
        MobileManagerApplication app = phone();
        installApp(app.getPackageManager(), "com.example.dialer", "Dialer", 10103);
        ApplicationsPool.getInstance(app).reload();
        idle();
        new NotificationFilter(app).setAppWhiteListed("com.example.dialer", true);
        IMobileManager binder = app.getService();
        MobileManagerService.Binder state = (MobileManagerService.Binder) binder.asBinder();
        binder.setNotificationsEnabled("com.example.game", 10102, false);
        for (int i = 0; i < 6; i++) state.recordNotification("com.example.chat", 10101);
        for (int i = 0; i < 3; i++) state.recordNotification("com.example.game", 10102);
        state.nextDay();
        for (int i = 0; i < 2; i++) state.recordNotification("com.example.chat", 10101);
        state.recordNotification("com.example.game", 10102);

        FunctionActivity activity = openFromHome();
        ListView list = shownList(activity);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Chat", text(list.getChildAt(1), R.id.app_name));
        assertEquals("4 notifications a day", text(list.getChildAt(1), R.id.notification_count));
        assertEquals("Game", text(list.getChildAt(3), R.id.app_name));
        assertEquals("2 blocked a day", text(list.getChildAt(3), R.id.notification_count));

        View meter = activity.findViewById(R.id.notification_manager_meter);
        meter.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        meter.layout(0, 0, 1080, 480);
        List<String> drawn = new ArrayList<>();
        meter.draw(new Canvas(Bitmap.createBitmap(1080, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(List.of("Blocked today", "1"), drawn);
    }

    @Test
    public void menuSetsTheLockScreenModeThroughTheServiceAndOpensTheAdvancedSettings() throws Exception {
        MobileManagerApplication app = phone();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ComponentName appList = new ComponentName("com.android.settings",
                "com.android.settings.Settings$NotificationAppListActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(appList);
        FunctionActivity activity = openFromHome();
        shownList(activity);

        Menu menu = shadowOf(activity).getOptionsMenu();
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.item_show_when_device_is_locked).isVisible());
        assertTrue(menu.findItem(R.id.item_advanced_settings).isVisible());
        // Only the older NotificationManager handles these two.
        assertFalse(menu.findItem(R.id.item_tutorial).isVisible() || menu.findItem(R.id.item_notification_block_rules).isVisible());
        String hide = app.getString(R.string.lock_screen_notifications_summary_hide);
        for (String choice : new String[] {hide, app.getString(R.string.lock_screen_notifications_summary_disable)}) {
            shadowOf(activity).clickMenuItem(R.id.item_show_when_device_is_locked);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView choices = dialog.getListView();
            assertEquals(3, choices.getCount());
            int at = 0;
            while (!choices.getItemAtPosition(at).toString().equals(choice)) at++;
            choices.performItemClick(null, at, at);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(at, NotificationSettingsHelper.getLockScreenVisibility(app, true));
        }

        shadowOf(activity).clickMenuItem(R.id.item_advanced_settings);
        assertEquals(appList, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
