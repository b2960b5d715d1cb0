package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TriggerLevelFragmentTest {

    @Test
    public void turningTheSwitchOnSetsTheLevelInThePowerSaver() {
        Activity activity = Robolectric.buildActivity(TriggerLevelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Switch trigger = activity.findViewById(R.id.trigger_switch);
        trigger.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, RuntimeEnvironment.getApplication()
                .getSharedPreferences("powersaver_state", Context.MODE_PRIVATE).getInt("trigger_level", 0));
    }
}
