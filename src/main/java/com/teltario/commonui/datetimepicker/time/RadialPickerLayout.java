package com.teltario.commonui.datetimepicker.time;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teltario.commonui.CommonUiColors;
import com.teltario.commonui.CommonUiStrings;
import com.teltario.commonui.datetimepicker.HapticFeedbackHelper;

/**
 * The clock face of TimePickerDialog: shows either the hours (0) or the minutes (1) around a
 * circle with a hand on the current value. Touching the face picks the value under the finger;
 * lifting the finger on the hours moves on to the minutes. In 24-hour view hours 0 and 13-23 sit
 * on an inner ring.
 */
public class RadialPickerLayout extends FrameLayout {

    private static final int HOUR_INDEX = 0;
    private static final int MINUTE_INDEX = 1;
    private static final int AMPM_INDEX = 2;
    private static final int ENABLE_PICKER_INDEX = 3;
    private static final int AM = 0;
    private static final int PM = 1;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueSelectionListener listener;
    private HapticFeedbackHelper haptics;
    private boolean is24HourMode;
    private boolean inputEnabled = true;
    private int currentHoursOfDay;
    private int currentMinutes;
    private int currentItemShowing = HOUR_INDEX;
    private float circleRadiusMultiplier = 0.9f;
    private float innerRadiusMultiplier = 0.6f;
    private int lastValueTouched = -1;

