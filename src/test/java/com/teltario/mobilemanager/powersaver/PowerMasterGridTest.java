package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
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
}
