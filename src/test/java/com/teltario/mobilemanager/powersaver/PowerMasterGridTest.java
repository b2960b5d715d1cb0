package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.widget.GridView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerMasterGridTest {

    @Test
    public void eachButtonOfTheNineButtonGridOpensItsScreen() {
        SystemProperties.set("persist.mobilemanager.powermaster.maxlayout", "1");
        SystemProperties.set("ro.build.smartcharging", "1");
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(PowerSaverSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.functionGrid);
        FragmentManager fragments = activity.getFragmentManager();
        Class<?>[] screens = {BatteryCareFragment.class, UltraSavingFragment.class, PowerOptimizeFragment.class,
                AutoStartDefaults.class, AppStandbyFragment.class, PowerMasterFragment.class,
                CustomModeFragment.class, PowerQuickSettingsFragment.class, PowerMasterFragment.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
            fragments.executePendingTransactions();
            assertEquals(screens[i], fragments.findFragmentById(R.id.container).getClass());
            fragments.popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Boost binds the boost service, asks it and lets it go; battery usage opens the system's page.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());

        // Without battery care the first button is double battery life.
        SystemProperties.set("ro.build.smartcharging", "0");
        activity = Robolectric.buildActivity(PowerSaverSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.functionGrid);
        grid.getAdapter().getView(0, null, grid).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(PerformanceModeFragment.class,
                activity.getFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void batteryCareTileOpensBatteryCareAndBackReturnsToTheGrid() {
        SystemProperties.set("persist.mobilemanager.powermaster.maxlayout", "1");
        SystemProperties.set("ro.build.smartcharging", "1");
        Activity activity = Robolectric.buildActivity(PowerSaverSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.functionGrid);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Battery care sets the power saver up as it resumes; the grid, paused, hears nothing of it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryCareFragment.class, activity.getFragmentManager().findFragmentById(R.id.container).getClass());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PowerMasterFragment.class, activity.getFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void optimisationScanCardShortensTheScreenTimeout() throws Exception {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        // A user app left out of battery optimisation.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(game.packageName, true);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(PowerMasterActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mobilemanager://powermaster/BatteryDrainingPage"))).setup().get();
        // The scan waits at most two seconds for its counts, then shows the cards.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();

        ListView cards = activity.findViewById(R.id.optimizeListview);
        View timeoutCard = null;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            View card = cards.getAdapter().getView(i, null, cards);
            if (((TextView) card.findViewById(R.id.itemTitle)).getText().toString().contains("120"))
                timeoutCard = card;
            shown.append(((TextView) card.findViewById(R.id.itemDescription)).getText()).append('|');
        }
        // Settings counts the apps left out of battery optimisation.
        assertTrue(shown.toString(), shown.toString().contains("1 apps are not optimized"));
        timeoutCard.findViewById(R.id.itemCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }
}
