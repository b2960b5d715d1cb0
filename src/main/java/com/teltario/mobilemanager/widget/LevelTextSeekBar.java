/*
 * Extends SeekBar to draw one text label per step, spaced evenly along the track above or below
 * it. setLabelsWithMin fixes the min and max so each label matches one step. It also enlarges the
 * padding so the end labels and the label line fit inside the view. onDraw walks the label list,
 * stepping by the track width per step and counting from the right in right-to-left layouts.
 * drawTickMarks repositions the tick marks to the center of the area left between that padding.
 * setEnabled dims the labels when the bar is disabled.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

import theme.ColorUtils;

import java.util.ArrayList;

public class LevelTextSeekBar extends SeekBar {

    private final TextPaint labelPaint = new TextPaint();
    private final boolean isRtl;
    /**
     * Padding from the layout, captured once so later label padding never shrinks below it.
     */
    private final int startPadding;
    private final int endPadding;
    private ArrayList<String> labels;
    private Paint.FontMetrics fontMetrics;
    private int labelColor;
    /**
     * Chooses which side of the track receives the label row and its extra padding.
     */
    private boolean labelsOnTop;

    /**
     * Kept in fields because drawTickMarks uses them to find the vertical center of the track.
     */
    private int topPadding;
    private int bottomPadding;

    public LevelTextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LevelTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ColorUtils.getLabelTextColor(context));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, getResources().getDisplayMetrics()));

        fontMetrics = labelPaint.getFontMetrics();

        startPadding = getPaddingStart();
        endPadding = getPaddingEnd();

        isRtl = getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private float getVerticalPadding() {
        return 5.0f * getContext().getResources().getDisplayMetrics().density;
    }

    public void setLabels(ArrayList<String> labels, int color, int textSize, boolean onTop) {
        setLabelsWithMin(labels, color, textSize, onTop, 0);
    }

    /**
     * Does nothing for null or fewer than two labels, keeping any earlier labels and range.
     */
    public void setLabelsWithMin(ArrayList<String> labels, int color, int textSize, boolean onTop, int min) {
        if (labels == null) {
            return;
        }

        int size = labels.size();
        if (size < 2) {
            return;
        }

        this.labels = labels;
        labelColor = color;
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, getResources().getDisplayMetrics()));

        fontMetrics = labelPaint.getFontMetrics();

        labelsOnTop = onTop;
        setMin(min);
        // Each label gets one step. With five labels and min 1 the range is 1 to 5.
        setMax(min + size - 1);

        // Half the widths of the first and last labels, so centered end labels are not clipped at
        // the view edges.
        int left = (int) Math.ceil(labelPaint.measureText(labels.get(0)) / 2.0f);
        int right = (int) Math.ceil(labelPaint.measureText(labels.get(size - 1)) / 2.0f);

        if (onTop) {
            // The label side gets the full text height plus 5 dp, and the other side only 5 dp.
            topPadding = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent
                    + getVerticalPadding());
            bottomPadding = (int) Math.ceil(getVerticalPadding());
        } else {
            topPadding = (int) Math.ceil(getVerticalPadding());
            bottomPadding = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent
                    + getVerticalPadding());
        }

        left = Math.max(left, startPadding);
        right = Math.max(right, endPadding);
        setPaddingRelative(left, topPadding, right, bottomPadding);

        invalidate();
    }

    @Override
    protected void drawTickMarks(Canvas canvas) {
        Drawable tickMark = getTickMark();
        if (tickMark == null) {
            return;
        }

        int range = getMax() - getMin();
        // Skips ticks when the range is 0 or 1.
        if (range <= 1) {
            return;
        }

        int width = tickMark.getIntrinsicWidth();
        int height = tickMark.getIntrinsicHeight();
        // An intrinsic size below zero means the drawable has none, so a 2 px box is used instead.
        int offsetX = width >= 0 ? width / 2 : 1;
        int offsetY = height >= 0 ? height / 2 : 1;
        tickMark.setBounds(-offsetX, -offsetY, offsetX, offsetY);

        float space = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) range;
        int count = canvas.save();
        // Centers the ticks between the top and bottom padding, matching the track that the
        // padding has shifted.
        float y = (float) (getHeight() + topPadding - bottomPadding) / 2.0f;
        canvas.translate(getPaddingLeft(), y);
        // Draws range + 1 ticks, one at each end and one at each step between.
        for (int i = 0; i <= range; i++) {
            tickMark.draw(canvas);
            canvas.translate(space, 0.0f);
        }
        canvas.restoreToCount(count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labels == null) {
            return;
        }

        float y;
        // Starts at the start padding edge, which is the right side in right-to-left layouts.
        int x = isRtl ? getWidth() - getPaddingStart() : getPaddingStart();
        int min = getMin();
        int max = getMax();

        // Integer division, so a 301 px track with 3 steps gives a 100 px step and the labels can
        // drift slightly short of the end.
        int tick = getProgressDrawable().getBounds().width() / (max - min);
        int height = getProgressDrawable().getBounds().height();
        for (String label : labels) {
            if (labelsOnTop) {
                // On top, the baseline sits one text height down, inside the top padding.
                canvas.drawText(label, x, fontMetrics.descent - fontMetrics.ascent, labelPaint);
            } else {
                // Below, the baseline is the progress drawable height plus the text height plus
                // twice the 5 dp gap.
                y = height + fontMetrics.descent - fontMetrics.ascent
                        + getVerticalPadding() * 2;
                canvas.drawText(label, x, y, labelPaint);
            }
            if (isRtl) {
                x -= tick;
            } else {
                x += tick;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Alpha 102 of 255 dims the label color to about 40% opacity while keeping its hue.
        int color = enabled ? labelColor
                : Color.argb(102, Color.red(labelColor), Color.green(labelColor),
                        Color.blue(labelColor));
        labelPaint.setColor(color);
        invalidate();
    }
}
