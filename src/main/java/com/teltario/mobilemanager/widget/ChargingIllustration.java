/*
 * Draws a small chart of two charging curves between three horizontal guide lines, with a legend
 * of two dots and labels beneath it. A gray curve that climbs quickly to the top line is paired
 * with the gray normal-charging dot. An accent curve is paired with the accent dot: a rounded
 * two-part curve in scheduled mode or a straight diagonal in slow mode. Each curve has a gradient
 * fill under it. onSizeChanged derives all sizes, the dash effect and both gradient shaders, so it
 * must run before onDraw, and the five Path fields are reset and reused on every draw.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

import theme.ColorUtils;

/**
 * Illustration comparing the scheduled or slow charging curve with the normal
 * charging curve, with a legend below it.
 */
public class ChargingIllustration extends View {

    /**
     * Y of the top guide line; the chart band spans from here to baseY + 2 * waveHeight.
     */
    private float baseY;
    /**
     * Vertical distance between adjacent guide lines.
     */
    private float waveHeight;

    private Paint basePaint;
    private Paint activePaint;
    private Paint gradientPaint;
    private Paint accentPaint;
    private Paint fadePaint;

    /**
     * Vertical space between the bottom guide line and the top of the legend dots.
     */
    private float labelOffset;
    /**
     * Horizontal space between the end of the first label and the second dot.
     */
    private float gap;
    /**
     * Space between a dot's right edge and its label.
     */
    private float iconSpacing;
    private float dotRadius;
    private Paint dotPaint;
    private TextPaint textPaint;
    private final Rect textBounds = new Rect();

    /**
     * Dash pattern for the middle guide line; rebuilt in onSizeChanged because it scales with the
     * width.
     */
    private PathEffect dashEffect;
    private final Path outlinePath = new Path();
    /**
     * Closed left paths are filled with the gradients; open right paths trace the same curves and
     * are stroked as outlines.
     */
    private final Path leftWavePath = new Path();
    private final Path rightWavePath = new Path();
    private final Path leftFillPath = new Path();
    private final Path rightFillPath = new Path();

    /**
     * Slow charging is drawn until setType selects another mode.
     */
    private ChargingMode chargingMode = ChargingMode.SLOW_CHARGING;

    public ChargingIllustration(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints(context);
    }

