package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemProperties;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The power master's reverse-charging guide and battery-safety checklist, as the grid opens them
 * into the power screen's container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerMasterGuidesTest {

    private static Activity show(Fragment fragment) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void reverseChargingGuideShowsTheManualStepsOnAManualDevice() {
        SystemProperties.set("ro.sys.reversecharging", "1");
        Activity activity = show(new UltraSavingFragment());

        assertEquals(activity.getString(R.string.reverse_charging_comm_step_3_manual),
                ((TextView) activity.findViewById(R.id.guide3)).getText().toString());
        assertEquals("3.", ((TextView) activity.findViewById(R.id.bullet3)).getText().toString());
        assertEquals(activity.getString(R.string.power_master_reverse_charge), activity.getActionBar().getTitle());
    }

    @Test
    public void safetyChecklistListsTheChecksTheDeviceMaskEnables() {
        // Bits are read from the right: 0b000000000110 enables checks 1 and 2.
        SystemProperties.set("sys.debug.batsafty", "000000000110");
        Activity activity = show(new CustomModeFragment());

        GridView checks = activity.findViewById(R.id.function_list);
        assertEquals(2, checks.getAdapter().getCount());
        String[] labels = activity.getResources().getStringArray(R.array.security_guard_label);
        TextView first = checks.getAdapter().getView(0, null, checks).findViewById(R.id.label);
        assertEquals(labels[1], first.getText().toString());
    }
}
