/*
 * Draws a circular dial of tick marks, and paints the ticks from 12 o'clock clockwise up to the
 * current progress in a second color. The four paints are made once at construction. onSizeChanged
 * then calls setup to size the tick ring, the dash patterns and the clip circle, and onDraw relies
 * on that having happened because it uses arcRect and clipPath. Each tick set has a fine layer of
 * 120 marks and a wider glow layer with a mark on every twelfth position.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

public class ScaleMeter extends BaseMeter {

    /**
     * Radius in pixels of the empty disc inside the ticks, set by setup; for innerRadius 96 it is
     * (int) (90 * 0.96) = 86.
     */
    int blankRadius;
    Paint scaleGlowPaint;
    Paint scalePaint;
    Paint usedScaleGlowPaint;
    Paint usedScalePaint;
    RectF arcRect;
    Path clipPath;

    public ScaleMeter(Context context) {
        super(context);
        initialize(context);
    }

    public ScaleMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        scalePaint = new Paint();
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setAntiAlias(true);

        // The copies inherit the stroke style and anti-aliasing set above; stroke width, dash
        // effect and color are then set on each one separately.
        scaleGlowPaint = new Paint(scalePaint);
        usedScalePaint = new Paint(scalePaint);
        usedScaleGlowPaint = new Paint(scalePaint);

        clipPath = new Path();

        Resources res = context.getResources();
        setScaleColor(res.getColor(R.color.meter_scale, null));
        setUsedScaleColor(res.getColor(R.color.meter_used_scale, null));
    }

    private void setup(Rect rect) {
        final int width = rect.width();
        final int height = rect.height();
        final int innerRadius = getInnerRadius();
        final int scaleCount = 120;
        final float cx = width / 2;
        final float cy = height / 2;
        final float size = innerRadius * 2;
        // Sizes are in units of a 192-pixel design. For innerRadius 96, size is 192 and baseScale
        // is 1, which gives scaleWidth 26, glowWidth 30 and arcRadius 93.
        final float baseScale = size / 192f;
        final float glowWidth = 15 * baseScale * 2;
        final float dotSize = baseScale;
        final float scaleWidth = 13 * baseScale * 2;
        final float circleSpacing = 3 * baseScale;
        final float arcRadius = size / 2f - circleSpacing;
        final float innerWidth = arcRadius - circleSpacing;
        // Distance along the circle from one tick start to the next, so that 120 dashes fill one
        // turn, one every 3 degrees; for arcRadius 93 it is about 4.87 pixels.
        final float dashPeriod = (float) (2 * arcRadius * Math.PI / scaleCount);

        arcRect = new RectF(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        clipPath.reset();
        // The ring is stroked centered on arcRadius, so clipping to this circle keeps only the
        // inner half of each stroke, and a tick shows scaleWidth / 2 pixels inward from the edge.
        clipPath.addCircle(cx, cy, arcRadius, Path.Direction.CW);

        blankRadius = (int) (innerWidth * 0.96);

        // Each dash is dotSize long along the path and stroke-width long across it, so it draws as
        // a thin radial tick; the gap takes up the rest of the period.
        scalePaint.setPathEffect(new DashPathEffect(new float[] { dotSize, dashPeriod - dotSize },
                0));
        scalePaint.setStrokeWidth(scaleWidth);

        usedScalePaint.setPathEffect(new DashPathEffect(new float[] { dotSize, dashPeriod - dotSize },
                0));
        usedScalePaint.setStrokeWidth(scaleWidth);

        // The glow period is twelve tick periods, so the wider glow marks fall on every twelfth
        // tick, ten per turn, starting at the top.
        scaleGlowPaint.setPathEffect(new DashPathEffect(new float[] { dotSize, dashPeriod * 12 - dotSize },
                0));
        scaleGlowPaint.setStrokeWidth(glowWidth);

        usedScaleGlowPaint.setPathEffect(new DashPathEffect(new float[] { dotSize, dashPeriod * 12 - dotSize },
                0));
        usedScaleGlowPaint.setStrokeWidth(glowWidth);
    }

    public int getBlankRadius() {
        return blankRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is a fraction where 1.0 is a full turn, so 0.25 gives a 90-degree sweep; it is
        // held just under 360 so the used arc never sweeps past the 359.9-degree background arc.
        float progress = getProgress()[0].getProgress() * 360;
        if (progress >= 360)
            progress = 359.9f;

        canvas.save();
        canvas.clipPath(clipPath);

        // Order matters: unused ticks are drawn first, used ticks over them, then the two glow
        // layers in the same order.
        canvas.drawArc(arcRect, -90, 359.9f, false, scalePaint);
        canvas.drawArc(arcRect, -90, progress, false, usedScalePaint);
        canvas.drawArc(arcRect, -90, 359.9f, false, scaleGlowPaint);
        canvas.drawArc(arcRect, -90, progress, false, usedScaleGlowPaint);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Rect rect = new Rect(0, 0, w, h);
        setup(rect);
    }

    /**
     * Sets both the fine layer and the glow layer of the unused ticks.
     */
    public void setScaleColor(int color) {
        scalePaint.setColor(color);
        scaleGlowPaint.setColor(color);
    }

    public void setUsedScaleColor(int color) {
        usedScalePaint.setColor(color);
        usedScaleGlowPaint.setColor(color);
    }
}
