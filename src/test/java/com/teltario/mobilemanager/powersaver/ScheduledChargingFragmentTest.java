package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teltario.commonui.CommonUiResourceIds;
import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduledChargingFragmentTest {

    @Test
    public void pickingTheStartTimeStoresItInThePowerSaver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(R.id.container);
        activity.setContentView(host);
        activity.getFragmentManager().beginTransaction().add(R.id.container, new ScheduledChargingFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.start_time_button).performClick();
        activity.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("start_time_picker");
        RadialPickerLayout clock = (RadialPickerLayout) picker.getView().findViewById(CommonUiResourceIds.asus_commonui_time_picker);
        clock.layout(0, 0, 400, 400);
        // 9 o'clock, left of the centre; the 22:00 default start is in the evening, so 21:00.
        long now = SystemClock.uptimeMillis();
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 200, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 200, 0));
        picker.getView().findViewById(CommonUiResourceIds.asus_commonui_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        long stored = RuntimeEnvironment.getApplication().getSharedPreferences("powersaver_state", Context.MODE_PRIVATE)
                .getLong("charging_start_time", -1);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(stored);
        assertEquals(21, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));
    }
}
