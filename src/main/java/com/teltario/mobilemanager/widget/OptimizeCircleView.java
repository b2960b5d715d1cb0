/*
 * Draws its image clipped to a pie wedge of the oval that fills the view, starting at startAngle
 * and running clockwise for sweepAngle degrees. resetAngle moves the start to twelve o'clock, and
 * setSweepAngle stores a new sweep and requests a redraw. Growing the sweep step by step reveals
 * the image like a clock hand.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OptimizeCircleView extends ImageView {
    public static int ringRadius = 206;
    public static int arcRadius = 175;
    private float startAngle;
    private float sweepAngle;

    public OptimizeCircleView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public OptimizeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public OptimizeCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /**
     * Brings an angle into 0 to 360 inclusive: -90 becomes 270 and 450 becomes 90. 360 stays 360,
     * so a full sweep keeps the whole circle.
     */
    private static float normalizeAngle(float angle) {
        while (true) {
            if (angle < 0.0f) {
                angle += 360.0f;
            } else if (angle > 360.0f) {
                angle -= 360.0f;
            }

            if (angle >= 0 && angle <= 360) {
                break;
            }
        }
        return angle;
    }

    /**
     * On an Android canvas 0 degrees points right and angles grow clockwise, so 270 is straight
     * up.
     */
    public final void resetAngle() {
        this.startAngle = normalizeAngle(-90.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;

            canvas.save();

            float endX = ((float) centerX) + ((float) (Math.cos((((double) this.startAngle) * Math.PI) / 180.0d) * (((double) 2) * ((double) arcRadius))));
            float endY = ((float) centerY) + ((float) (Math.sin((((double) this.startAngle) * Math.PI) / 180.0d) * (((double) 2) * ((double) arcRadius))));

            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(3.0f);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);

            Path path = new Path();
            path.moveTo((float)centerX, (float)centerY);
            path.lineTo(endX, endY);
            // addArc starts a new contour on the oval inscribed in the view, and the lineTo and
            // close that follow shut it through the centre to form the wedge. A sweep of 0 gives a
            // wedge with no area, and nothing is drawn.
            path.addArc(0.0f, 0.0f, (float)getWidth(), (float)getHeight(), this.startAngle, this.sweepAngle);
            path.lineTo((float)centerX, (float)centerY);
            path.close();

            // The clip intersects any clip from the parent, so the image stays inside it.
            canvas.clipPath(path);
            super.onDraw(canvas);
            // Restoring drops the clip so it doesn't affect drawing after this view.
            canvas.restore();
        }
    }

    public final void setSweepAngle(float angle) {
        this.sweepAngle = normalizeAngle(angle);
        invalidate();
    }
}
