/*
 * Draws an outlined ring, a wave circle whose radius and alpha come from outside, and, while
 * running, a filled dot on the ring at a given angle. All state is set through plain setters, and
 * none of them requests a redraw, so the caller must invalidate after each change for it to show.
 * onDraw reads the fields on each pass and recolours the ring to match the running flag.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

public class OutCircleView extends View {
    private int centerX;
    private int centerY;
    private Context mContext;
    private int outerRadius;
    private Paint outerPaint;
    private Paint runPaint;
    private Paint wavePaint;
    /**
     * While true, the dot is drawn and the ring takes the dot's colour.
     */
    private boolean running;
    /**
     * Degrees clockwise from twelve o'clock.
     */
    private float runAngle;
    private int runCircleRadius;
    /**
     * 0 to 255. It replaces the wave paint's alpha on each draw, and that paint's own colour
     * starts with alpha 0.
     */
    private int waveAlpha;
    private int waveRadius;

    public OutCircleView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public OutCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public OutCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        Resources resources = this.mContext.getResources();
        this.outerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_outer_circle_radius);
        this.runCircleRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_run_circle_radius);
        this.waveAlpha = 255;
        this.runAngle = 0.0f;
        this.running = false;
        this.waveRadius = 0;
        this.centerX = 0;
        this.centerY = 0;
        Resources res = this.mContext.getResources();
        this.outerPaint = new Paint();
        this.outerPaint.setColor(Color.parseColor("#66ffffff"));
        this.outerPaint.setStrokeWidth(res.getDimension(R.dimen.fun_entry_dashboard_system_optimize_outcircle_line_width));
        this.outerPaint.setAntiAlias(true);
        this.outerPaint.setStyle(Paint.Style.STROKE);
        this.runPaint = new Paint();
        this.runPaint.setColor(Color.parseColor("#ff53ec97"));
        this.runPaint.setStrokeWidth(res.getDimension(R.dimen.fun_entry_dashboard_system_optimize_runcircle_width));
        this.runPaint.setStyle(Paint.Style.FILL);
        this.runPaint.setAntiAlias(true);
        this.wavePaint = new Paint();
        this.wavePaint.setColor(Color.parseColor("#0053ec97"));
        this.wavePaint.setStrokeWidth(res.getDimension(R.dimen.fun_entry_dashboard_system_optimize_wavecircle_line_width));
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setStyle(Paint.Style.STROKE);
    }

    public final void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * Both values take effect on the next draw.
     */
    public final void setWave(int radius, int alpha) {
        this.waveRadius = radius;
        this.waveAlpha = alpha;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setOuterRadius(int radius) {
        this.outerRadius = radius;
    }

    /**
     * The radius left at the end is the small outer radius from resources; setOuterRadius can
     * still replace it.
     */
    public final void setSmallCircle() {
        Resources resources = this.mContext.getResources();
        this.outerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_outer_circle_radius);
        this.outerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_outer_small_circle_radius);
        this.outerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_outer_small_circle_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // A zero centre is filled with the middle of the view and stored. It then stays fixed
            // for later draws even if the size changes, unless setCenter replaces it.
            if (this.centerX == 0) {
                this.centerX = getWidth() / 2;
            }

            if (this.centerY == 0) {
                this.centerY = getHeight() / 2;
            }

            if (this.running) {
                // x adds r·sin and y subtracts r·cos, so angle 0 puts the dot at the top of the
                // ring and 90 at the right. For example, radius 100 and angle 90 give
                // (centerX+100, centerY).
                canvas.drawCircle(
                    (float) (((double) centerX) + (((double) outerRadius) * Math.sin(Math.toRadians((double) runAngle)))),
                    (float) (((double) centerY) - (((double) outerRadius) * Math.cos(Math.toRadians((double) runAngle)))),
                    (float) runCircleRadius, runPaint);
                this.outerPaint.setColor(Color.parseColor("#ff53ec97"));
            } else {
                this.outerPaint.setColor(Color.parseColor("#66ffffff"));
            }

            canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) this.outerRadius, this.outerPaint);
            // Alpha is set on every draw because setWave can change it between frames.
            this.wavePaint.setAlpha(this.waveAlpha);
            canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) this.waveRadius, this.wavePaint);
            super.onDraw(canvas);
        }
    }

    public final void setRunAngle(float runAngle) {
        this.runAngle = runAngle;
    }
}
