/*
 * Draws a ring of short radial tick marks on top of the base meter's drawing. Once the view's size
 * is known, setup derives a circle from the base class's inner radius, builds a dashed stroke
 * paint and a matching clip path, and passes two background colors to the base class. onDraw then
 * strokes that circle through the clip, and getBlankRadius exposes a smaller radius left clear
 * inside the ticks.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PlainMeter extends BaseMeter {
    Paint paint;
    Path path;
    RectF bounds;
    int blankRadius;

    public PlainMeter(Context context) {
        super(context);
        initPaint(context);
    }
    
    public PlainMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        path = new Path ();
        
    }

    /**
     * Worked numbers for an inner radius of 96: radius 192, width 3, dashRadius 93, blankRadius
     * (93 - 3) * 0.96 = 86.4, truncated to 86, stroke width 192 * 8 / 192 * 2 = 16.
     */
    private void setup(Rect region) {
        float centerX = region.width() / 2;
        float centerY = region.height() / 2;

        int radius = getInnerRadius() * 2;
        float width = radius * 3 / 192.0f;
        float dashRadius = radius / 2.0f - width;
        // onDraw reads the center and radius back from these bounds.
        bounds = new RectF(
                centerX - dashRadius, centerY - dashRadius,
                centerX + dashRadius, centerY + dashRadius);

        path.reset();
        // This circle is both the clip in onDraw and the radius that drawCircle strokes, so only
        // the inner half of the stroke stays visible, making each tick 8 pixels long at the sizes
        // above.
        path.addCircle(centerX, centerY, dashRadius, Path.Direction.CW);
        // The length of one of 120 equal segments of the circle. With dashRadius 93, a segment is
        // about 4.87 and a dash about 0.97.
        float segmentLength = (float) (2.0f * dashRadius * Math.PI / 120.0);
        float dashWidth = segmentLength / 5.0f;
        
        blankRadius = (int)((dashRadius - width)*0.96);

        // A phase of half a dash centers each tick on its segment boundary instead of starting it
        // there.
        paint.setPathEffect(new DashPathEffect(
                new float[] { dashWidth, segmentLength - dashWidth },
                dashWidth / 2.0f));
        paint.setStrokeWidth(radius * 8 / 192.0f * 2);
        paint.setColor(Color.parseColor("#ff58bd1b"));
        setColors(Color.parseColor("#ffa5e5cf"), Color.parseColor("#ffb2e4a4"));
    }
    
    
    /**
     * Zero until the first size change has run setup.
     */
    public int getBlankRadius() {
        return blankRadius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving and restoring keeps the circular clip from affecting anything drawn after this
        // view's ticks.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2.0f, paint);
        canvas.restore();
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setup runs again on every size change, rebuilding bounds, path and paint for the new
        // dimensions.
        setup(new Rect(0, 0, w, h));
    }
}