    private void initPaints(Context context) {
        this.basePaint = new Paint();
        this.basePaint.setAntiAlias(true);
        this.basePaint.setColor(0xFFBEBEBE);
        this.basePaint.setStyle(Paint.Style.STROKE);
        this.gradientPaint = new Paint();
        this.gradientPaint.setAntiAlias(true);
        this.activePaint = new Paint();
        this.activePaint.setAntiAlias(true);
        this.activePaint.setColor(0x7F979797);
        this.activePaint.setStyle(Paint.Style.STROKE);
        this.fadePaint = new Paint();
        this.fadePaint.setAntiAlias(true);
        this.accentPaint = new Paint();
        this.accentPaint.setAntiAlias(true);
        this.accentPaint.setColor(ColorUtils.getAccentColor(context));
        this.accentPaint.setStyle(Paint.Style.STROKE);
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(ColorUtils.getSecondaryTextColor(context));
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Resources resources = this.getContext().getResources();
        int width = this.getWidth();
        // yMin walks from the top line to the middle line; yMax ends on the bottom line.
        float yMin = this.baseY;
        float yMax;

        // Draw top solid line
        this.basePaint.setPathEffect(null);
        canvas.drawLine(0, yMin, width, yMin, basePaint);
        // Draw middle dotted line.
        yMin += this.waveHeight;
        // Only the middle line is dashed; the effect is cleared again before the bottom line
        // because basePaint is shared.
        this.basePaint.setPathEffect(this.dashEffect);
        this.outlinePath.reset();
        this.outlinePath.moveTo(0, yMin);
        this.outlinePath.lineTo(width, yMin);
        canvas.drawPath(this.outlinePath, basePaint);

        yMax = yMin + this.waveHeight;
        // Draw bottom solid line.
        this.basePaint.setPathEffect(null);
        canvas.drawLine(0, yMax, width, yMax, basePaint);

        // Draw fading rounded wave
        canvas.save();
        // Clips to the chart band, widened by half a stroke at top and bottom so strokes lying on
        // those edges are not cut.
        canvas.clipRect(0, this.baseY - this.activePaint.getStrokeWidth() / 2.0F,
                width, this.baseY + 2.0F * this.waveHeight + this.activePaint.getStrokeWidth() / 2.0F);
        this.leftWavePath.reset();
        // The curve starts at the bottom-left and bends up through a control point on the top line
        // to reach it at 45 percent of the width, then runs flat. Insetting by half a stroke keeps
        // the stroke inside the view horizontally.
        this.leftWavePath.moveTo(this.activePaint.getStrokeWidth() / 2.0F,
                this.baseY + 2.0F * this.waveHeight);
        this.leftWavePath.quadTo(
                0.135f * width, this.baseY,
                0.45f * width, this.baseY);
        this.leftWavePath.lineTo(width - this.activePaint.getStrokeWidth() / 2.0F,
                this.baseY);
        this.leftWavePath.lineTo(width - this.activePaint.getStrokeWidth() / 2.0F,
                this.baseY + 2.0F * this.waveHeight);
        // Closing down the right edge and back along the bottom makes the area under the curve the
        // region that the gradient fills.
        this.leftWavePath.close();
        this.rightWavePath.reset();
        this.rightWavePath.moveTo(this.activePaint.getStrokeWidth() / 2.0F,
                this.baseY + 2.0F * this.waveHeight);
        this.rightWavePath.quadTo(
                0.135f * width, this.baseY,
                0.45f * width, this.baseY);
        // The outline copy stops at the top right and stays open, so only the curve and the flat
        // top are stroked.
        this.rightWavePath.lineTo(width, this.baseY);
        canvas.drawPath(this.leftWavePath, gradientPaint);
        canvas.drawPath(this.rightWavePath, activePaint);

        this.leftFillPath.reset();
        this.rightFillPath.reset();
        // Scheduled mode rises by one quadratic to 0.4 waveHeight below the top line at 75 percent
        // of the width, then by a second quadratic to the top line at the right edge.
        if (this.chargingMode == ChargingMode.SCHEDULED_CHARGING) {
            this.leftFillPath.moveTo(this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 2.0F * this.waveHeight);
            this.leftFillPath.quadTo(
                    0.225f * width, this.baseY + 0.4f * this.waveHeight,
                    0.75f * width, this.baseY + 0.4f * this.waveHeight);
            // The second control point lies 6/20 of the way from the 75 percent point to the right
            // end. With width 327 and stroke 1, the end is 326.5 and the distance is 81.25, so the
            // control x is 245.25 + 24.375 = 269.625.
            this.leftFillPath.quadTo(
                    0.75f * width + (width - this.accentPaint.getStrokeWidth() / 2.0F - 0.75f * width) * 6.0f / 20.0f, this.baseY,
                    width - this.accentPaint.getStrokeWidth() / 2.0F, this.baseY);
            this.leftFillPath.lineTo(width - this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 2.0F * this.waveHeight);
            this.leftFillPath.close();
            this.rightFillPath.moveTo(this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 2.0F * this.waveHeight);
            this.rightFillPath.quadTo(
                    0.225f * width, this.baseY + 0.4f * this.waveHeight,
                    0.75f * width, this.baseY + 0.4f * this.waveHeight);
            this.rightFillPath.quadTo(
                    0.75f * width + (width - this.accentPaint.getStrokeWidth() / 2.0F - 0.75f * width) * 6.0f / 20.0f, this.baseY,
                    width - this.accentPaint.getStrokeWidth() / 2.0F, this.baseY);
        } else {
            // Slow mode is a straight diagonal from the bottom-left to 0.4 waveHeight below the
            // top line at the right edge.
            this.leftFillPath.moveTo(this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 2 * this.waveHeight);
            this.leftFillPath.lineTo(width - this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 0.4f * this.waveHeight);
            this.leftFillPath.lineTo(width - this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 2.0F * this.waveHeight);
            this.leftFillPath.close();
            this.rightFillPath.moveTo(this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 2 * this.waveHeight);
            this.rightFillPath.lineTo(width - this.accentPaint.getStrokeWidth() / 2.0F, this.baseY + 0.4f * this.waveHeight);
        }
        // Fills are drawn before outlines so the stroke stays visible on top of the gradient.
        canvas.drawPath(this.leftFillPath, fadePaint);
        canvas.drawPath(this.rightFillPath, accentPaint);
        // Drops the clip so the legend below the band can be drawn.
        canvas.restore();

        // Draw tiny dots.
        String scheduledChargingTitle = resources.getString(
                this.chargingMode == ChargingMode.SCHEDULED_CHARGING
                        ? R.string.battery_care_scheduled_charging_title
                        : R.string.slow_charging_v2);
        String normalChargingTitle = resources.getString(R.string.battery_care_normal_charging);
        this.textPaint.getTextBounds(scheduledChargingTitle, 0, scheduledChargingTitle.length(), this.textBounds);
        float textWidth1 = textBounds.width();
        this.textPaint.getTextBounds(normalChargingTitle, 0, normalChargingTitle.length(), this.textBounds);
        // Y of both dot centres: one radius plus labelOffset below the bottom line, so each dot's
        // top is labelOffset below it.
        float lowerY = yMax + (labelOffset + this.dotRadius);
        this.dotPaint.setColor(ColorUtils.getAccentColor(this.getContext()));
        canvas.drawCircle(this.dotRadius, lowerY, this.dotRadius, this.dotPaint);
        // The first dot's centre is at x = dotRadius, touching the left edge; its label starts one
        // spacing past the dot's right edge.
        float firstTextX = this.dotRadius + (this.iconSpacing + this.dotRadius);
        // The label baseline sits level with the bottom of the dot.
        canvas.drawText(scheduledChargingTitle,
                firstTextX, this.dotRadius + lowerY,
                this.textPaint);
        // Centre of the second dot, placed after the first label's measured width and the gap,
        // plus one radius.
        float secondDotX = firstTextX + (textWidth1 + this.gap + this.dotRadius);
        // Same gray as the normal curve's outline.
        this.dotPaint.setColor(0x7F979797);
        canvas.drawCircle(secondDotX,
                lowerY, this.dotRadius, this.dotPaint);
        canvas.drawText(normalChargingTitle,
                secondDotX + (this.iconSpacing + this.dotRadius),
                lowerY + this.dotRadius, this.textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All sizes scale from a 327 by 154 reference, x by width and y by height. At h = 308 the
        // scale is 2, so baseY is 10, waveHeight is 120 and the guide lines sit at 10, 130 and
        // 250.
        float scale_x = w / 327.0F;
        float scale_y = h / 154.0F;
        this.basePaint.setStrokeWidth(1 * scale_y);
        this.baseY = 5 * scale_y;
        this.waveHeight = 60 * scale_y;
        this.activePaint.setStrokeWidth(1 * scale_y);
        this.accentPaint.setStrokeWidth(1 * scale_y);

        this.labelOffset = 14 * scale_y;
        this.gap = 16 * scale_x;
        this.textPaint.setTextSize(14 * scale_y);
        this.dotRadius = 5 * scale_y;
        this.iconSpacing = 5 * scale_x;

        // Dashes are one width unit on and four off.
        this.dashEffect = new DashPathEffect(new float[] { scale_x, scale_x * 4.0F }, 0.0F);

        // Vertical gradient over the chart band, from translucent gray at the top line to fully
        // transparent at the bottom line; CLAMP keeps the end colours beyond those lines.
        this.gradientPaint.setShader(new LinearGradient(
                0.0F, this.baseY,
                0.0F, this.baseY + this.waveHeight * 2.0F,
                new int[]{ 0x4C979797, 0x00979797 },
                null, Shader.TileMode.CLAMP));
        // Same band, with the accent colour at 60 percent opacity fading to fully transparent.
        this.fadePaint.setShader(new LinearGradient(
                0.0F, this.baseY,
                0.0F, this.baseY + this.waveHeight * 2.0F,
                new int[]{ ColorUtils.getAccentColorWithOpacity(this.getContext(), 0.6F), 0 },
                null, Shader.TileMode.CLAMP));
    }

    public void setType(ChargingMode type) {
        // An unchanged mode skips the redraw.
        if (this.chargingMode == type) {
            return;
        }
        this.chargingMode = type;
        this.invalidate();
    }

    public enum ChargingMode {
        SCHEDULED_CHARGING,
        SLOW_CHARGING
    }
}
