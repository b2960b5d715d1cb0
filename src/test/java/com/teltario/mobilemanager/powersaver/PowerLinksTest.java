package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AutoStartFragment;
import com.teltario.mobilemanager.optimize.BackgroundAppFragment;
import com.teltario.mobilemanager.optimize.BoostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The power screens that deep links and Settings' search open, as the system resolves them. */
@RunWith(RobolectricTestRunner.class)
public class PowerLinksTest {

    private static Class<?> opens(String link) throws Exception {
        return open(link).getClass();
    }

    private static Fragment open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = link.contains("://") ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                : new Intent().setClassName(app, "com.teltario.mobilemanager.powersaver." + link);
        String name = app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0)
                .activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachLinkAndSearchTargetOpensItsScreen() throws Exception {
        assertEquals(TriggerLevelFragment.class, opens("mobilemanager://powermaster/SwitchByBatteryLevel"));
        assertEquals(PowerSaverSchedulerFragment.class, opens("mobilemanager://powermaster/SwitchBySchedule?showBackKey=true"));
        assertEquals(ScheduledChargingFragment.class, opens("mobilemanager://powermaster/ScheduledCharging"));
        assertEquals(PowerOptimizeFragment.class, opens("mobilemanager://powermaster/BatteryDrainingPage"));
        assertEquals(PowerMasterFragment.class, opens("mobilemanager://powermaster/NoSuchPage"));
        assertEquals(ListAllModesFragment.class, opens("mobile_manager://battery/SystemModes"));
        assertEquals(BatteryCareFragment.class, opens("mobile_manager://battery/BatteryCare"));
        assertEquals(ListAllModesFragment.class, opens("SystemModesActivity"));
        assertEquals(TriggerLevelFragment.class, opens("LowBatteryPowerSavingActivity"));
        assertEquals(PowerSaverSchedulerFragment.class, opens("ScheduledPowerSavingActivity"));
        assertEquals(BatteryCareFragment.class, opens("BatteryCareActivity"));
        assertEquals(PowerQuickSettingsFragment.class, opens("DetectBatteryDrainingAppsActivity"));
        assertEquals(AutoStartFragment.class, opens("AutoStartManagerActivity"));
        assertEquals(BoostFragment.class, opens("SystemOptimizeBoostActivity"));
        assertEquals(BackgroundAppFragment.class, opens("SystemOptimizeBatteryAppActivity"));
        assertEquals(com.teltario.mobilemanager.optimize.AutoStartFragment.class, opens("SystemOptimizeAutoStartActivity"));
        assertEquals(CustomModeSettingsFragment.class, opens("mobile_manager://battery/SystemModeSettings/Durable"));
    }

    @Test
    public void systemModeSettingsChoiceGoesToThePowerSaver() throws Exception {
        PreferenceFragment settings = (PreferenceFragment) open("mobile_manager://system_mode_settings/XMode");
        Preference network = settings.findPreference("key_network");
        network.performClick(settings.getPreferenceScreen());
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        shadowOf(choices).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // "Disconnect immediately" is the power saver's network state 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("powersaver_state", Context.MODE_PRIVATE)
                .getInt("network", -1));
        assertEquals(settings.getString(R.string.disconnect_immediately), network.getSummary().toString());
    }
}
