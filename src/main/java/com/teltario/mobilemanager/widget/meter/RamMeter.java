/*
 * RAM meter built on the scanning meter. While not scanning, drawIdle shows a label, a horizontal
 * usage bar and a "used / total" text, stacked and centered. setUsage stores the fill ratio and
 * text, then lays out again once a size is known. onSizeChanged first sizes the paints, bar and
 * gaps from scale, then updateLayout places the text rectangles and the bar's origin.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

import theme.ColorUtils;

import viewutils.TextLayoutRenderer;

public class RamMeter extends ScanningBaseMeter {

    public RamMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private float labelGap, valueGap;

    private TextLayoutRenderer renderer;

    private TextPaint labelPaint, valuePaint;

    private String labelText, valueText;

    private Paint barPaint;

    private float barX, barY, barWidth, barHeight;

    private int fillColor;

    private float fillRatio;

    private void initViews(Context context) {
        fillColor = ColorUtils.getAccentColor(context);

        renderer = new TextLayoutRenderer(this, isLtr);

        labelText = resources.getString(R.string.ram);
        // Starts as a zero-over-zero text until setUsage supplies values.
        valueText = formatUsedTotal(context, 0, 0);

        labelPaint = createTitlePaint(context, true);
        barPaint = createFillPaint();
        valuePaint = createTitlePaint(context, false);
    }

    private void updateLayout() {
        renderer.clear();

        StaticLayout labelLayout, valueLayout;

        labelLayout = buildLayout(labelText, labelPaint);
        valueLayout = buildLayout(valueText, valuePaint);

        final float labelWidth = labelLayout.getLineWidth(0), labelHeight = labelLayout.getHeight();
        final float valueWidth = valueLayout.getLineWidth(0), valueHeight = valueLayout.getHeight();

        // The stack height is label, gap, bar, gap and value; subtracting half of it centers the
        // stack on centerY.
        final float topY = centerY - ((labelGap + labelHeight + barHeight + valueGap + valueHeight) / 2f);

        final float labelX = centerX - (labelWidth / 2f),
                labelY = topY;
        RectF labelRect = buildRect(
                labelX,
                labelY,
                labelWidth, labelHeight,
                computeChordWidth(labelY, labelHeight));

        renderer.add(new TextLayoutRenderer.TextLayoutItem(labelLayout, labelRect, scale));

        // The bar is centered horizontally and sits one labelGap below the label.
        barX = centerX - barWidth / 2f;
        barY = labelY + labelHeight + labelGap;

        final float valueX = centerX - (valueWidth / 2f),
                valueY = barY + barHeight + valueGap;
        RectF valueRect = buildRect(
                valueX,
                valueY,
                valueWidth, valueHeight,
                computeChordWidth(valueY, valueHeight));

        renderer.add(new TextLayoutRenderer.TextLayoutItem(valueLayout, valueRect, scale));

        invalidate();
    }

    @Override
    protected void drawIdle(Canvas canvas) {
        canvas.save();
        renderer.draw(canvas);
        canvas.restore();

        canvas.save();

        // The grey track is drawn first and the accent fill over it, so the filled part covers the
        // left end of the track.
        barPaint.setColor(0xffd2d2d2);
        canvas.drawRect(barX, barY, barX + barWidth, barY + barHeight, barPaint);

        barPaint.setColor(fillColor);
        canvas.drawRect(barX, barY, barX + fillRatio * barWidth, barY + barHeight, barPaint);

        canvas.restore();
    }

    public void setUsage(Context context, long used, long total) {
        // A total of 0 gives ratio 0 and an empty bar. Example: used 3 of total 4 gives 0.75, so
        // at scale 1 the 70-pixel bar fills 52.5 pixels.
        this.fillRatio = total > 0 ? (float) used / total : 0f;
        this.valueText = formatUsedTotal(context, used, total);
        if (scale != 0) {
            updateLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // At scale 1 the bar is 70 by 3, the label 23 and the value 16, with both gaps 7.
        labelPaint.setTextSize(scale * 23f);
        barWidth = scale * 70f;
        barHeight = scale * 3f;
        valuePaint.setTextSize(scale * 16f);
        labelGap = scale * 7f;
        valueGap = scale * 7f;

        updateLayout();
    }
}
