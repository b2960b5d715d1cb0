/*
 * A seek bar with a custom thumb whose touches on the thumb are treated as clicks rather than
 * drags. It also keeps a hint flag that is cleared four seconds after the last progress change.
 * Drags that start off the thumb, or that move more than 25 pixels away from it, go to the normal
 * SeekBar handling. Listener calls pass through an inner listener that is registered with the base
 * class and forwards each event to the caller's listener.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.teltario.mobilemanager.R;

public class MegaByteSelector extends SeekBar {

    /**
     * Tolerance in pixels, checked separately on each axis, for a touch to still count as a click
     * on the thumb.
     */
    private static final int MAX_CLICK_DISTANCE = 25;
    /**
     * Set to Integer.MAX_VALUE when there is no thumb press, so every distance check against it
     * fails.
     */
    private float downX;
    private float downY;
    protected Paint hintPaint;
    Handler mHandler;
    SeekBar.OnSeekBarChangeListener progressListener;
    /**
     * Cleared by resetRunnable; while true, each progress change redraws the thumb and restarts
     * the four-second reset timer.
     */
    boolean showHint;
    Runnable resetRunnable;

    /**
     * The only listener registered with the base class; it passes every event on to
     * progressListener, if one is set.
     */
    private class HintSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progressListener != null) {
                progressListener.onProgressChanged(seekBar, progress, fromUser);
            }
            if (showHint) {
                getThumb().invalidateSelf();
                // Removing the pending reset before posting keeps one timer, so the hint clears
                // 4000 ms after the last change, not the first.
                mHandler.removeCallbacks(resetRunnable);
                mHandler.postDelayed(resetRunnable, 4000L);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            if (progressListener != null) {
                progressListener.onStartTrackingTouch(seekBar);
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (progressListener != null) {
                progressListener.onStopTrackingTouch(seekBar);
            }
        }
    }

    private class ResetPressRunnable implements Runnable {
        public void run() {
            showHint = false;
            invalidate();
        }
    }

    public MegaByteSelector(Context context) {
        super(context);
        resetRunnable = new ResetPressRunnable();
        init();
    }

    public MegaByteSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetRunnable = new ResetPressRunnable();
        init();
    }

    private void init() {
        Context context = getContext();
        // Bound to the main looper so the reset runs on the UI thread, where invalidate must be
        // called.
        mHandler = new Handler(context.getMainLooper());
        Resources res = context.getResources();
        Drawable thumb = res.getDrawable(R.drawable.asus_mobilemanager_ic_ballon_green);
        setThumb(thumb);
        hintPaint = new TextPaint();
        hintPaint.setColor(0xffffffff);
        hintPaint.setAntiAlias(true);
        hintPaint.setStyle(Paint.Style.STROKE);
        hintPaint.setStrokeCap(Paint.Cap.BUTT);
        hintPaint.setTextSize(res.getDimensionPixelSize(R.dimen.widget_seekbar_hint_text_size));
        // Calls the base method directly because this class's override only stores the caller's
        // listener.
        super.setOnSeekBarChangeListener(new HintSeekBarListener());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable thumb = getThumb();
        Drawable progress = getProgressDrawable();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The measured height grows by both intrinsic heights, e.g. 40 + 30 + 8 = 78 px.
        height += thumb.getIntrinsicHeight();
        height += progress.getIntrinsicHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean trackTouchEvent = true;
        if (!isEnabled()) {
            trackTouchEvent = false;
        } else {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    RectF thumbRect = new RectF(getThumb().getBounds());
                    // Starts as "no press"; only a press inside the thumb bounds records a real
                    // point.
                    downX = Integer.MAX_VALUE;
                    downY = Integer.MAX_VALUE;
                    if (thumbRect.contains(x, y)) {
                        downX = x;
                        downY = y;
                    }
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    // A press on the thumb gives distance 0 here and is consumed, so the bar does
                    // not jump. Example: a press at (100,40) and a move to (120,50) stays within
                    // 20 and 10, so it is consumed; a move to (130,40) is 30 away and ends the
                    // click.
                    if ((int) Math.abs(x - downX) <= MAX_CLICK_DISTANCE
                            && (int) Math.abs(y - downY) <= MAX_CLICK_DISTANCE) {
                        return trackTouchEvent;
                    }
                    // After drifting too far, the sentinel makes the rest of the gesture fail
                    // every click check, so it goes to the base drag handling.
                    downX = Integer.MAX_VALUE;
                    downY = Integer.MAX_VALUE;
                    // fall through
                case MotionEvent.ACTION_UP:
                    // A release within 25 pixels of the thumb press fires the view's click and
                    // skips the base seek.
                    if ((int) Math.abs(x - downX) <= MAX_CLICK_DISTANCE
                            && (int) Math.abs(y - downY) <= MAX_CLICK_DISTANCE) {
                        callOnClick();
                        return trackTouchEvent;
                    }
                    break;
                default:
                    break;
            }
            trackTouchEvent = super.onTouchEvent(event);
        }
        return trackTouchEvent;
    }

    @Override
    public synchronized void setMax(int max) {
        getMax();
        super.setMax(max);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // Only stores the listener; HintSeekBarListener stays registered and forwards events to
        // it.
        progressListener = l;
    }
}
