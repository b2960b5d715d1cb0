/*
 * Draws a dial face: a disc with a vertical colour gradient, a white disc over it, and two thin
 * leader lines leaving the dial diagonally in opposite directions. Because the white disc covers
 * the middle, a coloured ring shows wherever the graded radius is larger. The setters store the
 * centre, radii and line geometry in fields. onDraw reads these fields again on each pass and
 * rebuilds both paths from scratch. setSmallCircle swaps in the small radii and hides the leader
 * lines, and setRadii called afterwards overrides those radii. None of the setters requests a
 * redraw.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

public class InCircleView extends View {
    /**
     * Angle in degrees between the vertical axis and the diagonal leg of each leader line; 35 by
     * default.
     */
    private float angle;
    private int centerX;
    private int centerY;
    private int gradientRadius;
    private Paint gradientPaint;
    private int innerRadius;
    private Paint innerPaint;
    /**
     * Multiple of outerRadius at which the diagonal leg ends and the horizontal leg begins; the
     * diagonal leg always starts at 1.1 times outerRadius.
     */
    private float lineFactor;
    /**
     * Length in pixels of the horizontal leg at the outer end of each leader line.
     */
    private float lineOffset;
    private Paint batteryLinePaint;
    private Paint memoryLinePaint;
    private Path batteryPath;
    private Path memoryPath;
    private Context mContext;
    private int outerRadius;
    /**
     * Once setSmallCircle sets this, nothing here clears it, and while it is set no leader lines
     * are drawn.
     */
    private boolean smallMode;

    public InCircleView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public InCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public InCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * Loads the large-dial radii and the default line geometry. The zero centre makes onDraw use
     * the middle of the view.
     */
    private void init() {
        this.smallMode = false;
        Resources resources = this.mContext.getResources();
        this.gradientRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_gradient_circle_radius);
        this.innerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_inner_circle_radius);
        this.outerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_outer_circle_radius);
        this.angle = 35.0f;
        this.lineFactor = 1.25f;
        this.lineOffset = (float) resources.getDimensionPixelSize(R.dimen.system_optimize_line_offset);
        this.centerX = 0;
        this.centerY = 0;

        Resources res = this.mContext.getResources();

        this.gradientPaint = new Paint();
        this.gradientPaint.setAntiAlias(true);
        this.gradientPaint.setStyle(Paint.Style.FILL);

        this.innerPaint = new Paint();
        this.innerPaint.setColor(Color.parseColor("#ffffffff"));
        this.innerPaint.setAntiAlias(true);
        this.innerPaint.setStyle(Paint.Style.FILL);

        this.batteryLinePaint = new Paint();
        this.batteryLinePaint.setColor(Color.parseColor("#66ffffff"));
        this.batteryLinePaint.setStrokeWidth(res.getDimension(R.dimen.fun_entry_dashboard_system_optimize_battery_line_width));
        this.batteryLinePaint.setStyle(Paint.Style.STROKE);
        this.batteryLinePaint.setAntiAlias(true);

        this.memoryLinePaint = new Paint();
        this.memoryLinePaint.setColor(Color.parseColor("#66ffffff"));
        this.memoryLinePaint.setStrokeWidth(res.getDimension(R.dimen.fun_entry_dashboard_system_optimize_memory_line_width));
        this.memoryLinePaint.setStyle(Paint.Style.STROKE);
        this.memoryLinePaint.setAntiAlias(true);

        this.batteryPath = new Path();
        this.memoryPath = new Path();
    }

    public final void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * Overrides the defaults from init. Outside small mode, an angle above 60 hides both lines.
     */
    public final void setLineParams(float angle, float factor, float offset) {
        this.angle = angle;
        this.lineFactor = factor;
        this.lineOffset = offset;
    }

    public final void setSmallCircle() {
        this.smallMode = true;
        Resources resources = this.mContext.getResources();
        this.gradientRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_gradient_small_circle_radius);
        this.innerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_inner_small_circle_radius);
        this.outerRadius = resources.getDimensionPixelSize(R.dimen.system_optimize_outer_small_circle_radius);
    }

    /**
     * Takes pixel radii directly and leaves smallMode as it is, so after setSmallCircle the lines
     * stay hidden.
     */
    public final void setRadii(int gradientRadius, int innerRadius, int outerRadius) {
        this.gradientRadius = gradientRadius;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // A centre of 0 means "not set", so a real centre at x or y 0 can't be requested; it
            // falls back to the view's middle, which is worked out again on every draw so it
            // follows resizes.
            int centerX = this.centerX != 0 ? this.centerX : getWidth() / 2;
            int centerY = this.centerY != 0 ? this.centerY : getHeight() / 2;

            // The gradient spans the top to the bottom edge of the inner disc. MIRROR reflects the
            // colours back beyond that span, which fills the outer band of the larger graded disc.
            this.gradientPaint.setShader(
                new LinearGradient(
                    centerX, centerY - innerRadius,
                    centerX, centerY + innerRadius,
                    Color.parseColor("#ff60ff40"), Color.parseColor("#ff00c5cc"),
                    Shader.TileMode.MIRROR)
            );

            canvas.drawCircle(centerX, centerY, gradientRadius, gradientPaint);
            // Drawn second so it covers the middle of the graded disc, leaving a ring as wide as
            // gradientRadius minus innerRadius.
            canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);

            float sin_angle = (float) Math.sin(Math.toRadians(angle));
            float cos_angle = (float) Math.cos(Math.toRadians(angle));

            // The reset stops segments from the previous frame from piling up. With angle 35,
            // lineFactor 1.25 and outerRadius 100, sin is about 0.574 and cos about 0.819. The
            // line starts near (centerX-63, centerY-90), bends near (centerX-72, centerY-102),
            // then runs lineOffset pixels to the left.
            batteryPath.reset();
            batteryPath.moveTo((float) (centerX - outerRadius * 1.1 * sin_angle),
                               (float) (centerY - outerRadius * 1.1 * cos_angle));
            batteryPath.lineTo(centerX - (outerRadius * lineFactor) * sin_angle,
                               centerY - (outerRadius * lineFactor) * cos_angle);
            batteryPath.lineTo(centerX - (outerRadius * lineFactor) * sin_angle - lineOffset,
                               centerY - (outerRadius * lineFactor) * cos_angle);

            // Point mirror of the battery line through the centre: it leaves towards the lower
            // right, and its last leg runs to the right.
            memoryPath.reset();
            memoryPath.moveTo((float) (centerX + outerRadius * 1.1 * sin_angle),
                              (float) (centerY + outerRadius * 1.1 * cos_angle));
            memoryPath.lineTo(centerX + (outerRadius * lineFactor) * sin_angle,
                              centerY + (outerRadius * lineFactor) * cos_angle);
            memoryPath.lineTo(centerX + (outerRadius * lineFactor) * sin_angle + lineOffset,
                              centerY + (outerRadius * lineFactor) * cos_angle);

            if (!smallMode) {
                // Emptying both paths makes the drawPath calls below draw nothing at steep angles.
                if (angle > 60f) {
                    batteryPath.reset();
                    memoryPath.reset();
                }

                canvas.drawPath(batteryPath, batteryLinePaint);
                canvas.drawPath(memoryPath, memoryLinePaint);
            }

            super.onDraw(canvas);
        }
    }
}
