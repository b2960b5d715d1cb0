package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.powersaver.PowerSaverStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PowerSaverSettingsTest {

    private static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(PowerSaverSettings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts the view draws. */
    static String drawn(View view) {
        final StringBuilder texts = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('|');
            }
        });
        return texts.toString();
    }

    @Test
    public void homeGridPowerTileOpensThePowerMasterMeter() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Activity home = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) home.findViewById(R.id.funGrid)).getChildAt(0).performClick();
        // The power saver program's entry screen hands over to the app's power screen.
        Robolectric.buildActivity(com.teltario.powersaver.PowerSaverSettings.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Activity power = start(shadowOf(app).getNextStartedActivity());

        assertTrue(power.getFragmentManager().findFragmentById(R.id.container) instanceof PowerMasterFragment);
        String meter = drawn(power.findViewById(R.id.power_saver_meter));
        assertTrue(meter, meter.startsWith("42|%|" + power.getString(R.string.service_mode_item_title_balance)));
        assertEquals("86°F", ((TextView) power.findViewById(R.id.temperature_value)).getText().toString());
    }

    @Test
    public void dischargingBatteryShowsTheUsageTimeLeft() {
        Activity power = start(new Intent());
        // The phone's next battery report: discharging at 57 %.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(power.getString(R.string.battery_info_status_remaining_usage),
                ((TextView) power.findViewById(R.id.status_title)).getText().toString());
    }

    @Test
    public void powerEntryBranches() {
        // Battery care asked for by the extras opens over the power master grid.
        SystemProperties.set("ro.build.smartcharging", "1");
        Activity activity = start(new Intent().putExtra("start_battery_care", true));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof BatteryCareFragment);
        activity.onBackPressed();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PowerMasterFragment);

        // A power saver too old for power master gets the legacy power saver screen.
        PowerSaverStandIn.install(RuntimeEnvironment.getApplication(), 1520000105);
        activity = start(new Intent().putExtra("start_battery_care", true));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PowerSavingFragment);
    }

    @Test
    public void batteryCareFromTheExtrasOpensOnceAcrossARecreate() {
        SystemProperties.set("ro.build.smartcharging", "1");
        ActivityController<PowerSaverSettings> controller = Robolectric.buildActivity(PowerSaverSettings.class,
                new Intent().putExtra("start_battery_care", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone turns, and back then leaves battery care for the grid.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.container) instanceof PowerMasterFragment);
    }
}
