package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


@RunWith(RobolectricTestRunner.class)
public class PowerSaverSchedulerFragmentTest {

    @Test
    public void turningTheScheduleOnSetsTheStartAndDueAlarmsAndThePowerSaversWindow() {
        // Outside the default 23:00 to 08:00 window whatever this machine's hour: the phone's time
        // zone is one in which it is now about noon.
        int offset = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        offset = offset < -11 ? offset + 24 : offset;
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
        try {
            turnTheScheduleOn();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    private void turnTheScheduleOn() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(PowerSaverSchedulerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((Switch) activity.findViewById(R.id.key_scheduler_switch)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The start (10050) and due (10060) alarms, and the switch alarm (10070) that applies a
        // changed window at once, all go to the power saver.
        java.util.Set<Integer> ids = new java.util.TreeSet<Integer>();
        long startAlarm = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("action_scheduler_in_power_saver", fired.getAction());
            int id = fired.getIntExtra("key_scheduler_alarm_id", 0);
            ids.add(id);
            if (id == 10050) {
                startAlarm = alarm.triggerAtTime;
            }
        }
        assertEquals("[10050, 10060, 10070]", ids.toString());
        String start = app.getSharedPreferences("powersaver_state", Context.MODE_PRIVATE)
                .getString("scheduler_start_time", "");
        assertEquals(startAlarm, Long.parseLong(start));
        assertTrue(startAlarm > System.currentTimeMillis());
    }

    @Test
    public void theStartTimePickerSetsTheShownStartTime() {
        Activity activity = Robolectric.buildActivity(PowerSaverSchedulerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.start_time_button).performClick();
        activity.getFragmentManager().executePendingTransactions();
        com.teltario.commonui.datetimepicker.time.TimePickerDialog picker =
                (com.teltario.commonui.datetimepicker.time.TimePickerDialog)
                        activity.getFragmentManager().findFragmentByTag("start_time_picker");
        // Touch 3 o'clock on the clock face (the 23:00 start is in the afternoon, so 15:00) and confirm.
        com.teltario.commonui.datetimepicker.time.RadialPickerLayout clock =
                (com.teltario.commonui.datetimepicker.time.RadialPickerLayout) picker.getView()
                        .findViewById(com.teltario.commonui.CommonUiResourceIds.asus_commonui_time_picker);
        clock.layout(0, 0, 400, 400);
        long now = android.os.SystemClock.uptimeMillis();
        clock.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 360, 200, 0));
        clock.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 360, 200, 0));
        picker.getView().findViewById(com.teltario.commonui.CommonUiResourceIds.asus_commonui_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((android.widget.TextView) activity.findViewById(R.id.start_time_textview)).getText().toString();
        assertTrue(shown, shown.contains("15:00") || shown.contains("3:00"));
    }
}
