/*
 * Shows the scan percentage as a number beside a percent sign, centered in the meter, with a
 * scanning label below it drawn through a MarqueeText item. Sizes and positions are worked out in
 * onSizeChanged from the inner radius. setScanProgress remeasures and repositions the number
 * whenever the value changes. The before-scanning and after-scanning animation values shrink the
 * text and slide it away, and once the after-scanning value reaches 1 the subclass draws its own
 * content through drawScanning.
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
import com.teltario.mobilemanager.text.MarqueeText;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class ScanMeter extends DonutMeter {

    private static final String TAG = "ScanMeter";

    private float centerX;
    private float centerY;
    private float spacing;
    /**
     * Size factor relative to a design where innerRadius is 96.
     */
    private float scale;

    private boolean isRtl;
    private int scanProgress;
    /**
     * Top and bottom extents around the baseline, taken over the percent sign and every number
     * from 0 to 100, as filled in by measureDigitBounds.
     */
    private int textBottom;
    private int textHeight;
    private int textTop;

    private String progressText;
    private String percentText;
    private String scanningText;

    private Rect progressBounds;
    private Rect percentBounds;
    private Rect scanningBounds;

    /**
     * Where each string is drawn; bottom holds the baseline that onDraw passes to drawText.
     */
    private Rect progressRect;
    private Rect percentRect;
    private Rect scanningRect;

    private TextPaint progressPaint;
    private TextPaint percentPaint;
    private TextPaint scanningPaint;

    private MarqueeText marquee;
    private MarqueeText.MarqueeItem scanningItem;

    public ScanMeter(Context context) {
        super(context);
        initialize();
    }

    public ScanMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Maps value linearly onto 0..1 between start and end and clamps outside that range; with
     * start 0.5 and end 1, a value of 0.75 gives 0.5, 0.2 gives 0 and 1.3 gives 1.
     */
    private float rangeFraction(float value, float start, float end) {
        float valueForGradient;
        if (value < start) {
            valueForGradient = 0;
        } else if (value >= start && value <= end) {
            valueForGradient = (value - start) / (end - start);
        } else {
            valueForGradient = 1;
        }

        if (valueForGradient > 1) {
            valueForGradient = 1;
        } else if (valueForGradient < 0) {
            valueForGradient = 0;
        }
        return valueForGradient;
    }

    private void layoutText(boolean rebuildMarquee) {
        final int progressWidth = progressBounds.width();
        final int progressHeight = progressBounds.height();
        final int percentWidth = percentBounds.width();
        final int percentHeight = percentBounds.height();
        final int scanningWidth = scanningBounds.width();
        final int scanningHeight = scanningBounds.height();

        // Baseline of the number row. The block made of number height, spacing and label height is
        // centered on centerY, then textTop, which is negative because it lies above the baseline,
        // moves the position from the block top down to the baseline.
        int y = (int) (centerY - (textHeight + spacing + scanningHeight) / 2.0f - textTop);

        int x1;
        int x2;
        // Number and sign are centered as one unit; in right-to-left layouts the percent sign (x1)
        // comes first and the number (x2) after it, otherwise the number is on the left.
        if (isRtl) {
            x1 = (int) (centerX - (progressBounds.left + progressWidth + percentWidth) / 2.0f - percentBounds.left);
            x2 = x1 + percentBounds.left + percentWidth;
        } else {
            x2 = (int) (centerX - (percentBounds.left + progressWidth + percentWidth) / 2.0f - progressBounds.left);
            x1 = x2 + progressBounds.left + progressWidth;
        }

        int scanningX = (int) (centerX - scanningWidth / 2.0f);
        scanningX -= scanningBounds.left;
        int scanningY = (int) (y + textBottom + spacing - scanningBounds.top);

        progressRect.set(x2, y - progressHeight, x2 + progressWidth, y);
        percentRect.set(x1, y - percentHeight, x1 + percentWidth, y);
        scanningRect.set(scanningX, scanningY - scanningHeight + scanningBounds.bottom,
                scanningX + scanningWidth + scanningBounds.left, scanningY);

        // Only needed when the label or the sizes change; updates to the number pass false and
        // keep the existing marquee item.
        if (rebuildMarquee) {
            // Scanning Marquee
            float marqueeWidth = 120f * scale;
            // Removing the old item first keeps a single label registered with the marquee.
            if (scanningItem != null) {
                marquee.removeItem(scanningItem);
            }

            // The marquee area is at most 120 design pixels wide, never wider than the label
            // itself, and centered on the view.
            marqueeWidth = Math.min(marqueeWidth, scanningWidth);
            float marqueeX = centerX - marqueeWidth / 2.0f;
            marqueeX -= scanningBounds.left;

            Rect marqueeBounds = new Rect();
            marqueeBounds.set((int) marqueeX, scanningRect.top, (int) (marqueeX + scanningBounds.left + marqueeWidth), scanningRect.bottom);
            scanningItem = new MarqueeText.MarqueeItem(scanningText, scanningPaint, marqueeBounds);
            marquee.addItem(scanningItem);
        }
    }

    private void initialize() {
        Resources res = getResources();
        // Read once at construction, so the side of the percent sign does not follow later changes
        // of layout direction.
        isRtl = res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        progressBounds = new Rect();
        percentBounds = new Rect();
        scanningBounds = new Rect();

        progressRect = new Rect();
        percentRect = new Rect();
        scanningRect = new Rect();

        // Starts as 0 because scanProgress is still 0; text sizes are only set in onSizeChanged,
        // so all bounds are measured there.
        progressText = String.format(Locale.getDefault(), "%d", scanProgress);
        percentText = String.format(Locale.getDefault(), "%c", DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());
        scanningText = res.getString(R.string.scanning);

        progressPaint = new TextPaint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xff0f4d46);
        progressPaint.setShadowLayer(0, -2, 3, 0x26000000);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

        // The percent and label paints copy the color, shadow, style and typeface of the number
        // paint; the label paint then gets a lighter typeface.
        percentPaint = new TextPaint(progressPaint);
        scanningPaint = new TextPaint(progressPaint);
        scanningPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        marquee = new MarqueeText(this);
    }

    /**
     * Uses the extremes over all possible numbers so the baseline computed in layoutText stays put
     * as digits change; it needs percentBounds and the text size to be set first, as onSizeChanged
     * does.
     */
    private void measureDigitBounds() {
        Rect outRect = new Rect();

        int top = percentBounds.top;
        int bottom = percentBounds.bottom;

        // Measure the tallest bounds over all progress values 0..100
        for (int i = 0; i <= 100; i++) {
            String text = String.format(Locale.getDefault(), "%d", i);
            progressPaint.getTextBounds(text, 0, text.length(), outRect);
            if (top > outRect.top) {
                top = outRect.top;
            }

            if (bottom < outRect.bottom) {
                bottom = outRect.bottom;
            }
        }

        textTop = top;
        textBottom = bottom;
        textHeight = bottom - top;
    }

    /**
     * Called from onDraw outside the text scaling, and only once the after-scanning animation
     * value is exactly 1.
     */
    protected abstract void drawScanning(Canvas canvas);

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text shrinks as the before-scanning value rises and shrinks again over the second half
        // of the after-scanning animation; with before 0 and after 0.75 the scale is 1 - 0 - 0.5 =
        // 0.5.
        final float textScale = 1 - getBeforeScanningAnimationValue()
                - rangeFraction(getAfterScanningAnimationValue(), 0.5f, 1.0f);

        canvas.save();
        canvas.scale(textScale, textScale, centerX, centerY);

        // Over the first half of the after-scanning animation the number row slides down by up to
        // half of the label height plus spacing, into the label's place; at after 0.25 it has
        // moved a quarter of that distance.
        final float offsetY = (spacing + scanningBounds.height()) / 2f
                * rangeFraction(getAfterScanningAnimationValue(), 0.0f, 0.5f);

        canvas.drawText(progressText, progressRect.left, progressRect.bottom + offsetY, progressPaint);
        canvas.drawText(percentText, percentRect.left, percentRect.bottom + offsetY, percentPaint);
        // The label shows only while the after-scanning animation has not started.
        if (getAfterScanningAnimationValue() == 0) {
            marquee.draw(canvas);
        }
        canvas.restore();

        if (getAfterScanningAnimationValue() == 1) {
            drawScanning(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2.0f;
        centerY = h / 2.0f;
        // With innerRadius 96 the scale is 1, which gives text sizes of 57, 31 and 19 pixels and
        // 12 pixels of spacing.
        scale = getInnerRadius() / 96.0f;

        progressPaint.setTextSize(57.0f * scale);
        percentPaint.setTextSize(31.0f * scale);
        scanningPaint.setTextSize(19.0f * scale);

        spacing = 12.0f * scale;

        progressPaint.getTextBounds(progressText, 0, progressText.length(), progressBounds);
        percentPaint.getTextBounds(percentText, 0, percentText.length(), percentBounds);
        scanningPaint.getTextBounds(scanningText, 0, scanningText.length(), scanningBounds);

        // Must come after the bounds are measured, because it starts from percentBounds, and
        // layoutText reads all of these values.
        measureDigitBounds();
        layoutText(true);
    }

    public void setScanProgress(int progress) {
        scanProgress = progress;

        progressText = String.format(Locale.getDefault(), "%d", progress);
        progressPaint.getTextBounds(progressText, 0, progressText.length(), progressBounds);

        // The stored progress is clamped to 100 and requestStop is called; the displayed text
        // keeps the value as it was passed in.
        if (progress >= 100) {
            scanProgress = 100;
            requestStop();
        }

        layoutText(false);
    }
}
