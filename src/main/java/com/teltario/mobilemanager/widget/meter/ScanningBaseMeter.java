/*
 * Shared base for meters that show a scan. While scanning it draws a large percent number, a
 * smaller locale percent sign and a label; otherwise it hands drawing to the subclass's drawIdle.
 * setProgress clamps the value and updates the ring and the number. At 100 it runs a one-second
 * animation that shrinks the scanning content about the center from full size to nothing. When
 * that animation ends, or cancelScanning is called, scanning turns false, the listener is told and
 * the loading ring is hidden.
 */
package com.teltario.mobilemanager.widget.meter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

import viewutils.TextLayoutRenderer;

import java.util.concurrent.TimeUnit;

public abstract class ScanningBaseMeter extends LottieBaseMeter {
    private static final long ANIM_DURATION_MS = TimeUnit.SECONDS.toMillis(1);

    private TextPaint numberPaint, unitPaint, labelPaint;

    private float gap, titleOffset;

    private String numberText, percentSign, labelText;

    private TextLayoutRenderer renderer;

    private StaticLayout numberLayout, percentLayout;

    private float titleX, titleY, valueX, valueY;

    private ValueAnimator exitAnimator;

    /**
     * Scale applied to the scanning content; the exit animation lowers it from 1 to 0.
     */
    private float scaleFactor = 1f;

    /**
     * False until the first setProgress; it decides between the scanning content and drawIdle.
     */
    private boolean scanning;

    public interface OnScanningFinishListener {
        void onScanningFinished();
    }

    private OnScanningFinishListener finishListener;

    public ScanningBaseMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        renderer = new TextLayoutRenderer(this, isLtr);

        this.numberText = formatPercent(0f);
        this.percentSign = getPercentSign();
        this.labelText = resources.getString(R.string.scanning);

        numberPaint = createThinPaint(context);
        unitPaint = createThinPaint(context);
        labelPaint = createTitlePaint(context, false);
    }

    private void updateLayout() {
        renderer.clear();
        numberLayout = buildLayout(numberText, numberPaint);
        percentLayout = buildLayout(percentSign, unitPaint);
        StaticLayout labelLayout = buildLayout(labelText, labelPaint);

        final float numberWidth = numberLayout.getLineWidth(0),
                numberHeight = numberLayout.getHeight(),
                numberBaseline = numberLayout.getLineBaseline(0);
        final float percentWidth = percentLayout.getLineWidth(0),
                percentBaseline = percentLayout.getLineBaseline(0);
        final float labelWidth = labelLayout.getLineWidth(0),
                labelHeight = labelLayout.getHeight();

        // The number and sign sit side by side, centered as one group, and in RTL the sign comes
        // first. Example with centerX 205.5, a number 60 wide, gap 4 and a sign 20 wide: in LTR
        // titleX is 163.5 and valueX is 227.5.
        if (isLtr) {
            titleX = centerX - ((numberWidth + gap + percentWidth) / 2f);
            valueX = titleX + numberWidth + gap;
        } else {
            valueX = centerX - ((percentWidth + gap + numberWidth) / 2f);
            titleX = valueX + percentWidth + gap;
        }
        // The pair of number and label is centered by their combined height, with titleOffset
        // between them.
        titleY = centerY - ((numberHeight + titleOffset + labelHeight) / 2f);
        // Puts the sign's baseline on the number's baseline, since the two paints have different
        // sizes.
        valueY = titleY + numberBaseline - percentBaseline;

        final float labelX = centerX - labelWidth / 2f,
                labelY = titleY + numberHeight + titleOffset;
        RectF labelRect = buildRect(
                labelX,
                labelY,
                labelWidth, labelHeight,
                computeChordWidth(labelY, labelHeight));

        renderer.add(new TextLayoutRenderer.TextLayoutItem(labelLayout, labelRect, scale));

        invalidate();
    }

    static void finishFromAnimation(ScanningBaseMeter t) {
        t.finishScanning();
    }

    protected abstract void drawIdle(Canvas canvas);

    /**
     * Final, so subclasses change only the idle drawing.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (scanning) {
            canvas.save();
            canvas.scale(scaleFactor, scaleFactor, centerX, centerY);

            // At scale 0 nothing would be visible, so drawing is skipped.
            if (scaleFactor != 0) {
                canvas.save();
                renderer.draw(canvas);
                canvas.restore();

                canvas.save();
                canvas.translate(titleX, titleY);
                numberLayout.draw(canvas);
                canvas.restore();

                canvas.save();
                canvas.translate(valueX, valueY);
                percentLayout.draw(canvas);
                canvas.restore();
            }

            canvas.restore();
        } else {
            drawIdle(canvas);
        }
    }

    private void updateScale(ValueAnimator valueAnimator) {
        this.scaleFactor = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    private void finishScanning() {
        // Cleared first, so the next frame draws drawIdle instead of the scanning content.
        this.scanning = false;

        if (finishListener != null) {
            finishListener.onScanningFinished();
        }

        hideLoading();
    }

    private void startExitAnimation() {
        exitAnimator = ValueAnimator.ofFloat(1f, 0f);
        exitAnimator.setDuration(ANIM_DURATION_MS);
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishFromAnimation(ScanningBaseMeter.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        exitAnimator.addUpdateListener(this::updateScale);
        exitAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel still delivers onAnimationEnd to a running animation, so a pending scan finishes
        // on detach.
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        numberPaint.setTextSize(scale * 54f);
        unitPaint.setTextSize(scale * 24f);
        labelPaint.setTextSize(scale * 18f);
        gap = scale * 4f;
        // The negative offset pulls the label up toward the number.
        titleOffset = scale * -4f;

        updateLayout();
    }

    public void setOnScanningFinishListener(OnScanningFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setProgress(int progress) {
        // A new scan starts at full size, because an earlier exit animation left scaleFactor at 0.
        if (!scanning) {
            scaleFactor = 1f;
        }
        scanning = true;
        // Out-of-range values are clamped: -5 shows 0, while 130 shows 100 and also starts the
        // exit animation.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        showProgress(progress);
        numberText = formatPercent(progress / 100f);
        updateLayout();

        // A call with 100 starts the exit animation unless one is already running.
        if (progress == 100 && (exitAnimator == null || !exitAnimator.isStarted())) {
            startExitAnimation();
        }
    }

    public void cancelScanning() {
        if (exitAnimator != null) {
            // Listeners are removed first because cancel would otherwise trigger onAnimationEnd
            // and finish the scan a second time; finishScanning then runs once, here.
            exitAnimator.removeAllListeners();
            exitAnimator.cancel();
        }
        finishScanning();
        // Redraws so drawIdle replaces the scanning content.
        invalidate();
    }
}
