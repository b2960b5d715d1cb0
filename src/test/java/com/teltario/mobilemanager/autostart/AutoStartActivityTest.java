package com.teltario.mobilemanager.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.TileService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.HostActivityManagerShadow;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** The auto-start manager, as the clear-memory notification and the tile open it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AutoStartActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installWithBootReceiver(app, "com.example.game", "com.example.game", 10077,
                "/data/app/com.example.game/base.apk");
        ApplicationsPool.getInstance(app).reload();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an enabled app whose one receiver makes it an auto-start candidate. */
    public static void installWithBootReceiver(Application app, String pkg, String label, int uid, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = sourceDir;
        ActivityInfo receiver = new ActivityInfo();
        receiver.name = pkg + ".BootReceiver";
        receiver.packageName = pkg;
        receiver.applicationInfo = info.applicationInfo;
        info.receivers = new ActivityInfo[] {receiver};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitFor(android.app.Activity activity, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing shows " + text);
    }

    @Test
    public void denyingAnAppWritesItsAppOpAndTheListShowsIt() throws Exception {
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class,
                new Intent().putExtra("intent_source", 1)).setup().get();
        View row = (View) waitFor(activity, "com.example.game").getParent().getParent();
        Switch perm = row.findViewById(R.id.switch_perm);
        assertTrue(perm.isChecked());

        perm.performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int mode = ((MobileManagerApplication) app).getService().checkOp(
                AppOpsVariables.OP_AUTO_RUN, 10077, "com.example.game");
        assertEquals(1, mode);
        // The list is rebuilt from the service: the app now sits in the denied section.
        waitFor(activity, activity.getString(R.string.auto_start_denied_status, 1));
    }

    @Test
    public void quickSettingsTileOpensTheManager() throws Exception {
        AutoStartTileService tile = Robolectric.buildService(AutoStartTileService.class).create().get();
        // The system's Quick Settings host binds the tile; a tile's activity starts through it.
        final IQSService host = (IQSService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IQSService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        ((PendingIntent) args[1]).send();
                    }
                    return null;
                });
        tile.onBind(new Intent().putExtra(TileService.EXTRA_SERVICE, new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return host;
            }
        }).putExtra(TileService.EXTRA_TOKEN, new Binder()));
        tile.onClick();
        assertEquals(AutoStartActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultsScreenTitlesItsThreeCategoryTabs() throws Exception {
        // The power master's auto-start screen (the newest container) pages the same lists.
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new AutoStartDefaults()).commitNow();
        for (int title : new int[] {R.string.app_recently_installed, R.string.app_download, R.string.app_preload}) {
            waitFor(activity, activity.getString(title));
        }
    }

    /** A quick tap on a tab while the scrolled strip still glides selects the tab under the finger. */
    @Test
    @Config(qualifiers = "w160dp")
    public void tapOnTheScrolledTabStripSelectsTheTabUnderTheFinger() throws Exception {
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new AutoStartDefaults()).commitNow();
        waitFor(activity, activity.getString(R.string.app_preload));
        HorizontalScrollView strip = activity.findViewById(R.id.scroll_tab);
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        View last = tabHost.getTabWidget().getChildAt(2);
        strip.scrollTo(last.getLeft(), 0);
        strip.smoothScrollBy(1, 0);
        float x = last.getLeft() - strip.getScrollX() + 1;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(2, tabHost.getCurrentTab());
    }

    /** The app names the page lists, in order. */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            if (name != null) {
                names.append(name.getText()).append(' ');
            }
        }
        return names.toString().trim();
    }

    @Test
    public void sortingByNameReordersTheAppsListedByMemory() throws Exception {
        // A second app that holds more memory than the game; its label comes from its APK.
        installWithBootReceiver(app, "com.example.notes", "Notes", 10078,
                java.io.File.createTempFile("base", ".apk").getPath());
        ApplicationsPool.getInstance(app).reload();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : new String[] {"com.example.game", "com.example.notes"}) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    pkg, processes.size() + 4000, new String[] {pkg});
            process.uid = 10077 + processes.size();
            processes.add(process);
            ((HostActivityManagerShadow) Shadow.extract(am)).setProcessPss(process.pid, (processes.size() == 1 ? 50 : 200) * 1024);
        }
        shadowOf(am).setProcesses(processes);

        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        ListView list = (ListView) waitFor(activity, "com.example.game").getParent().getParent().getParent();
        assertEquals("Notes com.example.game", names(list));
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(R.id.item_sort));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        for (int i = 0; i < 100 && !names(list).startsWith("com"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("com.example.game Notes", names(list));
    }

    @Test
    public void restoreResetsEveryAppToTheDefaultsAndReboots() throws Exception {
        // The user allowed a downloaded app that pure mode (the default) denies.
        ((MobileManagerApplication) app).getService().setAppOpMode(AppOpsVariables.OP_AUTO_RUN,
                10077, "com.example.game", AppOpsManager.MODE_ALLOWED);
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class,
                new Intent().putExtra("intent_source", 2)).setup().get();
        // Source 2 opens the settings once; restore asks, then allows every app, applies the
        // pure mode defaults again and reboots.
        View restore = waitFor(activity, activity.getString(R.string.auto_start_menu_restore));
        while (!(restore.getParent() instanceof ListView)) {
            restore = (View) restore.getParent();
        }
        ListView settings = (ListView) restore.getParent();
        int position = settings.getPositionForView(restore);
        settings.performItemClick(restore, position, settings.getItemIdAtPosition(position));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(AppOpsManager.MODE_IGNORED, ((MobileManagerApplication) app).getService()
                .checkOp(AppOpsVariables.OP_AUTO_RUN, 10077, "com.example.game"));
        assertEquals("Reset auto start state",
                shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons().get(0));
        assertFalse(app.getSharedPreferences("auto_start", 0).getBoolean("enable_clear_memory_lock", true));
    }
}
