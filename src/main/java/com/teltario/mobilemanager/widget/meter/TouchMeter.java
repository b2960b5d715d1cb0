/*
 * Reports touches that land inside a circle around the view center to an OnTouchMeterListener.
 * Whether touches are reported starts as isTouchAllowed decides at construction and can be changed
 * with setTouchEnable, while notifyTouchMeter calls the listener regardless.
 */
package com.teltario.mobilemanager.widget.meter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchMeter extends BaseMeter {

    private static final String TAG = "TouchMeter";
    private static double TOUCH_RATIO = 0.8;
    private boolean touchEnabled;
    private OnTouchMeterListener listener;

    public interface OnTouchMeterListener {
        void onTouchMeter();
    }

    public TouchMeter(Context context) {
        super(context);
        initTouchEnabled();
    }

    public TouchMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchEnabled();
    }

    /**
     * The circle has a radius of 0.8 × innerRadius around the view center; with innerRadius 100
     * the limit is 6400, so a point 60 to the right of and 50 below the center (3600 + 2500) is
     * inside.
     */
    private boolean isInsideTouchArea(int x, int y) {
        final float baseX = getWidth() / 2f;
        final float baseY = getHeight() / 2f;
        final int radius = getInnerRadius();

        return (((int) Math.pow(x - baseX, 2)) + ((int) Math.pow(y - baseY, 2)) <= ((int) Math.pow(radius * TOUCH_RATIO, 2)));
    }

    /**
     * Runs from the constructors, before any subclass fields are initialized, so an override of
     * isTouchAllowed cannot rely on them.
     */
    private void initTouchEnabled() {
        touchEnabled = isTouchAllowed();
    }

    /**
     * Initial value of whether touches inside the meter notify the
     * OnTouchMeterListener. Disabled by default; subclasses may override it.
     */
    protected boolean isTouchAllowed() {
        return false;
    }

    public void notifyTouchMeter() {
        if (listener != null) {
            listener.onTouchMeter();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Fires for every event inside the area, including moves, not only taps; the event is
        // passed on to the superclass either way.
        if (touchEnabled) {
            if (isInsideTouchArea(x, y) && listener != null) {
                listener.onTouchMeter();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchMeterListener(OnTouchMeterListener listener) {
        this.listener = listener;
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }
}
