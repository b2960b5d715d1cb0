/*
 * Extends SeekBar to draw the current progress as a percentage label centered above the thumb
 * position. The constructor reserves top padding for the label and widens the side padding so a
 * label at either end fits. onDraw formats the progress and offsets the label along the progress
 * drawable in proportion to the progress, counting from the right in right-to-left layouts.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import theme.ColorUtils;

import java.text.NumberFormat;

/**
 * The Seek Bar which would draw percent text according to its thumb position.
 */
public class ProgressPercentTextSeekBar extends SeekBar {

    private final TextPaint labelPaint = new TextPaint();
    /**
     * Read once from the resource configuration, so direction changes after construction are not
     * seen.
     */
    private final boolean isLtr;
    private final Paint.FontMetrics fontMetrics;

    public ProgressPercentTextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ProgressPercentTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ColorUtils.getTextColor(context));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(dpToPx(16));
        fontMetrics = labelPaint.getFontMetrics();

        isLtr = getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;

        // Half the width of the formatted 100% text, the widest label expected at either end of
        // the track.
        int centerOfStartLabel = (int) Math.ceil(labelPaint
                .measureText(NumberFormat.getPercentInstance().format(1.0)) / 2.0f);
        // The top padding holds the label's text height plus 12 dp of spacing.
        int labelHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent +
                dpToPx(12));
        int paddingTop = labelHeight;
        int bottomPadding = (int) dpToPx(15);
        // The layout's side padding is kept only when both sides already fit half a label.
        // Otherwise both sides are set to that half width.
        if (centerOfStartLabel <= getPaddingStart()
                && centerOfStartLabel <= getPaddingEnd()) {
            setPaddingRelative(getPaddingStart(), paddingTop,
                    getPaddingEnd(), bottomPadding);
        } else {
            setPaddingRelative(centerOfStartLabel, paddingTop,
                    centerOfStartLabel, bottomPadding);
        }
    }

    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int progress = getProgress();
        int max = getMax();
        int min = getMin();
        // Progress is divided by 100 whatever the min or max, so it is treated as a percentage. A
        // progress of 45 gives 0.45, shown as 45% in an English locale.
        String label = NumberFormat.getPercentInstance().format(progress / 100.0f);
        int x = isLtr ? getPaddingStart() : getWidth() - getPaddingStart();
        // Guards against division by zero when max equals min. The label then stays at the start
        // edge.
        if (max > min) {
            // Multiplies before dividing so the integer result keeps precision. A 400 px track
            // with range 0 to 100 and progress 25 gives an offset of 100.
            int diff = getProgressDrawable().getBounds().width() *
                    (progress - min) / (max - min);
            x = isLtr ? x + diff : x - diff;
        }

        // The baseline is one text height from the top, which places the label inside the top
        // padding.
        float y = fontMetrics.descent - fontMetrics.ascent;

        canvas.drawText(label, x, y, labelPaint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        Context context = getContext();
        int color = enabled ? ColorUtils.getTextColor(context) : ColorUtils.getDisabledTextColor(context);
        labelPaint.setColor(color);
        invalidate();
    }
}
