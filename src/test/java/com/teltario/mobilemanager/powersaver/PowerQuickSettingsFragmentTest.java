package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerQuickSettingsFragmentTest {

    @Test
    public void togglesWriteTheirSettingsThroughTheServiceAndThePowerSaver() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // The app has bound its services before the user opens the screen.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(DetectBatteryDrainingAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The timeout steps from 1 minute to 2 through the mobile manager service.
        activity.findViewById(R.id.screen_timeout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // Airplane mode goes through the power saver.
        activity.findViewById(R.id.airplane).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Global.getInt(settings, Settings.Global.AIRPLANE_MODE_ON, -1));
    }

    @Test
    public void aTimeoutBelowFifteenSecondsStepsToFifteen() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(DetectBatteryDrainingAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.screen_timeout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }
}
