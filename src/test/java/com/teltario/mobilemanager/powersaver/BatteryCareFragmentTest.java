package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Switch;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryCareFragmentTest {

    @Test
    public void batteryCareOnStartsScheduledChargingOnAPhoneWithoutSmartCharging() {
        Activity activity = Robolectric.buildActivity(BatteryCareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences powerSaver = RuntimeEnvironment.getApplication()
                .getSharedPreferences("powersaver_state", Context.MODE_PRIVATE);
        assertFalse(powerSaver.getBoolean("charging_scheduler_enabled", false));

        ((Switch) activity.findViewById(R.id.battery_care_switch)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Scheduled charging is the mode battery care keeps when none was chosen.
        assertTrue(powerSaver.getBoolean("charging_scheduler_enabled", false));
    }
}
