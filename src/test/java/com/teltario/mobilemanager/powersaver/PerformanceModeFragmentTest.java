package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemProperties;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PerformanceModeFragmentTest {

    @Test
    public void doubleBatteryLifeTurnsOnOnlyAfterTheConfirmation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(R.id.container);
        activity.setContentView(host);
        activity.getFragmentManager().beginTransaction().add(R.id.container, new PerformanceModeFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Switch doubleLife = activity.findViewById(R.id.double_battery_switch);
        doubleLife.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SystemProperties.getInt("persist.sys.extbatterylife", 0));

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SystemProperties.getInt("persist.sys.extbatterylife", 0));
    }
}
