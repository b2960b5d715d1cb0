package com.teltario.commonui.datetimepicker.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltario.commonui.CommonUiResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerDialogTest {

    private Activity activity;
    private int[] chosen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.R.style.Theme_Material_Light);
        chosen = null;
    }

    private TimePickerDialog show(int hour, int minute, boolean is24) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                chosen = new int[] { hourOfDay, minute };
            }
        }, hour, minute, is24);
        dialog.show(activity.getFragmentManager(), "time");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void type(View view, int... keyCodes) {
        for (int keyCode : keyCodes) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    private static String header(TimePickerDialog dialog) {
        View v = dialog.getView();
        return ((TextView) v.findViewById(CommonUiResourceIds.asus_commonui_hours)).getText() + ":"
                + ((TextView) v.findViewById(CommonUiResourceIds.asus_commonui_minutes)).getText();
    }

    @Test
    public void doneReportsTheStartTimeAndClosesTheDialog() {
        TimePickerDialog dialog = show(23, 5, true);
        assertEquals("23:05", header(dialog));

        dialog.getView().findViewById(CommonUiResourceIds.asus_commonui_done_button).performClick();

        assertEquals(23, chosen[0]);
        assertEquals(5, chosen[1]);
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void typedDigitsSetTheTimeOnEnter() {
        TimePickerDialog dialog = show(8, 0, true);
        View hours = dialog.getView().findViewById(CommonUiResourceIds.asus_commonui_hours);

        // "2","4","5" can only be hour 2 and 45 minutes; a fourth digit is refused.
        type(hours, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_7);
        type(hours, KeyEvent.KEYCODE_ENTER);

        assertEquals(2, chosen[0]);
        assertEquals(45, chosen[1]);
    }

    @Test
    public void anIncompleteEntryBlocksEnterAndDeleteRestoresPlaceholders() {
        TimePickerDialog dialog = show(8, 0, true);
        View hours = dialog.getView().findViewById(CommonUiResourceIds.asus_commonui_hours);

        type(hours, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER);
        assertNull(chosen);
        assertFalse(dialog.getView().findViewById(CommonUiResourceIds.asus_commonui_done_button).isEnabled());

        type(hours, KeyEvent.KEYCODE_DEL);
        assertEquals("--:--", header(dialog));
    }

    @Test
    public void touchingTheClockPicksTheHourThenMovesToMinutes() {
        TimePickerDialog dialog = show(8, 0, false);
        RadialPickerLayout picker = (RadialPickerLayout) dialog.getView()
                .findViewById(CommonUiResourceIds.asus_commonui_time_picker);
        picker.layout(0, 0, 400, 400);

        // Straight right of the centre is 3 o'clock; the morning stays the morning.
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 360, 200, 0));

        assertEquals(3, picker.getHours());
        assertEquals("3:00", header(dialog));
        assertEquals(1, picker.getCurrentItemShowing());
    }
}