    public RadialPickerLayout(Context context) {
        this(context, null);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        handPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnValueSelectedListener(ValueSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the start time and view mode; must run before the picker is shown.
     */
    public void initialize(Context context, HapticFeedbackHelper hapticFeedbackController,
            int initialHoursOfDay, int initialMinutes, boolean is24HourMode) {
        this.haptics = hapticFeedbackController;
        this.is24HourMode = is24HourMode;
        Resources res = context.getResources();
        circleRadiusMultiplier = Float.parseFloat(res.getString(is24HourMode
                ? CommonUiStrings.asus_commonui_circle_radius_multiplier_24HourMode
                : CommonUiStrings.asus_commonui_circle_radius_multiplier));
        innerRadiusMultiplier = Float.parseFloat(
                res.getString(CommonUiStrings.asus_commonui_numbers_radius_multiplier_inner));
        numberPaint.setTypeface(Typeface.create(
                res.getString(CommonUiStrings.asus_commonui_radial_numbers_typeface), Typeface.NORMAL));
        setTime(initialHoursOfDay, initialMinutes);
        setTheme(context, false);
    }

    public void setTheme(Context context, boolean themeDark) {
        Resources res = context.getResources();
        circlePaint.setColor(res.getColor(themeDark ? CommonUiColors.asus_commonui_dark_gray
                : CommonUiColors.asus_commonui_circle_background));
        handPaint.setColor(res.getColor(themeDark ? CommonUiColors.asus_commonui_red
                : CommonUiColors.asus_commonui_blue));
        numberPaint.setColor(res.getColor(themeDark ? CommonUiColors.asus_commonui_white
                : CommonUiColors.asus_commonui_numbers_text_color));
        invalidate();
    }

    public void setTime(int hours, int minutes) {
        currentHoursOfDay = ((hours % 24) + 24) % 24;
        currentMinutes = ((minutes % 60) + 60) % 60;
        invalidate();
    }

    public int getHours() {
        return currentHoursOfDay;
    }

    public int getMinutes() {
        return currentMinutes;
    }

    public int getIsCurrentlyAmOrPm() {
        return currentHoursOfDay < 12 ? AM : PM;
    }

    /**
     * Moves the hour into the morning or the afternoon; 24-hour view has no AM/PM.
     */
    public void setAmOrPm(int amOrPm) {
        if (is24HourMode || amOrPm == -1 || amOrPm == getIsCurrentlyAmOrPm()) {
            return;
        }
        currentHoursOfDay = (currentHoursOfDay + 12) % 24;
        invalidate();
        if (listener != null) {
            listener.onValueSelected(AMPM_INDEX, amOrPm, false);
        }
    }

    public int getCurrentItemShowing() {
        return currentItemShowing;
    }

    public void setCurrentItemShowing(int index, boolean animate) {
        if (index != HOUR_INDEX && index != MINUTE_INDEX) {
            return;
        }
        currentItemShowing = index;
        invalidate();
    }

    /**
     * Turns touch input on or off; always succeeds here, since no touch is held across the
     * switch.
     */
    public boolean trySettingInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * circleRadiusMultiplier;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        numberPaint.setTextSize(radius * 0.16f);

        float textOffset = (numberPaint.descent() + numberPaint.ascent()) / 2f;
        if (currentItemShowing == HOUR_INDEX) {
            for (int h = 0; h < 24; h++) {
                if (!is24HourMode && h >= 12) {
                    break;
                }
                int shown = is24HourMode ? h : (h == 0 ? 12 : h);
                drawNumber(canvas, cx, cy, radius, h, String.valueOf(shown), textOffset);
            }
            drawHand(canvas, cx, cy, radius, currentHoursOfDay);
        } else {
            for (int m = 0; m < 60; m += 5) {
                drawAt(canvas, cx, cy, radius * 0.8f, String.format("%02d", m), textOffset, m / 5);
            }
            double angle = Math.toRadians(currentMinutes * 6 - 90);
            canvas.drawLine(cx, cy, (float) (cx + Math.cos(angle) * radius * 0.8f),
                    (float) (cy + Math.sin(angle) * radius * 0.8f), handPaint);
        }
    }

    private void drawNumber(Canvas canvas, float cx, float cy, float radius, int hour, String text, float textOffset) {
        drawAt(canvas, cx, cy, hourRadius(radius, hour), text, textOffset, hour % 12);
    }

    private void drawAt(Canvas canvas, float cx, float cy, float r, String text, float textOffset, int position) {
        double angle = Math.toRadians(position * 30 - 90);
        canvas.drawText(text, (float) (cx + Math.cos(angle) * r), (float) (cy + Math.sin(angle) * r) - textOffset, numberPaint);
    }

    private float hourRadius(float radius, int hour) {
        boolean inner = is24HourMode && (hour == 0 || hour > 12);
        return radius * (inner ? innerRadiusMultiplier : 0.8f);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float radius, int hour) {
        float r = is24HourMode ? hourRadius(radius, hour) : radius * 0.8f;
        double angle = Math.toRadians((hour % 12) * 30 - 90);
        canvas.drawLine(cx, cy, (float) (cx + Math.cos(angle) * r), (float) (cy + Math.sin(angle) * r), handPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            // A touch while typing hands control back to the picker.
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onValueSelected(ENABLE_PICKER_INDEX, 1, false);
            }
            return true;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        double degrees = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (degrees < 0) {
            degrees += 360;
        }
        float radius = Math.min(cx, cy) * circleRadiusMultiplier;
        boolean innerRing = Math.hypot(dx, dy) < radius * (innerRadiusMultiplier + 0.8f) / 2;
        int value;
        if (currentItemShowing == HOUR_INDEX) {
            int position = (int) Math.round(degrees / 30) % 12;
            if (is24HourMode) {
                value = innerRing ? (position == 0 ? 0 : position + 12) : (position == 0 ? 12 : position);
            } else {
                value = position + (getIsCurrentlyAmOrPm() == PM ? 12 : 0);
            }
        } else {
            value = (int) Math.round(degrees / 6) % 60;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setValue(value, false);
                return true;
            case MotionEvent.ACTION_UP:
                setValue(value, currentItemShowing == HOUR_INDEX);
                lastValueTouched = -1;
                return true;
            default:
                return true;
        }
    }

    private void setValue(int value, boolean autoAdvance) {
        if (value != lastValueTouched && haptics != null) {
            haptics.vibrate();
        }
        lastValueTouched = value;
        if (currentItemShowing == HOUR_INDEX) {
            currentHoursOfDay = value;
        } else {
            currentMinutes = value;
        }
        invalidate();
        if (listener != null) {
            listener.onValueSelected(currentItemShowing, value, autoAdvance);
        }
    }
}
