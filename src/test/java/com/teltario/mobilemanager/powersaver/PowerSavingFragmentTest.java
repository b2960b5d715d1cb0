package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.teltario.mobilemanager.R;
import com.teltario.powersaver.PowerSaverStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerSavingFragmentTest {

    @Test
    public void legacyPowerSaverTogglesTheTimeoutAndSwitchesModes() {
        // A power saver without power master: the entry shows the legacy power saver screen.
        PowerSaverStandIn.install(RuntimeEnvironment.getApplication(), 1520000105);
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(PowerSaverSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PowerSavingFragment);

        // The timeout toggle steps from 1 minute to 2 through the mobile manager service.
        activity.findViewById(R.id.screen_timeout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // Row 3 of the mode list is the ultra saving mode; the meter shows it.
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        String meter = PowerSaverSettingsTest.drawn(activity.findViewById(R.id.power_saver_meter));
        assertTrue(meter, meter.contains(activity.getString(R.string.service_mode_item_title_ultra_saving)));
    }
}
