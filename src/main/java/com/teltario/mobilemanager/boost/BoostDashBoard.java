/*
 * Draws an animated RAM boost dashboard as a custom View. The stage field picks what is drawn, and
 * the float progress fields that onDraw reads on every frame shape it. updateMemory is the entry
 * point: it stores the used and total byte counts, then takes one of three paths. It starts a 187
 * ms start animator, or jumps to stage 5 and plays the boosted animation when skipAnimation is
 * set, or, on the no-animation path with data, jumps to stage 8 and shrinks the dashboard. Each
 * play method runs a 0-to-1 ValueAnimator of fixed length and hands this view to a listener pair.
 * setAnimDuration and setReleasedMemory both change skipAnimation, so they must be called before
 * updateMemory to affect that call.
 */
package com.teltario.mobilemanager.boost;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

import java.util.Locale;

/**
 * Holds four bitmaps that init decodes and onDetachedFromWindow recycles, plus one paint per text
 * style. All drawing happens in onDraw, which allocates its Path, Matrix and Rect objects on each
 * frame.
 */
public class BoostDashBoard extends View {
    private String boostedLabel;
    private String ramLabel;
    private String usedLabel;
    private TextPaint percentPaint;
    private TextPaint boostedTextPaint;
    private TextPaint percentSignPaint;
    private TextPaint releaseTextPaint;
    private TextPaint memoryTextPaint;
    private TextPaint usageTextPaint;
    private TextPaint progressTextPaint;
    private TextPaint usagePercentPaint;
    private TextPaint releaseMemoryPaint;
    /**
     * Byte counts: onDraw divides them by 1024 three times to show GB, so 3,221,225,472 bytes
     * shows as "3.0 GB".
     */
    private long totalMemory = 1;
    private long usedMemory;
    /**
     * Used-to-total ratio stored by updateMemory; it sets both the sweep of the result arc and the
     * percentage label.
     */
    private float usageFraction = 1;
    private Bitmap dashboardBitmap, dashboardOverlayBitmap, pointerBitmap, finishBitmap;
    private Paint ringPaint, fillPaint, outerCirclePaint, innerCirclePaint;
    private Context mContext;
    /**
     * Bytes freed by the boost; the labels show it in MB only when it reaches 1 MB, and otherwise
     * show the system_optimized string.
     */
    private long releasedMemory;
    /**
     * Read from BoostWhiteList on each updateMemory call; it selects the alternate overlay and
     * pointer bitmaps, the label colours and the pointer pivot used in onDraw.
     */
    private boolean superBoost = false;
    /**
     * Cleared only on the no-animation result path, so that result screen omits the
     * released-memory label.
     */
    private boolean showRelease = true;
    BoostListener listener;
    /**
     * Set false by updateMemory when used memory is zero and never set back to true here. It
     * decides the boosting animator length and whether the no-animation path shows a result at
     * all.
     */
    boolean hasMemoryData = true;
    /**
     * Turned on by setAnimDuration(0) or by setReleasedMemory with under 1 MB; it makes
     * updateMemory jump straight to the boosted stage.
     */
    boolean skipAnimation = false;
    int animDuration = 4500;
    /**
     * Progress values that onDraw reads as fractions, matching the 0-to-1 ValueAnimators below;
     * for example, dashboardShrink 0.25 draws the dashboard at 75% size.
     */
    float transitionProgress, arcProgress, pointerProgress, textFadeProgress, boostedAlpha,
            resultProgress, ringScale, dashboardShrink, resultCircleScale, resultAngleProgress;
    /**
     * onDraw treats 0 and 1 as the opening zoom and 2 to 6 as the dashboard, with boosting text
     * from 3 and boosted text from 5. Anything above 6 is the result circle.
     */
    int stage = 0; // animation stage

