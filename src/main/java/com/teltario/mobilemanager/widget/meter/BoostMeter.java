/*
 * Draws a RAM usage readout for a ScanMeter as a centered block of three lines: the RAM label, a
 * "used / total" gigabyte line, and a large percent figure with the locale's percent sign.
 * onSizeChanged scales every text size from the inner radius and measures all four label bounds,
 * which drawScanning then uses to stack and center the lines. setUsage rebuilds the two changing
 * texts and remeasures them. When the base meter reports that its animation has finished, a 300 ms
 * fill animation drives the progress from 0 to the usage ratio, and only after that does setUsage
 * push progress directly.
 */
package com.teltario.mobilemanager.widget.meter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BoostMeter extends ScanMeter {
    private static final String TAG = "BoostMeter";
    private String ramLabel;
    private Rect ramBounds;
    private String usageText;
    private Rect usageBounds;
    private String unitLabel;
    private String percentText;
    private Rect percentBounds;
    private String percentSymbol;
    private Rect symbolBounds;
    /**
     * With these starting values, the texts built in initialize read 0.0 of 0.0 units and 100
     * percent until setUsage supplies real figures.
     */
    private long usedBytes;
    private long totalBytes = 1;
    private float ratio = 1.0f;
    private float lineSpacing;
    private float padding;

    private TextPaint textPaint;
    private TextPaint percentPaint;
    private TextPaint symbolPaint;

    private boolean isRtl;
    /**
     * Bytes per displayed gigabyte are 10^9 on Android O and later and 2^30 before that, so
     * 4,000,000,000 bytes shows as 4.0 on O and as about 3.7 on earlier releases.
     */
    private static final long BYTE_UNIT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1000 * 1000 * 1000L
            : 1024 * 1024 * 1024L;
    private ValueAnimator animator;
    private boolean animationFinished;

    /**
     * Returns the height of the percent number and the sign drawn on one baseline, from the higher
     * of the two tops to the lower of the two bottoms. Both rects are relative to the baseline, so
     * a percent top of -35 and bottom of 0 with a symbol top of -17 and bottom of 1 give 1 - (-35)
     * = 36.
     */
    private int getProgressAndPercentTotalHeight() {
        int top = percentBounds.top < symbolBounds.top ? percentBounds.top : symbolBounds.top;
        int bottom = percentBounds.bottom > symbolBounds.bottom ? percentBounds.bottom
                : symbolBounds.bottom;

        return bottom - top;
    }

    private void initialize() {
        // Create the bounds holders for the RAM, usage, percent and symbol
        // labels; they are filled in onSizeChanged() and setUsage().
        Resources resources = getResources();
        // The direction is read only once, here; drawScanning uses it to place the sign before or
        // after the number.
        isRtl = resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        ramBounds = new Rect();
        usageBounds = new Rect();
        percentBounds = new Rect();
        symbolBounds = new Rect();

        unitLabel = resources.getString(R.string.gigabyteShort);
        // We compute the string labels.
        usageText = String.format(Locale.getDefault(), "%.1f %s / %.1f %s",
                (float) (usedBytes) / BYTE_UNIT,
                unitLabel,
                (float) (totalBytes) / BYTE_UNIT,
                unitLabel);
        percentText = String.format(Locale.getDefault(), "%.0f", ratio * 100);
        ramLabel = resources.getString(R.string.ram);
        percentSymbol = String.format(Locale.getDefault(), "%c",
                DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());

        // We need a TextPaint for the labels and two more for the percent
        // label.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xff0f4d46);
        textPaint.setShadowLayer(0.0f, -2.0f, 3.0f, 0x26000000);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The main text uses a regular font.
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // The percent and symbol paints are based on the text paint but
        // use a thin font.
        percentPaint = new TextPaint(textPaint);
        percentPaint.setTypeface(
                Typeface.create("sans-serif-thin", Typeface.NORMAL));
        // Copying percentPaint gives the sign the same thin typeface and color; onSizeChanged sets
        // its size separately.
        symbolPaint = new TextPaint(percentPaint);
    }

    private void startFillAnimation() {
        // A single state object is reused for every animation frame, and only its progress
        // changes.
        final BaseMeter.MeterProgressState state =
                new BaseMeter.MeterProgressState(0f, 0xff4ca218, 0xff4ca218);

        // The end value is the ratio at start time, so a setUsage call during the run does not
        // retarget the animation. onAnimationEnd reads the current ratio, so the meter still ends
        // on the latest value.
        animator = ValueAnimator.ofFloat(0.0f, ratio);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // From here on, setUsage applies new ratios at once. The platform animator also
                // calls onAnimationEnd after cancelling a running animation, so a detach in
                // mid-run still lands here with the final ratio.
                animationFinished = true;
                BaseMeter.MeterProgressState state =
                        new BaseMeter.MeterProgressState(0f, 0xff4ca218, 0xff4ca218);
                state.setProgress(ratio);
                setProgress(state);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                state.setProgress(value);
                setProgress(state);
            }
        });

        animator.start();
    }

    /**
     * Stores the new byte counts and rebuilds both texts; total must be positive for the ratio and
     * percent to be meaningful. For example, used 3,000,000,000 and total 4,000,000,000 give ratio
     * 0.75, percent "75" and, on O and later, "3.0 … / 4.0 …".
     */
    public void setUsage(long used, long total, boolean update) {
        usedBytes = used;
        totalBytes = total;
        ratio = (float) usedBytes / totalBytes;

        usageText = String.format(Locale.getDefault(), "%.1f %s / %.1f %s",
                (float) (usedBytes) / BYTE_UNIT,
                unitLabel,
                (float) (totalBytes) / BYTE_UNIT,
                unitLabel);
        percentText = String.format(Locale.getDefault(), "%.0f", ratio * 100);

        // Only these two bounds need remeasuring here, because the RAM label and the percent sign
        // never change after onSizeChanged measures them.
        textPaint.getTextBounds(usageText, 0, usageText.length(), usageBounds);
        percentPaint.getTextBounds(percentText, 0, percentText.length(), percentBounds);

        // Until the fill animation has finished, the new ratio is left for it to pick up:
        // startFillAnimation uses it as its end value, or onAnimationEnd applies it.
        if (animationFinished) {
            BaseMeter.MeterProgressState progressState
                    = new BaseMeter.MeterProgressState(0f, 0xff4ca218, 0xff4ca218);
            progressState.setProgress(ratio);
            setProgress(progressState);
        }
    }

    public BoostMeter(Context context) {
        super(context);
        initialize();
    }

    public BoostMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    protected void drawScanning(Canvas canvas) {
        float centerX = canvas.getWidth() / 2.0f;
        float centerY = canvas.getHeight() / 2.0f;

        // Here we position and draw the static labels that reflects the status
        float x, y;
        float symbolX, percentX;

        canvas.save();

        // The total occupied height is given by the height of the labels plus
        // the padding and spacing values.
        int ramHeight = ramBounds.height();
        int usageHeight = usageBounds.height();
        // This is the height of the whole block: the RAM line, padding, the usage line, line
        // spacing, then the percent row.
        float statusTotalHeight = ramHeight + padding + usageHeight + lineSpacing +
                getProgressAndPercentTotalHeight();

        int widthRam = ramBounds.width();
        int  widthUsage = usageBounds.width();
        int widthPercent = percentBounds.width();
        int heightPercent = percentBounds.height();
        int widthSymbol = symbolBounds.width();

        // We compute the bounds for centering the RAM label.
        x = centerX - widthRam / 2.0f - ramBounds.left;
        // Subtracting the negative glyph top puts the top of the RAM ink on the top of the
        // centered block. For example, centerY 200, block height 100 and top -14 give a baseline
        // of 164, so the ink starts at 150.
        y = centerY - statusTotalHeight / 2.0f - ramBounds.top;

        // First the RAM label.
        canvas.drawText(ramLabel, x, y, textPaint);

        // Then the Usage limit label.
        x = centerX - widthUsage / 2.0f - usageBounds.left;
        // Each next baseline moves past the previous line's descent (its bottom), the gap, and the
        // next line's ascent (minus its top), so exactly the gap separates the ink of neighbouring
        // lines.
        y += ramBounds.bottom + padding - usageBounds.top;
        canvas.drawText(usageText, x, y, textPaint);

        // And the bottom and higher percent label and symbol.
        y += usageBounds.bottom + lineSpacing - percentBounds.top;

        // The number and sign are centered as one unit, with the sign first in right-to-left
        // layouts. In left-to-right with a percent 60 wide (left 3), a sign 20 wide (left 2) and
        // centerX 100, percentX is 56, the number's ink covers 59 to 119, and the sign's ink
        // covers 121 to 141.
        if (isRtl) {
            symbolX = centerX - (widthSymbol + widthPercent +
                    percentBounds.left) / 2.0f - symbolBounds.left;
            percentX = symbolX + symbolBounds.left + widthSymbol;
        } else {
            percentX = centerX - (widthPercent + widthSymbol +
                    symbolBounds.left) / 2.0f - percentBounds.left;
            symbolX = percentX + percentBounds.left + widthPercent;
        }
        canvas.drawText(percentText, percentX, y, percentPaint);
        canvas.drawText(percentSymbol, symbolX, y, symbolPaint);

        canvas.restore();
    }

    @Override
    protected void onAnimationFinished() {
        // The base meter calls this when its own animation ends; each call builds and starts a new
        // fill animation.
        startFillAnimation();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running fill so that it no longer pushes frames to a view that has left the
        // window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float innerRadius = getInnerRadius();
        // We use a scale factor to resize all the text sizes using the inner
        // radius, relative to an inner radius of 96.
        float scaleFactor = innerRadius / 96.0f;
        // An inner radius of 144 gives a factor of 1.5, so the text sizes become 21, 72 and 34.5,
        // the line spacing 13.5 and the padding 7.5.
        textPaint.setTextSize(scaleFactor * 14.0f);
        percentPaint.setTextSize(scaleFactor * 48.0f);
        symbolPaint.setTextSize(scaleFactor * 23.0f);
        lineSpacing = scaleFactor * 9.0f;
        padding = scaleFactor * 5.0f;

        // All four bounds are remeasured because the text sizes have just changed, and
        // drawScanning positions every line from them.
        textPaint.getTextBounds(ramLabel, 0, ramLabel.length(), ramBounds);
        textPaint.getTextBounds(usageText, 0, usageText.length(), usageBounds);
        percentPaint.getTextBounds(percentText, 0, percentText.length(), percentBounds);
        symbolPaint.getTextBounds(percentSymbol, 0, percentSymbol.length(), symbolBounds);
    }
}
