/*
 * Draws and animates a RAM-boost dashboard as a chain of ValueAnimators. Each animator writes one
 * 0-to-1 progress field and invalidates the view. When it ends, it raises `stage` and starts the
 * next animator. onDraw uses `stage` to pick the reveal, boosting or result drawing pass, and each
 * pass turns the progress fields into clip paths, matrices and text alphas. startBoost is the
 * entry point. setBoostProgressTime and then setSavedMemory must be called before it, because
 * together they set the instantMode that startBoost reads to choose its path. Bitmaps are decoded
 * in the constructor and recycled when the view is detached.
 */
package com.teltario.mobilemanager.boost;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;

import com.teltario.mobilemanager.R;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BoostDashboardView extends View {

    /**
     * onFinished is called when the "optimized" fade-in animator ends, whether or not the chain
     * goes on to the shrink and result stages.
     */
    public interface OnBoostFinishedListener {
        void onFinished();
    }

    /**
     * Decimal megabytes (1,000,000) on API 26 and above, binary (1,048,576) below. For example,
     * 52,428,800 saved bytes is shown as 52 MB on newer releases and 50 MB on older ones, and
     * anything below one unit counts as nothing released.
     */
    private static final long BYTES_PER_MB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1000000 : 1048576;

    private Context context;

    /**
     * Set in every animator's onAnimationStart, so it always refers to the running stage.
     * startBoost checks it for a pause, and onDetachedFromWindow cancels it.
     */
    private Animator currentAnimator;

    private long usedMemory;
    private long totalMemory = 1;
    /**
     * Used fraction of memory. It drives both the percent text and the result ring's sweep of 360
     * * usageRatio degrees.
     */
    private float usageRatio = 1.0f;

    /**
     * Stage runs from 0 to 9 and only ever increases through the animator end callbacks. onDraw
     * maps 0–1 to the reveal pass, 2–6 to the boosting pass and 7 and above to the result pass.
     */
    private int stage = 0;
    /**
     * When true, startBoost skips the reveal, scale, pointer, progress and settle animators and
     * goes straight to the "optimized" fade. It also makes setSavedMemory ignore its argument.
     */
    private boolean instantMode = false;
    /**
     * Milliseconds for the progress sweep, used only while animationEnabled is true; with it false
     * the sweep takes 1205 ms.
     */
    private int boostDuration = 4500; // duration of dashboard boosting time

    private Paint circlePaint;

    private TextPaint memoryPaint;
    private TextPaint boostingPaint;
    private TextPaint progressPaint;
    private TextPaint percentPaint;
    private TextPaint boostedPaint;
    private TextPaint releasePaint;
    private TextPaint usagePaint;
    private TextPaint usagePercentPaint;
    private TextPaint releaseMemoryPaint;

    private Bitmap dashboardRing;
    private Bitmap dashboardBackground;
    private Bitmap pointerBitmap;

    private Bitmap finishCircleBitmap;
    private Bitmap finishRingBitmap;

    /**
     * Vertical extent measured by measureTextHeight over the percent symbol and every number from
     * 0 to 100. Only textTop is read while drawing.
     */
    private int textHeight;
    private int textTop;
    private int textBottom;

    private String boostedText;
    private String ramText;
    private String memoryUsedText;

    /**
     * Every progress field below starts at 0 and is written only by its own animator's update
     * listener, as a value from 0 to 1.
     */
    private float revealProgress;
    private float scaleProgress;
    private float pointerProgress;
    private float arcProgress;
    private float textFadeProgress;
    private float boostedFadeProgress;
    private float shrinkProgress;

    private float resultRevealProgress;
    private float ringProgress;

    private float ringRotationProgress;

    /**
     * Read from BoostWhiteList in startBoost. It selects the super-boost ring and pointer bitmaps,
     * the strings and the pointer pivot constant.
     */
    private boolean superMode = false;
    /**
     * Cleared only by the non-animated path of startBoost, which hides the release line in the
     * result pass.
     */
    private boolean showRelease = true;
    /**
     * Turned off when startBoost receives zero used memory. The progress sweep then uses its fixed
     * 1205 ms, the chain stops after the "optimized" fade, and the non-animated path does nothing.
     */
    private boolean animationEnabled = true;
    private long savedMemory;

    /**
     * Scratch objects shared by all draw passes. Each use resets or overwrites them first, so
     * nothing carries over from one pass to the next.
     */
    private Rect textBounds = new Rect();
    private RectF arcBounds = new RectF();
    private Path clipPath = new Path();
    private Matrix transformMatrix = new Matrix();

    /**
     * Only a Context constructor is provided, so the view is meant to be created in code; paints
     * and bitmaps are ready before the first draw.
     */
    public BoostDashboardView(Context context) {
        super(context);
        this.context = context;

        initPaints();
    }

    /**
     * Decodes the five bitmaps and builds every text paint as a copy of memoryPaint. The copies
     * inherit its anti-aliasing, stroke style and cap, and each then sets its own size and colour.
     */
    private void initPaints() {
        Resources res = context.getResources();

        int themeColor = res.getColor(R.color.theme_color);

        boostedText = res.getString(R.string.boosted);
        ramText = res.getString(R.string.ram);
        memoryUsedText = res.getString(R.string.memory_usage_used);

        dashboardRing = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_boost_dashboard_2);
        dashboardBackground = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_boost_dashboard_1);
        pointerBitmap = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_boost_pointer);

        finishCircleBitmap = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_boost_finish_1);
        finishRingBitmap = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_boost_finish_2);

        circlePaint = new Paint();

        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(5);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        memoryPaint = new TextPaint();
        memoryPaint.setColor(0xff0f4d46);
        memoryPaint.setAntiAlias(true);

        // The TextPaint copy constructor carries this stroke style and cap into every paint built
        // below.
        memoryPaint.setStyle(Paint.Style.STROKE);
        memoryPaint.setStrokeCap(Paint.Cap.BUTT);
        memoryPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_memory_text_size));

        boostingPaint = new TextPaint(memoryPaint);
        boostingPaint.setColor(0xff0f4d46);
        boostingPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_boosting_text_size));

        progressPaint = new TextPaint(memoryPaint);
        progressPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_progress_text_size));
        progressPaint.setColor(themeColor);

        percentPaint = new TextPaint(memoryPaint);
        percentPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_percent_text_size));
        percentPaint.setColor(themeColor);

        boostedPaint = new TextPaint(memoryPaint);
        boostedPaint.setColor(0xff0f4d46);
        boostedPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_boosted_text_size));

        releasePaint = new TextPaint(memoryPaint);
        releasePaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_release_text_size));

        usagePaint = new TextPaint(memoryPaint);
        usagePaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_usage_text_size));
        usagePaint.setColor(0xff616161);

        usagePercentPaint = new TextPaint(memoryPaint);
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        usagePercentPaint.setTypeface(typeface);
        usagePercentPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_usage_percent_text_size));
        usagePercentPaint.setColor(themeColor);

        releaseMemoryPaint = new TextPaint(memoryPaint);
        releaseMemoryPaint.setTextSize(res.getDimensionPixelSize(R.dimen.boost_release_memory_text_size));

        // Must run after progressPaint and percentPaint get their final text sizes, since it
        // measures with them.
        measureTextHeight();
    }

    /**
     * Computes the tallest top and lowest bottom that the progress readout can have. It takes the
     * union of the locale's percent sign in percentPaint and each integer from 0 to 100 in
     * progressPaint. Bounds tops are negative above the baseline, so the smallest top wins. A
     * fixed textTop keeps the number's baseline still while the digits change.
     */
    private void measureTextHeight() {
        String format = String.format(Locale.getDefault(), "%c", DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());

        Rect minRect = new Rect();
        Rect rect = new Rect();

        percentPaint.getTextBounds(format, 0, format.length(), minRect);

        int top = minRect.top;
        int bottom = minRect.bottom;

        // Inclusive of 100, because the readout formats 100 * arcProgress with no decimals and
        // reaches exactly 100.
        for (int i = 0; i <= 100; i++) {
            format = String.format(Locale.getDefault(), "%d", i);

            progressPaint.getTextBounds(format, 0, format.length(), rect);

            if (top > rect.top) top = rect.top;
            if (bottom < rect.bottom) bottom = rect.bottom;
        }

        textTop = top;
        textBottom = bottom;

        textHeight = bottom - top;
    }

    /**
     * First stage, 187 ms. It grows revealProgress, which expands the white outline circle.
     */
    private void startRevealAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(187);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stage 1 still draws the reveal pass, so the scaling background below is drawn by
                // the same method.
                stage = 1;

                startBoostingAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Every animator in the chain records itself this way when it starts.
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                revealProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 401 ms. scaleProgress shrinks the oversized background from canvas-covering size down to its
     * natural size.
     */
    private void startBoostingAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(401);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 2;

                startFadeInAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 373 ms. pointerProgress unclips the pointer bitmap from its bottom edge upward. Reaching
     * stage 3 at the end turns on the "optimizing" text.
     */
    private void startFadeInAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(373);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 3;

                startProgressAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                pointerProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * Sweeps arcProgress, which drives the ring wedge, the pointer angle and the 0–100 readout
     * together.
     */
    private void startProgressAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        // For example, with the default boostDuration the readout climbs from 0 to 100 over 4.5
        // seconds. With animationEnabled off it always takes 1205 ms, whatever
        // setBoostProgressTime was given.
        animator.setDuration(animationEnabled ? boostDuration : 1205);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 4;

                startSettleAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                arcProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 373 ms. textFadeProgress fades the "optimizing" text and readout out while sliding them up
     * by the fade-shift dimension.
     */
    private void startSettleAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(373);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 5;

                startBoostedAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                textFadeProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 746 ms. It fades in the "optimized" line and the released-memory line, which stage 5 starts
     * drawing.
     */
    private void startBoostedAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(746);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Without animationEnabled the chain ends here at stage 5 and the "optimized"
                // screen stays up. The listener is notified in both cases, after the shrink
                // animator has been started.
                if (animationEnabled) {
                    stage = 6;

                    startShrinkAnimation();
                }

                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!instantMode) {
                    // Doubling makes the fade complete halfway through: an animated value of 0.3
                    // gives 0.6, and 0.7 gives 2 * 0.7 = 1.4, clamped to 1.0. The text then holds
                    // for the remaining 373 ms.
                    float progress = (Float) animation.getAnimatedValue() * 2;
                    boostedFadeProgress = progress > 1.0f ? 1.0f : progress;
                } else {
                    boostedFadeProgress = 1.0f;
                }

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 400 ms. shrinkProgress scales the whole dashboard toward its centre and reduces the view's
     * layout height in drawBoostingPhase.
     */
    private void startShrinkAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(400);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 7;

                startResultAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                shrinkProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 700 ms. resultRevealProgress grows the clip circle that uncovers the result circle and its
     * texts.
     */
    private void startResultAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(700);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 8;

                startReleaseAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                resultRevealProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 300 ms. ringProgress sweeps the result ring from 0 up to the used fraction.
     */
    private void startReleaseAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(300);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stage = 9;

                startFinalAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ringProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * Last stage, 300 ms, for the ring start-angle wobble. Its end callback does nothing, so stage
     * stays 9 and the chain stops.
     */
    private void startFinalAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setDuration(300);

        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }
        });

        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ringRotationProgress = (Float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    /**
     * Entry point. It sets the super-mode bitmaps, handles the zero-usage case, stores the memory
     * figures and then starts one of three paths: the full chain, the instant jump to stage 5, or
     * the non-animated jump to stage 8.
     */
    public void startBoost(long used, long total, boolean animation) {
        superMode = new BoostWhiteList(getContext()).isSuperBoostEnabled();

        Resources res = getContext().getResources();

        if (superMode) {
            // The default ring and pointer are recycled before being replaced, so only the super
            // versions remain in use.
            dashboardRing.recycle();
            dashboardRing = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_super_boost_dashboard_2);
            pointerBitmap.recycle();
            pointerBitmap = BitmapFactory.decodeResource(res, R.drawable.asus_mobilemanager_super_boost_pointer);
        }

        // Zero used memory turns off the shrink and result stages and switches the boosting and
        // boosted text to white and the release text to the theme colour.
        if (used == 0) {
            animationEnabled = false;
            boostingPaint.setColor(Color.WHITE);
            boostedPaint.setColor(Color.WHITE);
            releasePaint.setColor(res.getColor(R.color.theme_color));
        }

        // For example, used = 3 GiB and total = 4 GiB gives 0.75, shown as "75" percent and as a
        // 270° ring sweep.
        usageRatio = (float) used / total;
        usedMemory = used;
        totalMemory = total;

        // If the running animator is paused, the new figures are stored but no animation is
        // started, so the paused chain keeps its place.
        if (currentAnimator != null && currentAnimator.isPaused())
            return;

        if (animation) {
            // Presets the pointer, arc and text fade to their finished values, so the boosting
            // pass shows a full pointer at 100 with the "optimizing" text already faded. Only the
            // "optimized" fade then runs.
            if (instantMode) {
                stage = 5;
                pointerProgress = 1.0f;
                arcProgress = 1.0f;
                textFadeProgress = 1.0f;

                startBoostedAnimation();
            } else {
                startRevealAnimation();
            }
        } else if (animationEnabled) { // disabled MemoryCleaner animation
            getLayoutParams().height = res.getDimensionPixelSize(R.dimen.boost_optimize_dashboard_height);
            resultRevealProgress = 1.0f;
            stage = 8;
            showRelease = false;

            startReleaseAnimation();
        }
    }

    /**
     * Stages 0–1. radius is half the canvas diagonal, so the outline circle reaches the corners
     * when revealProgress is 1, and scale is the zoom at which the background covers that circle.
     * For a 1080×1200 canvas and an 800-px background: radius ≈ 807.2 and scale ≈ 2.018.
     */
    public void drawRevealPhase(Canvas canvas) {
        int halfWidth = canvas.getWidth() / 2;
        int halfHeight = canvas.getHeight() / 2;

        float radius = (float) Math.hypot(halfWidth, halfHeight);

        float scale = 2 * radius / dashboardBackground.getWidth();

        Resources res = context.getResources();

        // The outline circle is drawn only until the scale animator has begun.
        if (scaleProgress == 0) {
            canvas.drawCircle(halfWidth, halfHeight, radius * revealProgress, circlePaint);
        }

        canvas.save();

        clipPath.reset();
        clipPath.moveTo(halfWidth, halfHeight);
        // The centre disc, of radius background width / 4 (integer division), is always drawn at
        // natural size.
        clipPath.addCircle(halfWidth, halfHeight, dashboardBackground.getWidth() / 4, Path.Direction.CCW);
        clipPath.close();

        canvas.clipPath(clipPath);
        canvas.drawBitmap(dashboardBackground, halfWidth - dashboardBackground.getWidth() / 2, halfHeight - dashboardBackground.getWidth() / 2, null);

        canvas.restore();

        canvas.save();

        transformMatrix.reset();

        transformMatrix.postTranslate(-halfWidth, -halfHeight);
        // Translate, scale, translate back scales about the view centre. The factor goes from
        // scale at progress 0 to 1 at progress 1; with scale ≈ 2.018, progress 0.5 gives 2.018 −
        // 0.5 × 1.018 ≈ 1.509.
        transformMatrix.postScale((scale - scaleProgress * (scale - 1.0f)), (scale - scaleProgress * (scale - 1.0f)));
        transformMatrix.postTranslate(halfWidth, halfHeight);

        clipPath.reset();
        clipPath.moveTo(halfWidth, halfHeight);
        clipPath.addCircle(halfWidth, halfHeight, dashboardBackground.getWidth() / 4, Path.Direction.CCW);
        clipPath.transform(transformMatrix);
        clipPath.close();

        transformMatrix.reset();

        transformMatrix.postTranslate(-dashboardBackground.getWidth() / 2, -dashboardBackground.getWidth() / 2);
        transformMatrix.postScale((scale - scaleProgress * (scale - 1.0f)), (scale - scaleProgress * (scale - 1.0f)));
        transformMatrix.postTranslate(halfWidth, halfHeight);

        // DIFFERENCE keeps the zoomed background outside the equally zoomed centre disc, so the
        // natural-size centre drawn above is not painted over.
        canvas.clipPath(clipPath, Op.DIFFERENCE);

        if (scaleProgress > 0) {
            canvas.drawBitmap(dashboardBackground, transformMatrix, null);
        }

        canvas.restore();
    }

    /**
     * Stages 2–6. It draws the background scaled by 1 − shrinkProgress, the "optimizing" and
     * "optimized" texts, the ring clipped to an arc wedge, and the rotating pointer. During the
     * shrink it also reduces the layout height.
     */
    public void drawBoostingPhase(Canvas canvas) {
        int halfWidth = canvas.getWidth() / 2;
        int halfHeight = canvas.getHeight() / 2;

        Resources res = context.getResources();

        canvas.save();

        transformMatrix.reset();

        transformMatrix.postTranslate(-halfWidth, -halfHeight);
        transformMatrix.postScale(1.0f - shrinkProgress, 1.0f - shrinkProgress);
        transformMatrix.postTranslate(halfWidth, halfHeight);

        // A square 1.1 times the ring bitmap's width, so the wedge reaches past the ring's outer
        // edge.
        arcBounds.set(halfWidth - dashboardRing.getWidth() * 1.1f / 2, halfHeight - dashboardRing.getWidth() * 1.1f / 2, halfWidth + dashboardRing.getWidth() * 1.1f / 2, halfHeight + dashboardRing.getWidth() * 1.1f / 2);

        clipPath.reset();
        clipPath.moveTo(halfWidth, halfHeight);

        // A wedge from the centre starting at 142° (clockwise from 3 o'clock) and sweeping up to
        // 256°, ending at 398° = 38°. With arcProgress at 0 the path holds only a move, so the
        // ring clip is empty.
        if (arcProgress > 0) {
            clipPath.arcTo(arcBounds, 142, 256 * arcProgress);
        }

        clipPath.transform(transformMatrix);
        clipPath.close();

        transformMatrix.reset();

        transformMatrix.postTranslate(-dashboardBackground.getWidth() / 2, -dashboardBackground.getWidth() / 2);
        transformMatrix.postScale(1.0f - shrinkProgress, 1.0f - shrinkProgress);
        transformMatrix.postTranslate(halfWidth, halfHeight);

        canvas.drawBitmap(dashboardBackground, transformMatrix, null);

        // From stage 3 the alpha is 255 × (1 − textFadeProgress); a fade of 0.25 gives alpha 191.
        // The line moves up by the fade shift times the same progress.
        if (stage >= 3) {
            boostingPaint.setAlpha((int) (255 * (1.0f - textFadeProgress)));
            progressPaint.setAlpha((int) (255 * (1.0f - textFadeProgress)));
            percentPaint.setAlpha((int) (255 * (1.0f - textFadeProgress)));

            String text = res.getString(superMode ? R.string.super_clean_mode_optimizing : R.string.memory_cleaner_optimizing);

            boostingPaint.getTextBounds(text, 0, text.length(), textBounds);

            // Subtracting bounds.left centres the ink rather than the origin. Subtracting
            // bounds.top (which is negative) puts the glyph tops at the padding below the centre
            // line.
            int left = halfWidth - textBounds.width() / 2 - textBounds.left;
            int top = (int) (res.getDimensionPixelSize(R.dimen.boost_boosting_text_padding_top) - textBounds.top - res.getDimensionPixelSize(R.dimen.boost_text_fade_shift) * textFadeProgress + halfHeight);
            int bottom = textBounds.bottom;

            canvas.drawText(text, left, top, boostingPaint);

            // Rounded, not truncated: an arcProgress of 0.456 shows as "46".
            String number = String.format(Locale.getDefault(), "%.0f", 100 * arcProgress);
            String symbol = String.format(Locale.getDefault(), "%c", DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());

            progressPaint.getTextBounds(number, 0, number.length(), textBounds);

            int numLeft = textBounds.left;
            int numWidth = textBounds.width();
            int numHeight = textBounds.height();

            percentPaint.getTextBounds(symbol, 0, symbol.length(), textBounds);

            int symLeft = textBounds.left;
            int symWidth = textBounds.width();

            // The baseline sits below the "optimizing" line's bottom plus padding. Using the
            // precomputed textTop leaves room for the tallest of all readout values.
            top = top + (bottom + res.getDimensionPixelSize(R.dimen.boost_progress_text_padding_top) - textTop);

            // Centres the number and symbol as one run. For example, with numLeft 2, numWidth 100,
            // symLeft 3, symWidth 40 and halfWidth 540, the LTR branch draws the number at 540 −
            // 143/2 − 2 = 467 and the symbol at 467 + 2 + 100 = 569. In RTL the symbol comes
            // first.
            if (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = halfWidth - (numLeft + symWidth + numWidth) / 2 - symLeft;

                canvas.drawText(symbol, left, top, percentPaint);
                canvas.drawText(number, left + symLeft + symWidth, top, progressPaint);
            } else {
                left = halfWidth - (symLeft + numWidth + symWidth) / 2 - numLeft;

                canvas.drawText(number, left, top, progressPaint);
                canvas.drawText(symbol, left + numLeft + numWidth, top, percentPaint);
            }
        }

        // From stage 5 the "optimized" line fades in at boostedFadeProgress and slides up from the
        // fade shift to its resting place.
        if (stage >= 5) {
            boostedPaint.setAlpha((int) (255 * boostedFadeProgress));
            releasePaint.setAlpha((int) (255 * boostedFadeProgress));

            String text = res.getString(superMode ? R.string.super_clean_mode_optimized : R.string.memory_cleaner_optimized);

            boostedPaint.getTextBounds(text, 0, text.length(), textBounds);

            int left = halfWidth - textBounds.width() / 2 - textBounds.left;
            int top = (int) (halfHeight + (res.getDimensionPixelSize(R.dimen.boost_boosted_text_padding_top) - textBounds.top + res.getDimensionPixelSize(R.dimen.boost_text_fade_shift) * (1.0f - boostedFadeProgress)));
            int bottom = textBounds.bottom;

            canvas.drawText(text, left, top, boostedPaint);

            // Below one megabyte unit the generic optimized string is shown instead. For example,
            // 157,286,400 bytes reads as 157 MB on API 26 and above, or 150 MB below.
            if (savedMemory >= BYTES_PER_MB) {
                String number = String.format(Locale.getDefault(), "%.0f%s", (float) savedMemory / BYTES_PER_MB, res.getString(R.string.megabyteShort));
                text = res.getString(R.string.memory_cleaner_released, number);
            } else {
                text = res.getString(R.string.system_optimized);
            }

            releasePaint.getTextBounds(text, 0, text.length(), textBounds);

            left = halfWidth - textBounds.width() / 2 - textBounds.left;
            top = top + (bottom + res.getDimensionPixelSize(R.dimen.boost_release_text_padding_top) - textBounds.top);

            canvas.drawText(text, left, top, releasePaint);
        }

        // This clip and the shrink transform above are dropped by the restore that follows, before
        // the pointer is drawn.
        canvas.clipPath(clipPath);
        canvas.drawBitmap(dashboardRing, halfWidth - dashboardRing.getWidth() / 2, halfHeight - dashboardRing.getWidth() / 2, null);

        canvas.restore();

        canvas.save();

        transformMatrix.reset();

        // Moves the pointer's pivot — horizontally centred, at its height divided by the
        // mode-specific constant — to the origin, so the rotation turns the bitmap about that
        // point.
        transformMatrix.postTranslate(-pointerBitmap.getWidth() / 2, -pointerBitmap.getHeight() / (superMode ? 1.1031746f : 1.095f));
        // Turns through the same 256° as the ring wedge, from 232° at arcProgress 0 to 488° (128°)
        // at 1.
        transformMatrix.postRotate(232 + 256 * arcProgress);
        transformMatrix.postScale(1.0f - shrinkProgress, 1.0f - shrinkProgress);
        transformMatrix.postTranslate(halfWidth, halfHeight - 1);

        clipPath.reset();
        // The clip rectangle is in bitmap coordinates and covers the bottom pointerProgress share
        // of the pointer. At 0.25 with a height of 200 it spans y 150–200. The same matrix maps it
        // onto the drawn pointer.
        clipPath.addRect(0, pointerBitmap.getHeight() * (1.0f - pointerProgress), pointerBitmap.getWidth(), pointerBitmap.getHeight(), Path.Direction.CCW);
        clipPath.transform(transformMatrix);
        clipPath.close();

        canvas.clipPath(clipPath);
        canvas.drawBitmap(pointerBitmap, transformMatrix, null);

        canvas.restore();

        // Height is interpolated linearly between the two dimensions. With 900 and 600 px and
        // shrinkProgress 0.5 it becomes 900 − 150 = 750. requestLayout makes the parent apply it.
        int prevHeight = res.getDimensionPixelSize(R.dimen.boost_dashboard_height);
        int nextHeight = res.getDimensionPixelSize(R.dimen.boost_optimize_dashboard_height);

        if (shrinkProgress > 0) {
            getLayoutParams().height = prevHeight - (int) ((prevHeight - nextHeight) * shrinkProgress);
            requestLayout();
        }
    }

    /**
     * Stages 7–9. Here halfHeight is the result ring's centre, set by the top padding, not the
     * canvas centre. Texts are stacked downward, each baseline being the previous one plus the
     * text's height and its own padding.
     */
    public void drawResultPhase(Canvas canvas) {
        Resources res = context.getResources();

        String text = null;

        int topPadding = res.getDimensionPixelSize(R.dimen.boost_result_padding_top);

        int halfWidth = canvas.getWidth() / 2;
        int halfHeight = topPadding + finishRingBitmap.getWidth() / 2;

        float radius = 1.4f * halfWidth;

        if (resultRevealProgress > 0) {
            // The colour change stays on the shared circlePaint, so this circle and any later
            // reveal-phase circle draw nothing visible.
            circlePaint.setColor(Color.TRANSPARENT);

            canvas.drawCircle(halfWidth, halfHeight, radius * resultRevealProgress, circlePaint);
        }

        canvas.save();

        clipPath.reset();
        clipPath.moveTo(halfWidth, halfHeight);
        // Everything up to the matching restore — the finish circle, the RAM label, the usage
        // figures, the percent and the release line — shows only inside this growing circle.
        clipPath.addCircle(halfWidth, halfHeight, radius * resultRevealProgress, Path.Direction.CCW);
        clipPath.close();

        canvas.clipPath(clipPath);
        canvas.drawBitmap(finishCircleBitmap, halfWidth - finishCircleBitmap.getWidth() / 2, halfHeight - finishCircleBitmap.getHeight() / 2, null);

        int top = halfHeight - finishRingBitmap.getHeight() / 2;

        text = res.getString(R.string.ram);

        memoryPaint.getTextBounds(text, 0, text.length(), textBounds);

        int left = halfWidth - textBounds.width() / 2;

        top = top + (textBounds.height() + res.getDimensionPixelSize(R.dimen.boost_memory_text_padding_top));

        canvas.drawText(text, left, top, memoryPaint);

        // The usage line is skipped when nothing is used. Bytes are divided by 1024 three times.
        // The total is printed first, then the used amount: 4,294,967,296 and 3,221,225,472 bytes
        // give 4.0 and 3.0.
        if (usedMemory > 0) {
            float total = (float) totalMemory / 1024 / 1024 / 1024;
            float used = (float) usedMemory / 1024 / 1024 / 1024;

            text = String.format(Locale.getDefault(), "%.1f %s / %.1f %s", total, res.getString(R.string.gigabyteShort), used, res.getString(R.string.gigabyteShort));

            usagePaint.getTextBounds(text, 0, text.length(), textBounds);

            left = halfWidth - textBounds.width() / 2;
            top = top + (textBounds.height() + res.getDimensionPixelSize(R.dimen.boost_usage_text_padding_top));

            canvas.drawText(text, left, top, usagePaint);
        }

        // Uses a literal percent sign, placed before the number in RTL. A ratio of 0.754 gives
        // "75%" or "%75".
        if (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            text = "%" + String.format(Locale.getDefault(), "%.0f", usageRatio * 100);
        } else {
            text = String.format(Locale.getDefault(), "%.0f", usageRatio * 100) + "%";
        }

        usagePercentPaint.getTextBounds(text, 0, text.length(), textBounds);

        left = halfWidth - textBounds.width() / 2;
        top = top + (textBounds.height() + res.getDimensionPixelSize(R.dimen.boost_usage_percent_text_padding_top));

        canvas.drawText(text, left, top, usagePercentPaint);

        // The release line sits at a fixed distance below the ring's bottom edge rather than below
        // the previous text. It uses the same megabyte threshold as the boosting pass.
        if (showRelease) {
            if (savedMemory >= BYTES_PER_MB) {
                String number = String.format(Locale.getDefault(), "%.0f%s", (float) savedMemory / BYTES_PER_MB, res.getString(R.string.megabyteShort));
                text = res.getString(R.string.memory_cleaner_released, number);
            } else {
                text = res.getString(R.string.system_optimized);
            }

            releaseMemoryPaint.getTextBounds(text, 0, text.length(), textBounds);

            left = halfWidth - textBounds.width() / 2;
            top = halfHeight + finishRingBitmap.getHeight() / 2 + textBounds.height() + res.getDimensionPixelSize(R.dimen.boost_release_memory_text_padding_top);

            canvas.drawText(text, left, top, releaseMemoryPaint);
        }

        canvas.restore();

        canvas.save();

        arcBounds.set(halfWidth - finishRingBitmap.getWidth() * 1.1f / 2, halfHeight - finishRingBitmap.getWidth() * 1.1f / 2, halfWidth + finishRingBitmap.getWidth() * 1.1f / 2, halfHeight + finishRingBitmap.getWidth() * 1.1f / 2);

        clipPath.reset();
        clipPath.moveTo(halfWidth, halfHeight);

        // The start angle rises linearly from 0 to 10° at ringRotationProgress 0.5 and falls back
        // to 0 at 1. Both 0.25 and 0.75 give 5°.
        float rotateStart = 0.5 - ringRotationProgress > 0 ? 20 * ringRotationProgress : 20 - 20 * ringRotationProgress;
        // 270° is 12 o'clock in the clockwise-from-3-o'clock angles used here. A usage of 0.75
        // with ringProgress 1 sweeps 270°, ending at 9 o'clock.
        clipPath.arcTo(arcBounds, 270 + rotateStart, 360 * usageRatio * ringProgress);
        clipPath.close();

        canvas.clipPath(clipPath);

        if (ringProgress > 0) {
            canvas.drawBitmap(finishRingBitmap, halfWidth - finishRingBitmap.getWidth() / 2, halfHeight - finishRingBitmap.getHeight() / 2, null);
        }

        canvas.restore();
    }

    /**
     * The bitmaps are recycled here, so the view must not be drawn again after it is detached,
     * since drawing a recycled bitmap throws. Listeners are removed before cancel because cancel
     * also fires onAnimationEnd, which would otherwise advance the stage and start the next
     * animator.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (finishCircleBitmap != null && !finishCircleBitmap.isRecycled()) {
            finishCircleBitmap.recycle();
        }
        if (finishRingBitmap != null && !finishRingBitmap.isRecycled()) {
            finishRingBitmap.recycle();
        }

        if (dashboardBackground != null && !dashboardBackground.isRecycled()) {
            dashboardBackground.recycle();
        }

        if (dashboardRing != null && !dashboardRing.isRecycled()) {
            dashboardRing.recycle();
        }

        if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
            pointerBitmap.recycle();
        }

        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
    }

    /**
     * Dispatches on stage alone, so every draw pass must cope with progress fields that later
     * stages have not yet set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (stage <= 1) {
            drawRevealPhase(canvas);
        } else if (stage <= 6) {
            drawBoostingPhase(canvas);
        } else {
            drawResultPhase(canvas);
        }
    }

    /**
     * Sets the duration of the boost progress; zero skips straight to the result.
     *
     * @param time boost progress total time
     */
    public void setBoostProgressTime(int time) {
        boostDuration = time;

        // Overwrites instantMode outright. Calling this after setSavedMemory therefore discards
        // the instant mode that setSavedMemory may have turned on.
        instantMode = (time == 0);
    }

    /**
     * May stay null; the only call site checks for it.
     */
    private OnBoostFinishedListener listener;

    public void setListener(OnBoostFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Once instant mode is on, the saved amount is forced to 0 and the generic optimized text is
     * shown. Otherwise it is stored, and less than one megabyte unit (for example 500,000 bytes)
     * turns instant mode on. Only setBoostProgressTime can turn it off again.
     */
    public void setSavedMemory(long savedMemory) {
        if (instantMode) {
            this.savedMemory = 0;
        } else {
            this.savedMemory = savedMemory;
            this.instantMode = (savedMemory < BYTES_PER_MB);
        }
    }
}