    public BoostDashBoard(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BoostDashBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    /**
     * Loads the three label strings, decodes the default bitmaps and builds the paints. Both
     * constructors run it, and onDraw dereferences every bitmap and paint it creates.
     */
    private void init() {
        Resources resources = mContext.getResources();
        boostedLabel = resources.getString(R.string.boosted);
        ramLabel = resources.getString(R.string.ram);
        usedLabel = resources.getString(R.string.memory_usage_used);
        dashboardOverlayBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.asus_mobilemanager_boost_dashboard_2);
        dashboardBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.asus_mobilemanager_boost_dashboard_1);
        pointerBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.asus_mobilemanager_boost_pointer);
        finishBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.asus_mobilemanager_boost_finish_2);
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(5);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setColor(resources.getColor(R.color.theme_color));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);

        // Copies fillPaint so it keeps the fill style and anti-aliasing, then changes only colour
        // and alpha.
        outerCirclePaint = new Paint(fillPaint);
        outerCirclePaint.setColor(Color.WHITE);
        outerCirclePaint.setAlpha(13); // 5% of 255

        innerCirclePaint = new Paint(fillPaint);
        innerCirclePaint.setColor(Color.BLACK);
        innerCirclePaint.setAlpha(51); // 20% of 255
        memoryTextPaint = new TextPaint();
        memoryTextPaint.setColor(Color.WHITE);
        memoryTextPaint.setAntiAlias(true);
        memoryTextPaint.setStyle(Style.STROKE);
        memoryTextPaint.setStrokeCap(Cap.BUTT);
        memoryTextPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_memory_text_size));
        // Each text paint from here on starts as a copy of memoryTextPaint, inheriting its white
        // colour, anti-aliasing, stroke style and butt cap. Each then overrides only size, colour,
        // alpha or typeface.
        percentPaint = new TextPaint(memoryTextPaint);
        percentPaint.setColor(resources.getColor(R.color.boost_usage_percent_gradient_start));
        percentPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_boosting_text_size));
        progressTextPaint = new TextPaint(memoryTextPaint);
        progressTextPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_progress_text_size));
        percentSignPaint = new TextPaint(memoryTextPaint);
        percentSignPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_percent_text_size));
        boostedTextPaint = new TextPaint(memoryTextPaint);
        boostedTextPaint.setColor(resources.getColor(R.color.boost_usage_percent_gradient_start));
        boostedTextPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_boosted_text_size));
        releaseTextPaint = new TextPaint(memoryTextPaint);
        releaseTextPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_release_text_size));
        usageTextPaint = new TextPaint(memoryTextPaint);
        usageTextPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_usage_text_size));
        usageTextPaint.setAlpha(204); // 80% of 255
        usagePercentPaint = new TextPaint(memoryTextPaint);
        Typeface roboLightTypeface = Typeface.create("sans-serif-light",
                Typeface.NORMAL);
        usagePercentPaint.setTypeface(roboLightTypeface);
        usagePercentPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_usage_percent_text_size));
        releaseMemoryPaint = new TextPaint(memoryTextPaint);
        releaseMemoryPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.boost_release_memory_text_size));
    }

    /**
     * animationType true plays the boosting sequence and false shows the result directly. The
     * memory values are stored even when the animator is paused, so the next draw uses them.
     */
    public final void updateMemory(long usedMemory, long totalMemory, boolean animationType) {
        superBoost = new BoostWhiteList(getContext()).isSuperBoostEnabled();

        // Super boost theme
        if (superBoost) {
            // Replace bitmaps
            Resources resources = getContext().getResources();
            // Only the overlay and pointer bitmaps and the two label colours change;
            // dashboardBitmap and finishBitmap keep the default drawables. Each call with the
            // setting on recycles and reloads these two again.
            dashboardOverlayBitmap.recycle();
            dashboardOverlayBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.asus_mobilemanager_super_boost_dashboard_2);
            pointerBitmap.recycle();
            pointerBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.asus_mobilemanager_super_boost_pointer);

            // Replace color
            percentPaint.setColor(resources.getColor(R.color.boost_usage_percent_gradient_end));
            boostedTextPaint.setColor(resources.getColor(R.color.boost_usage_percent_gradient_end));
        }

        // no memory data
        if (usedMemory == 0) {
            // Once false, hasMemoryData stays false; a later call with non-zero usage does not
            // restore it.
            hasMemoryData = false;
        }
        // Example: 3,221,225,472 used of 4,294,967,296 gives 0.75, which later draws a 270-degree
        // result arc and the label "75%".
        usageFraction = (float) usedMemory / totalMemory;
        this.usedMemory = usedMemory;
        this.totalMemory = totalMemory;

        // skip if the animations are paused
        if (mAnimator != null && mAnimator.isPaused()) {
            return;
        }
        if (animationType) {
            // play animation when boosting
            if (skipAnimation) {
                // Jumps to the boosted stage with the arc, pointer and boosting-text fade already
                // complete, so onDraw shows a full arc and draws the boosting text at alpha 0.
                stage = 5;
                pointerProgress = 1;
                arcProgress = 1;
                textFadeProgress = 1;
                playBoostedAnimation();
            } else {
                // The 187 ms length is fixed and does not depend on animDuration; this view is
                // passed to BoostStartListener and BoostStartUpdateListener.
                ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
                long duration = 187;
                va.setDuration(duration);
                va.addListener(new BoostStartListener(this));
                va.addUpdateListener(new BoostStartUpdateListener(this));
                va.start();
            }
        } else {
            // show the result without the boosting animation
            if (hasMemoryData) {
                // Resizes to the compact dashboard height and sets stage 8, so onDraw uses the
                // result branch with the reveal circle fully grown. It also hides the
                // released-memory label before shrinking.
                Resources resources = getContext().getResources();
                // set new height
                getLayoutParams().height = resources
                        .getDimensionPixelSize(R.dimen.system_optimize_dashboard_height);
                resultCircleScale = 1;
                stage = 8;
                showRelease = false;
                shrinkDashboard();
            }
        }
    }

    /**
     * Runs a 300 ms animator whose listeners receive this view; onDraw uses dashboardShrink both
     * to scale the dashboard and to interpolate the layout height.
     */
    final void shrinkDashboard() {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 300;
        va.setDuration(duration);
        va.addListener(new ShrinkAnimationListener(this));
        va.addUpdateListener(new ShrinkAnimationUpdateListener(this));
        va.start();
    }

    /**
     * A fresh 746 ms animator with its own listener pair; like every play method here, it keeps
     * the animator in a local variable rather than in mAnimator.
     */
    final void playBoostedAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 746;
        va.setDuration(duration);
        va.addListener(new BoostedAnimationListener(this));
        va.addUpdateListener(new BoostedAnimationUpdateListener(this));
        va.start();
    }

    /**
     * The static play methods take the board explicitly and differ only in length and listener
     * pair. Lengths: dashboard 401 ms, pointer 373 ms, boosting animDuration or 1205 ms, boosting
     * fade 373 ms, result circle 400 ms, result progress 700 ms, result angle 300 ms.
     */
    static void playDashboardAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 401;
        va.setDuration(duration);
        va.addListener(new DashboardAnimationListener(board));
        va.addUpdateListener(new DashboardAnimationUpdateListener(board));
        va.start();
    }

    static void playPointerAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 373;
        va.setDuration(duration);
        va.addListener(new PointerAnimationListener(board));
        va.addUpdateListener(new PointerAnimationUpdateListener(board));
        va.start();
    }

    /**
     * With the default animDuration of 4500, the boosting phase lasts 4.5 seconds.
     */
    static void playBoostingAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        // the configured duration is only used when there is memory data
        long duration = board.hasMemoryData ? board.animDuration : 1205;
        va.setDuration(duration);
        va.addListener(new BoostingAnimationListener(board));
        va.addUpdateListener(new BoostingAnimationUpdateListener(board));
        va.start();
    }

    static void playBoostingFadeAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 373;
        va.setDuration(duration);
        va.addListener(new BoostingFadeAnimationListener(board));
        va.addUpdateListener(new BoostingFadeAnimationUpdateListener(board));
        va.start();
    }

    static void playResultCircleAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 400;
        va.setDuration(duration);
        va.addListener(new ResultCircleAnimationListener(board));
        va.addUpdateListener(new ResultCircleAnimationUpdateListener(board));
        va.start();
    }

    static void playResultProgressAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 700;
        va.setDuration(duration);
        va.addListener(new ResultProgressAnimationListener(board));
        va.addUpdateListener(new ResultProgressAnimationUpdateListener(board));
        va.start();
    }

    static void playResultAngleAnimation(BoostDashBoard board) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        long duration = 300;
        va.setDuration(duration);
        va.addListener(new ResultAngleAnimationListener(board));
        va.addUpdateListener(new ResultAngleAnimationUpdateListener(board));
        va.start();
    }

    public final void setListener(BoostListener listener) {
        this.listener = listener;
    }

    /**
     * A duration of 0 turns skipAnimation on and any other value turns it off, though
     * setReleasedMemory can turn it back on afterwards.
     */
    public final void setAnimDuration(int duration) {
        animDuration = duration;
        skipAnimation = animDuration == 0;
    }

    /**
     * Pause and resume both do nothing while mAnimator is null; updateMemory returns early while
     * it is paused.
     */
    public final void pauseAnimation() {
        if (mAnimator != null) {
            mAnimator.pause();
        }
    }

    public final void resumeAnimation() {
        if (mAnimator != null) {
            mAnimator.resume();
        }
    }

    /**
     * If skipAnimation is already on, the released amount is dropped to 0, so the labels show the
     * system-optimized text. Otherwise the amount is kept, and anything under 1,048,576 bytes
     * turns skipAnimation on; for example, 524,288 bytes skips and 2,097,152 bytes plays.
     */
    public final void setReleasedMemory(long mem) {
        if (skipAnimation) {
            releasedMemory = 0;
        } else {
            releasedMemory = mem;
            // less than 1 MB released skips the animation
            skipAnimation = mem < (1024 * 1024);
        }
    }
    
    /**
     * Used here only behind null checks: pause, resume, cancel on detach and the paused check in
     * updateMemory.
     */
    Animator mAnimator;

    /**
     * Recycles each bitmap at most once, since the null and isRecycled checks make a second detach
     * skip them, then cancels mAnimator if it is set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (finishBitmap != null && !finishBitmap.isRecycled()) {
            finishBitmap.recycle();
        }
        if (dashboardBitmap != null && !dashboardBitmap.isRecycled()) {
            dashboardBitmap.recycle();
        }
        if (dashboardOverlayBitmap != null && !dashboardOverlayBitmap.isRecycled()) {
            dashboardOverlayBitmap.recycle();
        }
        if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
            pointerBitmap.recycle();
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Opening phase: the centre of the dashboard bitmap is drawn at normal size while the rest
        // is drawn zoomed. The zoom shrinks from scale to 1 as transitionProgress goes from 0 to
        // 1.
        if (stage <= 1) {
            int x = canvas.getWidth() / 2;
            int y = canvas.getHeight() / 2;
            // length is half the canvas diagonal, and scale is the full diagonal over the bitmap
            // width. For example, a 1080 by 1920 canvas gives x 540, y 960 and length about 1101;
            // with an 800-pixel bitmap, scale is about 2.75.
            float length = (float) Math.hypot(x, y);
            float scale = length / dashboardBitmap.getWidth() * 2;
            Resources resources = mContext.getResources();
            // The white ring is drawn only before the transition starts, with radius length times
            // ringScale.
            if (transitionProgress == 0) {
                canvas.drawCircle(x, y, length * ringScale, ringPaint);
            }
            // save canvas for first bitmap
            canvas.save();
            Path pathFirst = new Path();
            pathFirst.moveTo(x, y);
            // The centre circle's radius is a quarter of the bitmap width, so it spans half the
            // width. The bitmap is placed using its width on both axes, so it is treated as
            // square.
            int radiusFirst = dashboardBitmap.getWidth() / 4;
            pathFirst.addCircle(x, y, radiusFirst, Path.Direction.CCW);
            pathFirst.close();
            canvas.clipPath(pathFirst);
            // draw the inner part of the first bitmap
            canvas.drawBitmap(dashboardBitmap,
                    x - dashboardBitmap.getWidth() / 2, y - dashboardBitmap.getWidth() / 2, null);
            // restore canvas for first bitmap
            canvas.restore();
            // save canvas for second bitmap
            canvas.save();
            Matrix matrix = new Matrix();
            matrix.postTranslate(-x, -y);
            // Scales about the view centre; at transitionProgress 0.5 with scale 2.75, the factor
            // is 2.75 - 1.75 * 0.5 = 1.875.
            matrix.postScale(scale - (scale - 1) * transitionProgress,
                    scale - (scale - 1) * transitionProgress);
            matrix.postTranslate(x, y);
            // construct a circle
            pathFirst.reset();
            pathFirst.moveTo(x, y);
            radiusFirst = dashboardBitmap.getWidth() / 4;
            pathFirst.addCircle(x, y, radiusFirst, Path.Direction.CCW);
            // transform the circle based on given matrix
            pathFirst.transform(matrix);
            pathFirst.close();
            // The reset matrix now maps the bitmap itself: it moves the bitmap's centre to the
            // origin, scales by the same factor, then moves it to the view centre.
            matrix.reset();
            matrix.postTranslate(-dashboardBitmap.getWidth() / 2, - dashboardBitmap.getWidth() / 2);
            matrix.postScale(scale - (scale - 1) * transitionProgress,
                    scale - (scale - 1) * transitionProgress);
            matrix.postTranslate(x, y);
            // cut the clipped part out from the second bitmap
            canvas.clipPath(pathFirst, Op.DIFFERENCE);
            // At transitionProgress 0 only the centre and the ring appear.
            if (transitionProgress > 0) {
                canvas.drawBitmap(dashboardBitmap, matrix, null);
            }
            canvas.restore();
        } else if (stage <= 6) {
            int x = canvas.getWidth() / 2;
            int y = canvas.getHeight() / 2;
            Resources resources = mContext.getResources();
            canvas.save();
            Matrix matrix = new Matrix();
            matrix.postTranslate(-x, -y);
            matrix.postScale(1 - dashboardShrink, 1 - dashboardShrink);
            matrix.postTranslate(x, y);
            // The arc box is 1.1 times the overlay width, so the clipping wedge reaches past the
            // overlay's edge.
            RectF rect = new RectF(x - 1.1f * dashboardOverlayBitmap.getWidth() / 2.0f,
                    y - 1.1f * dashboardOverlayBitmap.getWidth() / 2.0f,
                    x + 1.1f * dashboardOverlayBitmap.getWidth() / 2.0f,
                    y + 1.1f * dashboardOverlayBitmap.getWidth() / 2.0f);
            // Starting at the centre and closing after the arc makes a pie-slice wedge; with
            // arcProgress 0 the path has no area and clips the whole overlay away.
            Path pathSecond = new Path();
            pathSecond.moveTo(x, y);
            // the arc starts from 142 degrees
            if (arcProgress > 0) {
                // Angles run clockwise on screen from the right. The sweep grows to 256 degrees at
                // arcProgress 1, ending at 398, which is 38 degrees; at 0.5 it ends at 270,
                // straight up.
                pathSecond.arcTo(rect, 142, 256 * arcProgress);
            }
            pathSecond.transform(matrix);
            pathSecond.close();
            matrix.reset();
            matrix.postTranslate(-dashboardBitmap.getWidth() / 2, -dashboardBitmap.getWidth() / 2);
            matrix.postScale(1 - dashboardShrink, 1 - dashboardShrink);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(dashboardBitmap, matrix, null);
            if (stage >= 3 && stage <= 6) {
                // show boosting label
                int alpha = (int) (255 * (1 - textFadeProgress));
                // At textFadeProgress 0.4 the alpha is 153.
                percentPaint.setAlpha(alpha);
                progressTextPaint.setAlpha(alpha);
                percentSignPaint.setAlpha(alpha);
                String text = resources.getString(R.string.boosting);
                Rect bound = new Rect();
                percentPaint.getTextBounds(text, 0, text.length(), bound);
                int textLayoutX = x - bound.width() / 2;
                // The text sits below the centre by its height plus padding, minus the fade shift
                // times textFadeProgress, so it rises as it fades.
                int textLayoutY = (int) (bound.height()
                        + resources.getDimensionPixelSize(R.dimen.boost_boosting_text_padding_top)
                        - resources.getDimensionPixelSize(R.dimen.boost_text_fade_shift)
                        * textFadeProgress + y);
                textLayoutX = x - bound.width() / 2;
                canvas.drawText(text, textLayoutX, textLayoutY, percentPaint);
                // xxx%
                text = String.format(Locale.getDefault(), "%.0f", arcProgress * 100);
                Rect bound2 = new Rect();
                Rect bound3 = new Rect();
                progressTextPaint.getTextBounds(text, 0, text.length(), bound2);
                String percent = "%";
                percentSignPaint.getTextBounds(percent, 0, percent.length(), bound3);
                // When ViewCompat.getLayoutDirection(this) returns 1, the percent sign is drawn to the left of the number.
                // Otherwise it follows the number. In both cases the pair is centred on x.
                if (ViewCompat.getLayoutDirection(this) == 1) {
                    textLayoutX = x - (bound2.width() + bound3.width()) / 2;
                    textLayoutY += bound2.height()
                            + resources
                                    .getDimensionPixelSize(R.dimen.boost_progress_text_padding_top);
                    canvas.drawText(percent, textLayoutX, textLayoutY, percentSignPaint);
                    textLayoutX = x - bound2.width() / 2 + bound3.width();
                    canvas.drawText(text, textLayoutX, textLayoutY, progressTextPaint);
                } else {
                    // The pair is centred by its combined width: the number starts at x minus half
                    // that width, and the sign is placed at x plus half the number width.
                    int totalLength = bound2.width();
                    totalLength += bound3.width();
                    textLayoutX = x - totalLength / 2;
                    textLayoutY += bound2.height()
                            + resources
                                    .getDimensionPixelSize(R.dimen.boost_progress_text_padding_top);
                    canvas.drawText(text, textLayoutX, textLayoutY, progressTextPaint);
                    textLayoutX = bound2.width() / 2 + x;
                    canvas.drawText(percent, textLayoutX, textLayoutY, percentSignPaint);
                }
            }
            if (stage >= 5) {
                // show boosted label
                String text;
                // The boosted text fades in with boostedAlpha and starts one fade shift below its
                // place; at boostedAlpha 0.5 it has alpha 127 and sits half a shift low.
                int alpha = (int) (255 * boostedAlpha);
                boostedTextPaint.setAlpha(alpha);
                releaseTextPaint.setAlpha(alpha);
                text = resources.getString(R.string.boosted);
                Rect bound = new Rect();
                boostedTextPaint.getTextBounds(text, 0, text.length(), bound);
                int textLayoutX = x - bound.width() / 2;
                int textLayoutY = (int) (bound.height() +
                        resources.getDimensionPixelSize(R.dimen.boost_boosted_text_padding_top)
                        + resources.getDimensionPixelSize(R.dimen.boost_text_fade_shift) *
                        (1 - boostedAlpha) + y);
                textLayoutX = x - bound.width() / 2;
                canvas.drawText(text, textLayoutX, textLayoutY, boostedTextPaint);
                // show released memory label
                if (releasedMemory >= 1024 * 1024) {
                    // Example: 52,428,800 released bytes give 50.0 MB, formatted as "50MB" and
                    // passed into the memory_released string.
                    float memMB = releasedMemory / (1024 * 1024F);
                    String memStr = String.format(Locale.getDefault(), "%.0f", memMB) + "MB";
                    text = resources.getString(R.string.memory_released, memStr);
                } else {
                    text = resources.getString(R.string.system_optimized);
                }
                bound = new Rect();
                releaseTextPaint.getTextBounds(text, 0, text.length(), bound);
                textLayoutX = x - bound.width() / 2;
                // The release line sits below the boosted line by its own height plus padding.
                textLayoutY += bound.height()
                        + resources.getDimensionPixelSize(R.dimen.boost_release_text_padding_top);
                canvas.drawText(text, textLayoutX, textLayoutY, releaseTextPaint);
            }
            // clip the overlay bitmap to the arc
            canvas.clipPath(pathSecond);
            // The overlay is drawn only through the arc wedge, at the same scale as the base
            // dashboard, so the arc appears to fill the dashboard. restore then drops the clip and
            // the save made at the start of this phase.
            matrix.reset();
            matrix.postTranslate(-dashboardOverlayBitmap.getWidth() / 2,
                    -dashboardOverlayBitmap.getWidth() / 2);
            matrix.postScale(1 - dashboardShrink, 1 - dashboardShrink);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(dashboardOverlayBitmap, matrix, null);
            canvas.restore();
            canvas.save();
            matrix.reset();
            // The pointer pivots at its horizontal centre and at a height that depends on which
            // pointer bitmap superBoost loaded. It turns by 232 + 256 * arcProgress, which is the
            // arc end angle plus 90, so it follows the arc end as it grows.
            matrix.postTranslate(-pointerBitmap.getWidth() / 2,
                    -pointerBitmap.getHeight() / (superBoost ? 1.0793651F : 1.0746269F));
            matrix.postRotate(232 + 256 * arcProgress);
            matrix.postScale(1 - dashboardShrink, 1 - dashboardShrink);
            matrix.postTranslate(x, y - 1);
            pathSecond.reset();
            // The clip keeps the bottom pointerProgress share of the pointer bitmap, in bitmap
            // coordinates mapped by the same matrix; at 0.25 only the bottom quarter shows.
            pathSecond.addRect(0, pointerBitmap.getHeight() * (1 - pointerProgress),
                    pointerBitmap.getWidth(), pointerBitmap.getHeight(), Path.Direction.CCW);
            pathSecond.transform(matrix);
            pathSecond.close();
            canvas.clipPath(pathSecond);
            canvas.drawBitmap(pointerBitmap, matrix, null);
            canvas.restore();
            // set dashboard height
            int height1 = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_height);
            // With heights of 600 and 400 and dashboardShrink 0.5, the view gets 600 - 100 = 500
            // pixels. The height changes only once shrinking has started, and requestLayout
            // applies it.
            int height2 = resources.getDimensionPixelSize(R.dimen.system_optimize_dashboard_height);
            if (dashboardShrink > 0) {
                getLayoutParams().height = height1 - (int) ((height1 - height2) * dashboardShrink);
                requestLayout();
            }
        } else {
            // Result phase: the circle is centred horizontally, topPadding plus half the finish
            // bitmap width from the top.
            Resources resources = mContext.getResources();
            int screenWidth = canvas.getWidth();
            int topPadding = resources.getDimensionPixelSize(R.dimen.boost_result_padding_top);
            int x = screenWidth / 2;
            int y = topPadding + (finishBitmap.getWidth() / 2);
            // maxRadius is 1.4 times half the width, so at resultCircleScale 1 the reveal circle
            // is wider than the view.
            float maxRadius = 1.4f * x;
            if (resultCircleScale > 0) {
                ringPaint.setColor(0);
                canvas.drawCircle(x, y, resultCircleScale * maxRadius, ringPaint);
            }
            canvas.save();
            // Circles and labels are clipped to a circle of radius maxRadius times
            // resultCircleScale, so they are revealed as it grows; at 0 nothing inside is visible.
            Path finishPath = new Path();
            finishPath.moveTo(x, y);
            finishPath.addCircle(x, y, maxRadius * resultCircleScale, Path.Direction.CCW);
            finishPath.close();
            canvas.clipPath(finishPath);
            // Layers from back to front: a faint white outer circle, a theme-coloured disc the
            // width of the finish bitmap, then the dark inner circle.
            canvas.drawCircle(x, y, resources
                    .getDimensionPixelSize(R.dimen.boost_result_out_circle_radius),
                    outerCirclePaint);
            canvas.drawCircle(x, y, finishBitmap.getWidth() / 2, fillPaint);
            canvas.drawCircle(x, y, resources
                    .getDimensionPixelSize(R.dimen.boost_result_in_circle_radius),
                    innerCirclePaint);
            // draw "RAM" label
            int labelLayoutY = y - finishBitmap.getHeight() / 2;
            // Labels stack downward from the top of the finish bitmap; each adds its own text
            // height plus padding to labelLayoutY.
            String text = resources.getString(R.string.ram);
            Rect bound = new Rect();
            memoryTextPaint.getTextBounds(text, 0, text.length(), bound);
            int labelLayoutX = x - bound.width() / 2;
            labelLayoutY += bound.height()
                    + resources.getDimensionPixelSize(R.dimen.boost_memory_text_padding_top);
            canvas.drawText(text, labelLayoutX, labelLayoutY, memoryTextPaint);
            // The usage line is skipped when used memory is zero, so the percentage moves up into
            // its place.
            if (usedMemory > 0) {
                // draw used memory text
                String totalM = String.format(Locale.getDefault(), "%.1f",
                        totalMemory / 1024.0f / 1024.0f / 1024.0f)
                        + " GB";
                String usedM = String.format(Locale.getDefault(), "%.1f",
                        usedMemory / 1024.0f / 1024.0f / 1024.0f) + " GB";
                String usageLabel = usedM + " / " + totalM;
                bound = new Rect();
                usageTextPaint.getTextBounds(usageLabel, 0, usageLabel.length(), bound);
                labelLayoutX = x - bound.width() / 2;
                labelLayoutY += bound.height()
                        + resources.getDimensionPixelSize(R.dimen.boost_usage_text_padding_top);
                canvas.drawText(usageLabel, labelLayoutX, labelLayoutY, usageTextPaint);
            }
            // draw used memory percent label
            String percentStr;
            // The percent sign goes before the number when ViewCompat.getLayoutDirection(this) returns 1, and after it
            // otherwise. The value is usageFraction times 100, rounded, so 0.754 shows as "75%".
            if (ViewCompat.getLayoutDirection(this) != 1) {
                // LTR
                percentStr = String.format(Locale.getDefault(), "%.0f", usageFraction * 100) + "%";
            } else {
                // RTL
                percentStr = "%" + String.format(Locale.getDefault(), "%.0f", usageFraction * 100);
            }
            bound = new Rect();
            usagePercentPaint.getTextBounds(percentStr, 0, percentStr.length(), bound);
            labelLayoutX = x - bound.width() / 2;
            labelLayoutY += bound.height()
                    + resources.getDimensionPixelSize(R.dimen.boost_usage_percent_text_padding_top);
            // create the gradient once
            if (usagePercentPaint.getShader() == null) {
                // The shader is built only while the paint has none, spanning the label's left to
                // right edge at that first draw; later draws reuse it even if the text or its
                // position changes.
                int startColor = resources.getColor(R.color.boost_usage_percent_gradient_start);
                int endColor = resources.getColor(R.color.boost_usage_percent_gradient_end);
                usagePercentPaint.setShader(new LinearGradient(labelLayoutX, labelLayoutY,
                        labelLayoutX + bound.width(), labelLayoutY, startColor, endColor,
                        Shader.TileMode.CLAMP));
            }
            canvas.drawText(percentStr, labelLayoutX, labelLayoutY, usagePercentPaint);
            // Unlike the labels above, this one is placed from the bottom edge of the finish
            // bitmap, half its height below y, rather than from labelLayoutY.
            if (showRelease) {
                // Draw released memory label
                String memLabel;
                if (releasedMemory >= 1024 * 1024) {
                    float memMB = releasedMemory / (1024 * 1024F);
                    String memStr = String.format(Locale.getDefault(), "%.0f", memMB) + "MB";
                    memLabel = resources.getString(R.string.memory_released, memStr);
                } else {
                    memLabel = resources.getString(R.string.system_optimized);
                }
                bound = new Rect();
                releaseMemoryPaint.getTextBounds(memLabel, 0, memLabel.length(), bound);
                labelLayoutX = x - bound.width() / 2;
                labelLayoutY = y + finishBitmap.getHeight() / 2 + bound.height()
                        + resources.getDimensionPixelSize(R.dimen.boost_release_memory_text_padding_top);
                canvas.drawText(memLabel, labelLayoutX, labelLayoutY, releaseMemoryPaint);
            }
            canvas.restore();
            // draw the result arc
            canvas.save();
            // Uses the same 1.1 factor as the dashboard arc, so the wedge covers the whole finish
            // bitmap.
            RectF finishRect = new RectF(x - 1.1f * finishBitmap.getWidth() / 2.0f,
                    y - 1.1f * finishBitmap.getWidth() / 2.0f,
                    x + 1.1f * finishBitmap.getWidth() / 2.0f,
                    y + 1.1f * finishBitmap.getWidth() / 2.0f);
            // The start angle swings from 270 to 280 as resultAngleProgress reaches 0.5 and back
            // to 270 at 1; both 0.25 and 0.75 give 275.
            float animationStartDegree = 270;
            if (0.5 - resultAngleProgress > 0) {
                animationStartDegree += 20 * resultAngleProgress;
            } else {
                animationStartDegree += 20 - 20 * resultAngleProgress;
            }
            finishPath.reset();
            finishPath.moveTo(x, y);
            // The sweep is usageFraction times 360, scaled by resultProgress; 0.75 usage at
            // resultProgress 1 reveals 270 degrees of the finish bitmap.
            finishPath.arcTo(finishRect, animationStartDegree, 360 * usageFraction
                    * resultProgress);
            finishPath.close();
            canvas.clipPath(finishPath);
            // At resultProgress 0 the wedge is empty, so the bitmap draw is skipped.
            if (resultProgress > 0) {
                canvas.drawBitmap(finishBitmap,
                        x - finishBitmap.getWidth() / 2, y - finishBitmap.getHeight() / 2, null);
            }
            canvas.restore();
        }
    }
}
