/*
 * Draws a storage cleanup readout inside a ScaleMeter's center circle: a title, a "used / total"
 * size line, and a whole-number percent with the locale's percent sign, taken from the first
 * progress state. On each size change, setup turns three bands of the blank radius into text rects
 * and fits the paint sizes to them. setTotalSize and setFinalUsedSize refit the size line to its
 * final string, while setUsedSize only swaps the text that is drawn. Intermediate values therefore
 * keep the final text size and right edge.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CleanupMeter extends ScaleMeter {
    TextPaint titlePaint;
    TextPaint sizePaint;
    TextPaint percentPaint;
    TextPaint symbolPaint;
    Rect titleBounds;
    Rect sizeBounds;
    Rect percentBounds;
    String title;
    String totalSize;
    String finalUsedSize;
    String usedSize;
    boolean isRtl;
    DecimalFormat percentFormat;
    private String percentSign;

    public CleanupMeter(Context context) {
        super(context);
        initialize(context);
        setProgressDotVisibility(false);
    }

    public CleanupMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        setProgressDotVisibility(false);
    }

    private void initialize(Context context) {
        Resources resources = context.getResources();
        isRtl = resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        setCircleColor(resources.getColor(R.color.cleanup_available, null));
        // Single spaces keep the size strings non-empty for fitting and measuring before the
        // setters supply real values.
        totalSize = " ";
        finalUsedSize = " ";
        usedSize = " ";
        title = resources.getString(R.string.cleanup_storage_circle_title);
        titlePaint = new TextPaint();
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(2);
        titlePaint.setStrokeWidth(1);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(0xff0f4d46);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        sizePaint = new TextPaint(titlePaint);
        sizePaint.setTextAlign(Paint.Align.RIGHT);
        percentPaint = new TextPaint(titlePaint);
        percentPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        // The number is right-aligned and the sign left-aligned, so both can be drawn at one x and
        // meet there; right-to-left layouts swap the two sides.
        percentPaint.setTextAlign(isRtl ? Paint.Align.LEFT : Paint.Align.RIGHT);
        symbolPaint = new TextPaint(percentPaint);
        symbolPaint.setTextAlign(isRtl ? Paint.Align.RIGHT : Paint.Align.LEFT);

        titleBounds = new Rect();
        sizeBounds = new Rect();
        percentBounds = new Rect();
        percentFormat = new DecimalFormat("0");
        percentSign = String.format(Locale.getDefault(), "%c",
                DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());
    }

    /**
     * Lay out the label sub-elements within the center circle and fit the
     * text sizes of the labels to them.
     *
     * @param clip The center circle
     */
    private void setup(Rect clip) {

        // Each {double, double} array specifies the two horizontal axis lines
        // that the text will fit between. These are specified as fractions of
        // the radius.
        double[] titleComponent = { 0.23, 0.30 };
        double[] sizeComponent = { 0.33, 0.40 };
        double[] percentComponent = { 0.45, 0.69};

        // First compute the text rect for each portion of the center
        // circle...
        WidgetLayoutUtils.computeArcBounds(titleComponent, titleBounds, clip, getBlankRadius());
        WidgetLayoutUtils.computeArcBounds(sizeComponent, sizeBounds, clip, getBlankRadius());
        WidgetLayoutUtils.computeArcBounds(percentComponent, percentBounds, clip, getBlankRadius());

        //... then automatically fit the text to each of the rect
        WidgetLayoutUtils.fitTextToRect(new String[] { title },
                new TextPaint[] { titlePaint },
                new int[] {1}, titleBounds);
        // The size line is first fitted with the total on both sides; setFinalUsedSize and
        // setTotalSize later refit it with the final used value.
        WidgetLayoutUtils.fitTextToRect(new String[] { totalSize + " / " + totalSize },
                new TextPaint[] { sizePaint },
                new int[] {1}, sizeBounds);
        // "100" is the widest value the percent can show, so fitting to it leaves room for every
        // lower percent.
        WidgetLayoutUtils.fitTextToRect(new String[] { "100", percentSign },
                new TextPaint[] { percentPaint, symbolPaint },
                new int[] {2, 1}, percentBounds);
    }

    /**
     * Draws the meter.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the title.
        canvas.drawText(title, titleBounds.centerX(), titleBounds.centerY() + titleBounds.height() / 2, titlePaint);

        float x, y, alignOffset;
        String text;

        text = usedSize + " / " + totalSize;
        y = sizeBounds.centerY() + sizeBounds.height() / 2;
        // To keep the string "used/total" always in the exact center of center circle
        alignOffset = sizePaint.measureText(finalUsedSize + " / " + totalSize) / 2;
        x = sizeBounds.centerX() + alignOffset;
        canvas.drawText(text, x, y, sizePaint);

        // The progress is truncated, not rounded, so 0.756 shows as 75.
        text = percentFormat.format((int) (getProgress()[0].getProgress() * 100));
        y = percentBounds.centerY() + percentBounds.height() / 2;
        // Center the number and the percent sign together
        alignOffset = (isRtl ? -1 : 1) * (percentPaint.measureText(String.valueOf((int) (getProgress()[0].getProgress() * 100))) - symbolPaint.measureText(percentSign)) / 2;
        x = percentBounds.centerX() + alignOffset;
        canvas.drawText(text, x, y, percentPaint);
        canvas.drawText(percentSign, x, y, symbolPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Fit the labels to the new size.
        setup(new Rect(0, 0, width, height));
    }

    /**
     * Refits sizePaint to the final "used / total" string, so that size stays fixed while
     * setUsedSize steps through other values. The fit uses the current sizeBounds, which setup
     * sets.
     */
    public void setFinalUsedSize(String usedSize) {
        this.finalUsedSize = usedSize;
        //update sizePaint max textSize
        WidgetLayoutUtils.fitTextToRect(new String[] { finalUsedSize + " / " + totalSize },
                new TextPaint[] { sizePaint },
                new int[] {1}, sizeBounds);
    }

    /**
     * Does the same refit as setFinalUsedSize, with the new total.
     */
    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
        //update sizePaint max textSize
        WidgetLayoutUtils.fitTextToRect(new String[] { finalUsedSize + " / " + totalSize },
                new TextPaint[] { sizePaint },
                new int[] {1}, sizeBounds);
    }

    /**
     * Replaces only the used value that is drawn; there is no refit and no invalidate here, so the
     * value appears on the next draw.
     */
    public void setUsedSize(String usedSize) {
        this.usedSize = usedSize;
    }
}
