/*
 * Draws a status tile in three layers on every frame: a name across the top, a grey track with a
 * coloured progress fill, and then subclass content. Subclasses supply the name, the colour and
 * the content. They share the value and unit paints, scrollOffset, and the main-thread handler
 * used to scroll text wider than the view.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public abstract class StatusInfo extends View {

    private final static String TAG = "StatusInfo";
    private TextPaint namePaint;
    /**
     * Subclasses set the text sizes on each draw. unitPaint starts as a copy of valuePaint, so it
     * has the same colour and light typeface.
     */
    protected TextPaint valuePaint, unitPaint;
    private Paint strokePaint;
    private int progress, nameScrollOffset;
    protected int scrollOffset;
    protected Handler handler;

    public StatusInfo(Context context) {
        super(context);
        initPaints();
    }

    public StatusInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // Bound to the main looper, so scroll steps posted during drawing run on the UI thread.
        handler = new Handler(getContext().getApplicationContext().getMainLooper());
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        namePaint = new TextPaint();
        namePaint.setDither(true);
        namePaint.setAntiAlias(true);
        namePaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        namePaint.setColor(0xFF0F4D46);

        valuePaint = new TextPaint(namePaint);
        valuePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        unitPaint = new TextPaint(valuePaint);

        progress = 30;
        nameScrollOffset = scrollOffset = 0;
    }

    private void drawName(int width, int height, Canvas canvas) {
        String text = getName();
        namePaint.setTextSize((float) (height * 0.26));
        canvas.drawText(text, 0 - nameScrollOffset, namePaint.getTextSize(), namePaint);
        final float textWidth = namePaint.measureText(text);
        // Uses the same scroll loop as the content, but with nameScrollOffset. Each overflowing
        // draw posts a step after 10 ms that advances the offset by a hundredth of the text width.
        if (textWidth > width) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nameScrollOffset += textWidth / 100;
                    if (nameScrollOffset >= textWidth)
                        nameScrollOffset = -width;
                    invalidate();
                }
            }, 10);
        }
    }

    private void drawProgress(int width, int height, Canvas canvas) {
        strokePaint.setStrokeWidth((float) (height * 0.05));
        strokePaint.setColor(0xFFD2D2D2);
        // height/12 uses integer division: with height 120 the bar sits at y = 60 - 10 = 50. The
        // track spans 60% of the width, 120 px of 200, and the fill covers progress percent of it,
        // 36 px at the default 30.
        float y = height / 2.0F - height / 12;
        int offset = 0;
        double wid = width * 0.6;
        canvas.drawLine(0 + offset, y, (float) (wid), y, strokePaint);
        strokePaint.setColor(getProgressColor());
        canvas.drawLine(0 + offset, y, (float) (wid * progress / 100.0), y, strokePaint);
    }

    abstract void drawContent(int width, int height, Canvas canvas);
    abstract String getName();
    abstract int getProgressColor();

    /**
     * Later layers paint over earlier ones, so the content is drawn on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int actualWidth = getWidth();
        int actualHeight = getHeight();

        drawName(actualWidth, actualHeight, canvas);
        drawProgress(actualWidth, actualHeight, canvas);
        drawContent(actualWidth, actualHeight, canvas);
    }

    protected int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    protected void resetScroll() {
        scrollOffset = nameScrollOffset = 0;
    }
}
