/*
 * Base view for circular meters. It inflates a layout that holds two Lottie animations, a circle
 * and a loading ring, and picks their animation files by theme. onSizeChanged records the view's
 * center and a scale factor (width over 411). Subclasses read that scale to size text, gaps and
 * icons, and it stays 0 until the first size change. The protected helpers build paints,
 * single-line StaticLayouts and formatted strings, and they narrow text rectangles to the chord of
 * a circle of radius 87 times scale.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.teltario.mobilemanager.R;

import theme.ColorUtils;

import viewutils.FileSizeFormatterHolder;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import theme.ThemeResolver;

public class LottieBaseMeter extends ConstraintLayout {
    protected Resources resources;

    private LottieAnimationView loadingView;

    /**
     * Set only in onSizeChanged, so all three are 0 before the first size change; subclasses test
     * scale != 0 to tell whether a size is known yet.
     */
    protected float centerX, centerY, scale;

    protected boolean isLtr;

    public LottieBaseMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout's children are added to this view itself, which is why the findViewById calls
        // below can reach them.
        inflate(context, R.layout.meter_lottie, this);

        resources = context.getResources();
        // Read once here; subclasses pass it to their text renderers and use it to order texts
        // placed side by side.
        isLtr = resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;

        LottieAnimationView circleView = findViewById(R.id.circleLav);

        loadingView = findViewById(R.id.loadingLav);

        // Both animations always come from the same pair, chosen by ThemeResolver.isRog.
        if (ThemeResolver.isRog(context)) {
            circleView.setAnimation(R.raw.circle_rog);
            loadingView.setAnimation(R.raw.loading_rog);
        } else {
            circleView.setAnimation(R.raw.circle_zf);
            loadingView.setAnimation(R.raw.loading_zf);
        }
    }

    /**
     * Joins two Formatter.formatShortFileSize results as "used / total", formatting both with the
     * application context.
     */
    protected String formatUsedTotal(Context context, long used, long total) {
        Context applicationContext = context.getApplicationContext();
        return String.format(Locale.getDefault(), "%s / %s",
                Formatter.formatShortFileSize(applicationContext, used),
                Formatter.formatShortFileSize(applicationContext, total));
    }

    protected String formatSize(Context context, long size, boolean binary) {
        // binary picks 1024-based units, otherwise 1000-based. This returns the formatter's
        // formatted field, while formatSizeText below returns its format() result for the same
        // inputs.
        int unit = binary ? 1024 : 1000;
        FileSizeFormatterHolder.FileSizeFormatter formatter = new FileSizeFormatterHolder.FileSizeFormatter(context, size, unit);
        return formatter.formatted;
    }

    protected void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    protected void showProgress(int progress) {
        loadingView.setVisibility(VISIBLE);
        // progress is a percent but Lottie takes a fraction, so 40 becomes animation progress 0.4;
        // each call also makes the ring visible again, undoing hideLoading.
        loadingView.setProgress(progress / 100f);
    }

    protected Paint createFillPaint() {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    protected String getPercentSign() {
        // Uses the default locale's percent character, so the sign beside the number follows the
        // device locale.
        return String.format(
                Locale.getDefault(),
                "%c",
                DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: an 822-wide view gives centerX 411 and scale 2, so every scale-multiplied size
        // doubles.
        centerX = ((float) w) / 2f;
        centerY = ((float) h) / 2f;
        // Sizes are scaled against a reference width of 411.
        scale = ((float) w) / 411f;
    }

    public void setLoadingAnimationAlpha(float alpha) {
        loadingView.setAlpha(alpha);
    }

    protected RectF buildRect(float left, float top, float width, float height, float maxWidth) {
        RectF ret = new RectF();
        // A line wider than maxWidth is centered on centerX and narrowed to maxWidth, ignoring
        // left; otherwise it keeps its own left and width. Example: centerX 200, width 150 and
        // maxWidth 120 give left 140 and right 260. A NaN maxWidth makes the comparison false, so
        // the text keeps its own width.
        if (width > maxWidth) {
            ret.set(
                    centerX - (maxWidth / 2),
                    top,
                    centerX + (maxWidth / 2),
                    top + height);
        } else {
            ret.set(
                    left,
                    top,
                    left + width,
                    top + height);
        }
        return ret;
    }

    /**
     * @param top     top of the line.
     * @param height  height of corresponding line.
     * @return        the width of the chord of a circle with radius 87 * scale around the center,
     *                taken at the line edge farther from the center.
     */
    protected float computeChordWidth(float top, float height) {
        final float r = 87f * scale;

        // The edge farther from centerY gives the narrower chord, so that edge bounds the line.
        // Example with scale 1 and centerY 200: top 230 and height 20 give edges 230 and 250, so t
        // is 250, the half-width is sqrt(7569 - 2500) ≈ 71.2 and the width is ≈ 142.4. An edge
        // farther than r from the center makes the square root NaN.
        final float t = Math.abs(top - centerY) > Math.abs((top + height) - centerY) ? top : (top + height);

        double lineHalfWidth = Math.sqrt(
                        Math.pow(r, 2)
                        - Math.pow(t - centerY, 2));

        return (float) (lineHalfWidth * 2);
    }

    protected TextPaint createTitlePaint(Context context, boolean isAccent) {
        final TextPaint bodyP = new TextPaint();

        bodyP.setAntiAlias(true);

        // Titles use the accent colour, other text the primary text colour; text size is left
        // unset for subclasses to set from scale.
        bodyP.setColor(isAccent ?
                ColorUtils.getAccentColor(context) : ColorUtils.getPrimaryTextColor(context));
        bodyP.setStyle(Paint.Style.FILL);
        final Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        bodyP.setTypeface(typeface);

        return bodyP;
    }

    protected TextPaint createThinPaint(Context context) {
        final TextPaint bodyP = new TextPaint();

        bodyP.setAntiAlias(true);

        bodyP.setColor(ColorUtils.getPrimaryTextColor(context));
        bodyP.setStyle(Paint.Style.FILL);
        final Typeface typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        bodyP.setTypeface(typeface);

        return bodyP;
    }

    protected String formatPercent(float percent) {
        // percent is a fraction written with no decimals in the default locale, so 0.456 becomes
        // "46".
        return String.format(
                Locale.getDefault(),
                "%.0f",
                100 * percent);
    }

    protected StaticLayout buildLayout(String text, TextPaint textPaint) {
        // A null text gives a null layout, which callers that allow absent text test for.
        if (text == null) {
            return null;
        }

        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(text, 0, text.length(), textPaint, Integer.MAX_VALUE)
                .setTextDirection(TextDirectionHeuristics.LTR)
                .setIncludePad(false);

        return builder.build();
    }

    protected String formatSizeText(Context context, long size, boolean binary) {
        int unit = binary ? 1024 : 1000;
        FileSizeFormatterHolder.FileSizeFormatter formatter = new FileSizeFormatterHolder.FileSizeFormatter(context, size, unit);

        return formatter.format();
    }
}
