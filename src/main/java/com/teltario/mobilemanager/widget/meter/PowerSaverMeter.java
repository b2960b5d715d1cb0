/*
 * Battery meter that fills its inner circle with horizontal stripes, colored from the bottom up to
 * the battery level and light gray above it. A battery-shaped silhouette in the middle is left
 * unpainted, and the level number, a percent sign, an optional charging icon and two marquee lines
 * for mode and status are stacked there. onSizeChanged builds all geometry from the base class's
 * inner radius. The setters change state and then redo the measuring and layout. setBatteryLevel
 * also drives the base meter's progress, animating it on the first call.
 */
package com.teltario.mobilemanager.widget.meter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.MarqueeText;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PowerSaverMeter extends BaseMeter {
    private static final String TAG = "PowerSaverMeter";

    /**
     * Decides whether the charging icon is drawn and whether layoutElements reserves space for it
     * above the text.
     */
    private boolean charging;
    private String levelText;
    private String percentText;
    private String modeText;
    private String statusText;

    private Drawable batteryIcon;

    private TextPaint levelPaint;

    private TextPaint percentPaint;

    private TextPaint modePaint;

    private TextPaint statusPaint;

    private Paint progressPaint;
    private Paint dashPaint;

    private Rect levelTextBounds;
    private Rect percentTextBounds;
    private Rect modeTextBounds;
    private Rect statusTextBounds;
    private Rect iconBounds;

    /**
     * Filled by layoutElements; onDraw uses each rect's left as the text origin and its bottom as
     * the baseline.
     */
    private Rect levelTextRect;
    private Rect percentTextRect;
    private Rect modeRect;
    private Rect statusRect;
    private Path dashPath;

    private Path needlePath;
    private Path innerClipPath;
    private Path outerClipPath;

    private float centerX, centerY;
    /**
     * getInnerRadius() / 96, so every size in this class is written for a 96-unit inner radius. It
     * stays 0 until onSizeChanged runs, and the setters use that to skip measuring before layout.
     */
    private float unitSize;

    /**
     * Only the first setBatteryLevel call animates; later calls set the progress directly.
     */
    private boolean firstRun = true;
    private boolean animatingLevel;
    private boolean isRtl;
    private float spacingTop, spacingMiddle, spacingBottom;
    private int contentTop, contentBottom, contentHeight;

    private float ringRadius;

    /**
     * -1 means no level is known yet; onDraw then skips the text and icon, and onSizeChanged skips
     * the level geometry.
     */
    private int batteryLevel = -1;

    private MarqueeText modeLayer, statusLayer;
    private MarqueeText.MarqueeItem modeItem, statusItem;

    public PowerSaverMeter(Context context) {
        super(context);
        init();
    }

    public PowerSaverMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Resources res = getResources();
        // Read once at construction; it decides whether the percent sign is placed before or after
        // the number.
        isRtl = (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        // Copies the anti-alias and stroke style, so the gray stripes match the colored ones.
        dashPaint = new Paint(progressPaint);

        levelTextBounds = new Rect();
        percentTextBounds = new Rect();
        modeTextBounds = new Rect();
        statusTextBounds = new Rect();
        iconBounds = new Rect();

        levelTextRect = new Rect();
        percentTextRect = new Rect();

        modeRect = new Rect();
        statusRect = new Rect();

        levelPaint = new TextPaint();
        levelPaint.setAntiAlias(true);
        levelPaint.setColor(0xff0f4d46);
        levelPaint.setShadowLayer(0, -2, 3, 0x26000000);
        levelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        levelPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

        // These copies share the level paint's color, shadow, fill style and thin typeface; only
        // the mode paint switches to a light typeface, and each gets its own text size in
        // onSizeChanged.
        percentPaint = new TextPaint(levelPaint);

        modePaint = new TextPaint(levelPaint);
        modePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        statusPaint = new TextPaint(levelPaint);

        dashPath = new Path();
        needlePath = new Path();

        innerClipPath = new Path();
        outerClipPath = new Path();

        Locale locale = Locale.getDefault();
        // Uses the locale's own percent symbol rather than a fixed character.
        percentText = String.format(locale, "%c",
                DecimalFormatSymbols.getInstance(locale).getPercent());

        batteryIcon = res.getDrawable(R.drawable.asus_mobilemanager_battery_charging_ic);

        modeLayer = new MarqueeText(this);
        statusLayer = new MarqueeText(this);
    }

    /**
     * Animates the progress from 0 to the level over one second. While animatingLevel is true,
     * setBatteryLevel does not push progress. The end listener reads batteryLevel again, so a
     * level set during the animation is still applied.
     */
    private void animateProgress() {
        animatingLevel = true;

        // One state object is reused for every frame, with the same colors used by setBatteryLevel
        // and the end listener.
        final MeterProgressState state = new MeterProgressState(0f, 0xffdfff7e, 0xff4ca218);

        // The target is read from batteryLevel once, when the animation starts.
        ValueAnimator va = ValueAnimator.ofFloat(0f, batteryLevel / 100f);
        va.setDuration(1000);
        va.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animatingLevel = false;
                // Fresh state with the latest batteryLevel, covering levels that setBatteryLevel
                // skipped while the animation ran.
                MeterProgressState endState = new MeterProgressState(0f, 0xffdfff7e, 0xff4ca218);
                endState.setProgress(batteryLevel / 100f);
                setProgress(endState);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float ratio = (Float) animator.getAnimatedValue();
                state.setProgress(ratio);
                setProgress(state);
            }
        });
        va.start();
    }

    private void layoutElements() {
        int batteryWidth = batteryIcon.getIntrinsicWidth();
        int batteryHeight = batteryIcon.getIntrinsicHeight();
        int levelWidth = levelTextBounds.width();
        int levelHeight = levelTextBounds.height();
        int percentWidth = percentTextBounds.width();
        int percentHeight = percentTextBounds.height();
        int modeWidth = modeTextBounds.width();
        int modeHeight = modeTextBounds.height();
        int statusWidth = statusTextBounds.width();
        int statusHeight = statusTextBounds.height();

        // Text bounds are relative to the baseline (top negative), so the line's extent runs from
        // the higher top to the lower bottom of the number and the percent sign.
        Rect topTextBounds = (levelTextBounds.top < percentTextBounds.top) ? levelTextBounds
                : percentTextBounds;
        Rect bottomTextBounds = (levelTextBounds.bottom > percentTextBounds.bottom) ? levelTextBounds
                : percentTextBounds;
        contentTop = topTextBounds.top;
        contentBottom = bottomTextBounds.bottom;
        contentHeight = contentBottom - contentTop;

        float left = centerX - batteryWidth / 2f;
        // The whole stack of icon, text line, mode and status, with their spacings, is centered
        // vertically on centerY. The icon is positioned even when it is not drawn.
        float top = centerY
                - (batteryHeight + spacingTop + contentHeight + spacingMiddle + modeHeight
                        + spacingBottom + statusHeight) / 2f;
        int batteryLeft = (int) left;
        int batteryTop = (int) top;
        int batteryBottom = batteryHeight + batteryTop;

        // baseline of the level and percent text
        int levelTop = (int) (batteryBottom + spacingTop - contentTop);
        if (!charging) {
            // without the charging icon the text block is centered on its own
            levelTop = (int) (centerY - (contentHeight + spacingMiddle + modeHeight
                    + spacingBottom + statusHeight) / 2f - contentTop);
        }

        int levelLeft;
        int percentLeft;
        // The combined width is the two glyph widths plus the second glyph's left bearing,
        // centered on centerX. In RTL the percent sign comes first and the number follows it.
        if (isRtl) {
            percentLeft = (int) (centerX - (levelTextBounds.left + levelWidth + percentWidth) / 2f
                    - percentTextBounds.left);
            levelLeft = percentTextBounds.left + percentLeft + percentWidth;
        } else {
            levelLeft = (int) (centerX - (percentTextBounds.left + levelWidth + percentWidth) / 2f
                    - levelTextBounds.left);
            percentLeft = levelTextBounds.left + levelLeft + levelWidth;
        }

        int modeLeft = (int) (centerX - modeWidth / 2f) - modeTextBounds.left;
        // Baseline of the mode line: contentBottom + levelTop is the bottom of the number line,
        // then spacingMiddle, minus the mode text's top offset.
        int modeTop = (int) (contentBottom + levelTop + spacingMiddle - modeTextBounds.top);

        int statusLeft = (int) (centerX - statusWidth / 2f) - statusTextBounds.left;
        int statusTop = (int) (modeTextBounds.bottom + modeTop + spacingBottom - statusTextBounds.top);

        iconBounds.set(batteryLeft, batteryTop, batteryLeft + batteryWidth, batteryBottom);
        levelTextRect.set(levelLeft, levelTop - levelHeight, levelLeft + levelWidth, levelTop);
        percentTextRect
                .set(percentLeft, levelTop - percentHeight, percentLeft + percentWidth, levelTop);
        modeRect.set(modeLeft, modeTop - modeHeight + modeTextBounds.bottom, modeLeft + modeWidth
                + modeTextBounds.left, modeTop);
        statusRect.set(statusLeft, statusTop - statusHeight + statusTextBounds.bottom, statusLeft
                + statusWidth + statusTextBounds.left, statusTop);

        // Marquee lines are at most 83 units wide, and narrower text keeps its own width. The old
        // item is removed first, so each layer holds one item per line.
        float maxWidth = unitSize * 83;
        if (modeText != null) {
            if (modeItem != null) {
                modeLayer.removeItem(modeItem);
            }
            float width = Math.min(maxWidth, modeWidth);
            left = centerX - width / 2 - modeTextBounds.left;
            Rect rect = new Rect((int) left, modeRect.top, (int) (left + modeTextBounds.left
                    + width), modeRect.bottom);
            modeItem = new MarqueeText.MarqueeItem(modeText, modePaint, rect);
            modeLayer.addItem(modeItem);
        }

        if (statusText != null) {
            if (statusItem != null) {
                statusLayer.removeItem(statusItem);
            }
            float width = Math.min(maxWidth, statusWidth);
            left = centerX - width / 2 - statusTextBounds.left;
            Rect rect = new Rect((int) left, statusRect.top, (int) (left + statusTextBounds.left
                    + width), statusRect.bottom);
            statusItem = new MarqueeText.MarqueeItem(statusText, statusPaint, rect);
            statusLayer.addItem(statusItem);
        }

        batteryIcon.setBounds(iconBounds);
        invalidate();
    }

    private void setBatteryImformation(int level) {
        float ringDiameter = ringRadius * 2;

        // The stripes are dashes along a vertical line, so a stroke as wide as the ring's diameter
        // makes each dash a horizontal band across the whole circle.
        progressPaint.setStrokeWidth(ringDiameter);

        // Levels of 15 or less switch to orange background colors and an orange gradient.
        if (level <= 15) {
            setColors(0x7fffba00, 0x7fff6600);
            progressPaint.setShader(new LinearGradient(centerX - ringRadius, centerY, centerX
                    + ringRadius, centerY, 0xffffcf11, 0xffff6d40, Shader.TileMode.CLAMP));
        } else {
            setColors(0xffa5e5cf, 0xffb2e4a4);
            progressPaint.setShader(new LinearGradient(centerX - ringRadius, centerY, centerX
                    + ringRadius, centerY, 0xff8ef731, 0xff12befe, Shader.TileMode.CLAMP));
        }

        // Three digits at 100 use smaller sizes (33 and 21 units instead of 48 and 31), so they
        // fit the same space.
        if (level == 100) {
            levelPaint.setTextSize(unitSize * 33);
            percentPaint.setTextSize(unitSize * 21);
        } else {
            levelPaint.setTextSize(unitSize * 48);
            percentPaint.setTextSize(unitSize * 31);
        }

        levelPaint.getTextBounds(levelText, 0, levelText.length(), levelTextBounds);
        percentPaint.getTextBounds(percentText, 0, percentText.length(), percentTextBounds);

        // Length of the gray part from the top of the circle; for example, with ringRadius 94 and
        // level 50 it is 188 * 0.5 = 94, while level 100 gives 0 and level 0 the full diameter.
        float dashLength = ringDiameter * (1 - level / 100f);

        float lineWidth = unitSize;
        float gapWidth = unitSize * 3;
        // The phase continues the gray stripes' 4-unit rhythm past dashLength: gray starts at
        // phase 3, so position d along the line falls at (d + 3) % 4. For dashLength 94 and unit 1
        // that is 1, so the colored stripes keep the same spacing.
        progressPaint.setPathEffect(new DashPathEffect(new float[] {
                lineWidth, gapWidth
        }, (dashLength + gapWidth) % (lineWidth + gapWidth)));

        dashPaint.setPathEffect(new DashPathEffect(new float[] {
                lineWidth, gapWidth
        }, gapWidth));
        dashPaint.setStrokeWidth(ringDiameter);
        dashPaint.setColor(0xffe8e8e8);

        dashPath.reset();
        // compute the end point of dash and needle
        dashPath.moveTo(centerX, centerY - ringRadius);
        dashPath.lineTo(centerX, centerY - ringRadius + dashLength);

        // The colored part runs from the end of the gray part down to the bottom of the circle.
        needlePath.reset();
        needlePath.moveTo(centerX, centerY - ringRadius + dashLength);
        needlePath.lineTo(centerX, centerY + ringRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // draw progress dash
        canvas.clipPath(innerClipPath);
        canvas.clipPath(outerClipPath, Region.Op.DIFFERENCE);
        canvas.drawPath(dashPath, dashPaint);
        canvas.drawPath(needlePath, progressPaint);

        canvas.restore();

        // Progress stripes are always drawn, but the text and icon wait for a real level.
        if (batteryLevel < 0) {
            return;
        }

        canvas.save();

        if (charging) {
            batteryIcon.draw(canvas);
        }
        canvas.drawText(levelText, levelTextRect.left, levelTextRect.bottom, levelPaint);
        canvas.drawText(percentText, percentTextRect.left, percentTextRect.bottom, percentPaint);

        modeLayer.draw(canvas);
        statusLayer.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2f;
        centerY = h / 2f;

        // For an inner radius of 96 this gives unitSize 1 and ringRadius 94. These values and the
        // clip paths must be set before setBatteryImformation, which reads them.
        unitSize = getInnerRadius() / 96f;

        ringRadius = getInnerRadius() - unitSize * 2;

        float pixel = unitSize;
        innerClipPath.reset();
        innerClipPath.moveTo(centerX, centerY);
        innerClipPath.addCircle(centerX, centerY, ringRadius, Path.Direction.CCW);
        innerClipPath.close();

        // setup clip path
        float outerWidth = pixel * 93;
        float outerHeight = pixel * 135;
        float innerWidth = pixel * 39;
        float innerHeight = pixel * 16;
        float cornerRadius = pixel * 10;

        // The body is 93 by 135 units, shifted down by half of 16. The narrow 39-unit rectangle
        // reaches 16 units higher and forms the terminal nub, and both are added in the same
        // direction so they merge into one outline.
        outerClipPath.reset();
        outerClipPath.moveTo(centerX, centerY);
        outerClipPath.addRoundRect(centerX - outerWidth / 2, centerY - (outerHeight - innerHeight)
                / 2, centerX + outerWidth / 2, centerY + (outerHeight + innerHeight) / 2,
                cornerRadius, cornerRadius, Path.Direction.CCW);
        outerClipPath.addRoundRect(centerX - innerWidth / 2, centerY - (outerHeight + innerHeight)
                / 2, centerX + innerWidth / 2, centerY + (outerHeight + innerHeight) / 2,
                cornerRadius, cornerRadius, Path.Direction.CCW);
        outerClipPath.close();

        if (batteryLevel >= 0) {
            setBatteryImformation(batteryLevel);
        }

        modePaint.setTextSize(unitSize * 19);
        statusPaint.setTextSize(unitSize * 12);

        spacingTop = pixel * 10;
        spacingMiddle = pixel * 9;
        spacingBottom = pixel * 5;

        // The percent bounds are measured again here because the level's size branch runs only
        // once a level is known; layoutElements comes last because it consumes every bound and
        // spacing set above.
        percentPaint.getTextBounds(percentText, 0, percentText.length(), percentTextBounds);
        if (modeText != null) {
            modePaint.getTextBounds(modeText, 0, modeText.length(), modeTextBounds);
        }
        if (statusText != null) {
            statusPaint.getTextBounds(statusText, 0, statusText.length(), statusTextBounds);
        }

        layoutElements();
    }

    /**
     * Repeated levels return early, so an unchanged value does not restart progress or layout.
     */
    public void setBatteryLevel(int level) {
        if (batteryLevel == level) {
            return;
        }

        batteryLevel = level;
        levelText = String.format(Locale.getDefault(), "%d", level);
        if (firstRun) {
            firstRun = false;
            animateProgress();
        } else {
            // During the first animation the value is only stored; the animation's end listener
            // applies it.
            if (!animatingLevel) {
                MeterProgressState state = new MeterProgressState(0f, 0xffdfff7e, 0xff4ca218);
                state.setProgress(level / 100f);
                setProgress(state);
            }
        }

        // Geometry is recomputed only after the view has been sized; until then onSizeChanged does
        // it.
        if (unitSize != 0) {
            setBatteryImformation(batteryLevel);
            layoutElements();
        }
    }

    /**
     * Resolves the string resource and hands it to the String overload.
     */
    public void setBatteryMode(int resId) {
        String mode = getResources().getString(resId);
        setBatteryMode(mode);
    }

    /**
     * An unchanged mode returns early, and the text is measured only once a size is known, before
     * layout uses the bounds.
     */
    public void setBatteryMode(String mode) {
        if (modeText != null && modeText.equals(mode)) {
            return;
        }

        modeText = mode;

        if (unitSize != 0) {
            modePaint.getTextBounds(modeText, 0, modeText.length(), modeTextBounds);

            layoutElements();
        }
    }

    /**
     * Charging changes only the icon's visibility and the vertical stacking, so layout is redone
     * without measuring again.
     */
    public void setChargingState(boolean charging) {
        if (this.charging == charging) {
            return;
        }

        this.charging = charging;

        layoutElements();
    }

    /**
     * Same pattern as setBatteryMode: equal text is ignored, and the status line is measured and
     * laid out only after sizing.
     */
    public void setStatus(String status) {
        if (statusText != null && statusText.equals(status)) {
            return;
        }

        statusText = status;

        if (unitSize != 0) {
            statusPaint.getTextBounds(statusText, 0, statusText.length(), statusTextBounds);

            layoutElements();
        }
    }
}
