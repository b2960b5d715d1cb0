package com.teltario.mobilemanager.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.os.Looper;
import android.widget.GridView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.uservoice.uservoicesdk.activity.PortalActivity;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

    private FunctionActivity start() {
        ActivityController<FunctionActivity> controller = Robolectric.buildActivity(FunctionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void homeShowsTheFunctionGridWithTheServiceConnected() {
        FunctionActivity activity = start();
        assertNotNull(ApplicationsPool.getService());
        GridView grid = (GridView) activity.findViewById(R.id.funGrid);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.append(grid.getAdapter().getItem(i)).append('|');
        }
        assertTrue(labels.toString(), labels.toString().contains("Auto-start manager|Data usage|Notifications|"));
        assertTrue(labels.toString(), labels.toString().contains("Virus scanner|"));
    }

    @Test
    public void boostButtonBoostsThroughTheBoostServiceOnceInTenSeconds() throws Exception {
        FunctionActivity activity = start();
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        assertEquals(0, app.getBoostService().getLastBoostTime());

        activity.findViewById(R.id.boostBtn).performClick();
        long boosted = app.getBoostService().getLastBoostTime();
        assertTrue(boosted > 0);

        // A second tap within ten seconds only says the system is optimized.
        activity.findViewById(R.id.boostBtn).performClick();
        assertEquals(boosted, app.getBoostService().getLastBoostTime());
        assertEquals(activity.getString(R.string.system_optimized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuOpensTheFunctionSettings() {
        FunctionActivity activity = start();
        assertTrue(!shadowOf(activity).getOptionsMenu().findItem(R.id.item_help).isVisible());
        shadowOf(activity).clickMenuItem(R.id.item_settings);
        activity.getFragmentManager().executePendingTransactions();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FunctionSettingsFragment);
    }

    /** Another program opens the oldest function settings through the fragment extra; taps on its rows. */
    @Test
    public void functionSettingsSwitchWritesAndFeedbackOpensThePortal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                .putExtra("extra_fragment_name", FunctionSettings.class.getName());
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        boolean pure = activity.getSharedPreferences("auto_start", 0).getBoolean("pure_mode", true);
        tap(settings, "pure_mode");
        assertEquals(!pure, activity.getSharedPreferences("auto_start", 0).getBoolean("pure_mode", pure));
        tap(settings, "user_voice");
        assertEquals(PortalActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the power saver the oldest function settings drop its rows, and stay open when the user comes back. */
    @Test
    public void functionSettingsWithoutThePowerSaverReopen() {
        ApplicationsPool pool = ApplicationsPool.getInstance(RuntimeEnvironment.getApplication());
        android.content.pm.PackageInfo saver = pool.getPackageInfo("com.teltario.powersaver");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(saver.packageName);
        pool.reload();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                .putExtra("extra_fragment_name", FunctionSettings.class.getName());
        ActivityController<FunctionActivity> controller = Robolectric.buildActivity(FunctionActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        PreferenceFragment settings = (PreferenceFragment) controller.get().getFragmentManager()
                .findFragmentById(R.id.container);
        assertNull(settings.findPreference("add_power_shortcut"));
        assertNull(settings.findPreference("low_bat"));
        // The pool outlives the test: it gets the power saver back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(saver);
        pool.reload();
    }

    /** Each of the three settings screens shows each row once, and only rows that its code handles. */
    @Test
    public void eachSettingsScreenShowsItsOwnRowsOnce() {
        FunctionActivity home = start();
        shadowOf(home).clickMenuItem(R.id.item_settings);
        home.getFragmentManager().executePendingTransactions();
        assertRows(home, home.getString(R.string.function_menu_settings_create_power_boost_shortcut),
                home.getString(R.string.function_menu_settings_create_power_saver_shortcut));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                .putExtra("extra_fragment_name", FunctionSettings.class.getName());
        assertRows(Robolectric.buildActivity(FunctionActivity.class, intent).setup().get(), "add_boost_shortcut",
                "add_power_shortcut", "low_bat", "pure_mode", "enable_clear_memory", "enable_notifications",
                "high_data_usage_alert", "user_voice");

        assertRows(Robolectric.buildActivity(FunctionSettingsActivity.class).setup().get(), "add_boost_shortcut",
                "add_power_shortcut", "low_bat", "show_warning_actionbar", "pure_mode", "enable_clear_memory",
                "version_name");
    }

    private static void assertRows(android.app.Activity activity, String... handled) {
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        java.util.List<String> shown = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.preference.Preference row = (android.preference.Preference) list.getAdapter().getItem(i);
            if (!(row instanceof android.preference.PreferenceCategory)) {
                shown.add(row.getKey());
            }
        }
        assertTrue(shown.toString(), !shown.isEmpty() && java.util.Arrays.asList(handled).containsAll(shown)
                && new java.util.HashSet<String>(shown).size() == shown.size());
    }

    /** The paged function menus (newest and older) show their grid; a tile opens its screen. */
    @Test
    public void menuPagesShowTheirGridAndOpenTheirScreens() {
        for (String page : new String[] {AppInstallChecker.class.getName(), FunctionMenu.class.getName()}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                    .putExtra("extra_fragment_name", page);
            FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = (GridView) activity.findViewById(R.id.functionButtonGrid);
            assertEquals(page, 5, grid.getChildCount() - (page.endsWith("Checker") ? 1 : 0));
            android.view.View notifications = grid.getChildAt(3);
            assertEquals("Notifications", ((android.widget.TextView) notifications.findViewById(R.id.funText)).getText().toString());
            assertTrue(notifications.isShown() && notifications.getHeight() > 0);
            notifications.performClick();
            activity.getFragmentManager().executePendingTransactions();
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
            assertTrue(page + " " + shown, shown instanceof com.teltario.mobilemanager.notification.NotificationManagerFragment
                    || shown instanceof com.teltario.mobilemanager.notification.NotificationManager);
        }
    }

    private static void tap(PreferenceFragment settings, String key) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(key);
    }
}
