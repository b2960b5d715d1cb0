/*
 * Draws a ring of radial tick marks around a progress dot, shaped by two clip paths whose scale
 * follows the sum of two animation values. onSizeChanged builds the notched ringPath and sets the
 * dashed stroke. onDraw turns that path with the first progress entry, clips out its inside and an
 * inner circle, and strokes the dashed circle with a turning two-color gradient.
 * startCollapseAnimation runs the before value down to 0 while the dot grows, then resetGradient
 * hands progress states to the base. When the base's onAnimationEnd hook runs, the fill animation
 * runs the after value up to 1, shrinks the dot and blends to the target colors.
 */
package com.teltario.mobilemanager.widget.meter;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

public class DonutMeter extends BaseMeter {

    private static final String TAG = "DonutMeter";

    /**
     * Target colors that the fill animation blends toward and that showFinalState applies; both
     * default to the same value, giving a single color until setTargetColors is called.
     */
    private int targetStartColor = 0xffe5e5e5;

    private int targetEndColor = 0xffe5e5e5;

    /**
     * Runs from 1 down to 0 during the collapse animation; added to afterScanningAnimationValue it
     * gives the clip scale input t used in onDraw.
     */
    private float beforeScanningAnimationValue;

    /**
     * Runs from 0 up to 1 during the fill; createGradient also uses it to blend both gradient ends
     * toward resultColor.
     */
    private float afterScanningAnimationValue;

    private ArgbEvaluator colorEvaluator;

    private Paint paint;

    /**
     * Inward offsets, in units of a 96-sized radius, for the nine arcs of each half of ringPath;
     * the middle value 26 makes the deepest notch. At innerRadius 96, weights 6 and 26 give arc
     * radii 87 and 67.
     */
    private float[] arcWeights = new float[] {6f, 9f, 12f, 19f, 26f, 19f, 12f, 9f, 6f};

    /**
     * Radius that both clip shapes reach when t is 1: the ring path shrinks to it and the inner
     * circle grows to it.
     */
    private float outerRingRadius;

    private float innerRingRadius;

    private float middleRingRadius;

    private float dotOrbitRadius;

    private float innerRadius;

    /**
     * Dot radius read from the base at size change; both animations scale from this value, not
     * from the dot radius of the moment.
     */
    private int fullDotRadius;

    private ValueAnimator collapseAnimator;

    private ValueAnimator fillAnimator;

    /**
     * Duration in milliseconds of both the collapse and the fill animation; setTransitionTime only
     * affects animations started afterwards.
     */
    private int transitionTime = 1000;

    /**
     * ringPath is built once per size change and scaled into transformedPath on each frame, so the
     * source shape keeps its size; innerCirclePath is rebuilt on each frame.
     */
    private Path ringPath;
    private Path transformedPath;
    private Path innerCirclePath;
    private Matrix matrix;

    /**
     * Color that both gradient ends reach when afterScanningAnimationValue is 1, so the finished
     * ring has one color.
     */
    private int resultColor = 0xff58bd1b;

    public DonutMeter(Context context) {

        super(context);

        initialize();

    }

    /**
     * The gradient runs along a diameter of innerRadius tilted by rotation: at rotation 0 it goes
     * from (centerX, centerY - innerRadius) to (centerX, centerY + innerRadius), and it turns with
     * the progress. Each end blends from its fixed start color toward resultColor by
     * afterScanningAnimationValue.
     */
    private LinearGradient createGradient(float rotation, float centerX, float centerY) {
        int sweepGradientStart = (int) colorEvaluator
                .evaluate(afterScanningAnimationValue, 0xff8ef731, resultColor);
        int sweepGradientEnd = (int) colorEvaluator
                .evaluate(afterScanningAnimationValue, 0xff12befe, resultColor);
        return new LinearGradient((float) (centerX + innerRadius
                        * Math.cos(Math.toRadians(rotation - 90))),
                        (float) (centerY + innerRadius
                                * Math.sin(Math.toRadians(rotation - 90))), (float) (centerX
                                - innerRadius * Math.cos(Math.toRadians(rotation - 90))),
                        (float) (centerY - innerRadius
                                * Math.sin(Math.toRadians(rotation - 90))), sweepGradientStart,
                                sweepGradientEnd, Shader.TileMode.CLAMP);
    }

    public DonutMeter(Context context, AttributeSet attrs) {

        super(context, attrs);

        initialize();

    }

    private void initialize() {

        colorEvaluator = new ArgbEvaluator();

        // initialize paint;
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        ringPath = new Path();
        transformedPath = new Path();
        matrix = new Matrix();
        innerCirclePath = new Path();

        // Starts with the same color pair that the fill animation blends from, so the first fill
        // frame matches the resting look.
        setColors(0xffa5e5cf, 0xffb2e4a4);

    }

    private void startFillAnimation() {

        // A new animator is made on each call; cancelAnimations only reaches the latest one.
        fillAnimator = ValueAnimator.ofFloat(0f, 1f);

        fillAnimator.setDuration(transitionTime);

        fillAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Also runs when the fill is cancelled, since ValueAnimator.cancel delivers
                // onAnimationEnd too; showFinalState calls the same hook.
                onAnimationFinished();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });

        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                afterScanningAnimationValue = (Float) animator.getAnimatedValue();

                // Dot shrinks as the fill runs. With fullDotRadius 20 and value 0.25, the radius is
                // 15; the cast truncates.
                setDotRadius((int) (fullDotRadius * (1 - afterScanningAnimationValue)));

                // Blends from the pair set in initialize toward the target pair, so at value 1 the
                // colors equal the arguments given to setTargetColors.
                int startColor = (Integer) colorEvaluator
                        .evaluate(afterScanningAnimationValue, 0xffa5e5cf,
                                targetStartColor);

                int endColor = (Integer) colorEvaluator
                        .evaluate(afterScanningAnimationValue, 0xffb2e4a4,
                                targetEndColor);

                setColors(startColor, endColor);

                invalidate();

            }

        });

        fillAnimator.start();

    }

    /**
     * Only stored; they take effect on the next fill frame or in showFinalState, not at once.
     */
    public void setTargetColors(int targetStartColor, int targetEndColor) {

        this.targetStartColor = targetStartColor;

        this.targetEndColor = targetEndColor;

    }

    /**
     * Empty hook for subclasses, called at the end of the fill animation and by showFinalState.
     */
    protected void onAnimationFinished() {
    }

    /**
     * Runs the value from 1 to 0, so the dot grows from 0 to fullDotRadius. When it ends, but not
     * by cancel, resetGradient starts the progress animation.
     */
    public void startCollapseAnimation() {

        collapseAnimator = ValueAnimator.ofFloat(1f, 0f);

        collapseAnimator.setDuration(transitionTime);

        collapseAnimator.addListener(new Animator.AnimatorListener() {

            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {

                // cancel also delivers onAnimationEnd, so this flag keeps a cancelled collapse
                // from starting the progress animation.
                cancelled = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!cancelled) {
                    resetGradient();
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });

        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                beforeScanningAnimationValue = (Float) animator.getAnimatedValue();

                // At the start the value is 1 and the radius 0; the guard skips such frames, so
                // the dot is shown only once it has a size. With fullDotRadius 20, value 0.96
                // gives 0.8, truncated to 0 and skipped, while 0.9 gives 2.
                int dotRadius = (int) (fullDotRadius * (1 - beforeScanningAnimationValue));

                if (dotRadius > 0) {

                    setProgressDotVisibility(true);

                    setDotRadius(dotRadius);

                    invalidate();

                }

            }

        });

        collapseAnimator.start();

    }

    public void resetGradient() {

        // Clears the collapse share, so t in onDraw is just the after value, 0 until the fill
        // starts.
        beforeScanningAnimationValue = 0;

        animateProgress(new MeterProgressState[] {
                new MeterProgressState(0f, 0xffdfff7e, 0xff4ca218),
                new MeterProgressState(0.5f, 0xff83d3e4, 0xff065276)});

    }

    public void cancelAnimations() {

        // Each animator exists only after its start method has run, hence the null checks.
        if (collapseAnimator != null)

            collapseAnimator.cancel();

        if (fillAnimator != null)

            fillAnimator.cancel();

    }

    public float getAfterScanningAnimationValue() {

        return afterScanningAnimationValue;

    }

    public float getBeforeScanningAnimationValue() {

        return beforeScanningAnimationValue;

    }

    public int getTransitionTime() {

        return transitionTime;

    }

    /**
     * Jumps to the end of the fill without animating: t becomes 1, the dot is hidden and the
     * target colors applied, then the same finish hook runs.
     */
    public void showFinalState() {

        beforeScanningAnimationValue = 0;

        afterScanningAnimationValue = 1;

        setProgressDotVisibility(false);

        setColors(targetStartColor, targetEndColor);

        invalidate();

        onAnimationFinished();

    }

    @Override
    protected void onAnimationEnd() {

        // Chains the fill animation onto the end of the base class's animation.
        startFillAnimation();

    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Stops both animators when the view leaves the window, so their update listeners stop
        // invalidating it.
        cancelAnimations();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float centerX = canvas.getWidth() / 2.0f;
        float centerY = canvas.getHeight() / 2.0f;

        // Progress entry 0 mapped to degrees; a progress of 0.25 turns the clip shapes by 90.
        float currentRotation = getProgress()[0].getProgress() * 360f;

        // The rotation applies only to the clip paths: the canvas is turned back before drawing,
        // so the ticks stay in place while the notches turn.
        canvas.save();
        canvas.rotate(currentRotation, centerX, centerY);
        paint.setShader(createGradient(currentRotation, centerX, centerY));

        matrix.reset();
        matrix.postTranslate(-centerX, -centerY);
        // With t = after + before, the factor is 1 at t 0 and outerRingRadius / middleRingRadius
        // at t 1, mapping the path's widest radius onto outerRingRadius; at innerRadius 96 that is
        // 85 / 87. The two translations make it scale about the center.
        matrix.postScale(
                ((outerRingRadius / middleRingRadius) - 1f)
                        * (afterScanningAnimationValue + beforeScanningAnimationValue) + 1f,
                ((outerRingRadius / middleRingRadius) - 1f)
                        * (afterScanningAnimationValue + beforeScanningAnimationValue) + 1f);
        matrix.postTranslate(centerX, centerY);

        ringPath.transform(matrix, transformedPath);

        // Removes everything inside the notched ring, so ticks show only between this path and the
        // stroke's outer edge, reaching further in at the two notches.
        canvas.clipPath(transformedPath, Region.Op.DIFFERENCE);

        matrix.reset();
        matrix.postTranslate(-centerX, -centerY);
        // Grows the inner circle from innerRingRadius at t 0 to outerRingRadius at t 1; at
        // innerRadius 96 from 67 to 85, which with the ring path also at 85 leaves one thin band
        // of ticks.
        matrix.postScale((
                (outerRingRadius / innerRingRadius) - 1f)
                * (afterScanningAnimationValue + beforeScanningAnimationValue) + 1f,
                (( outerRingRadius / innerRingRadius) - 1f)
                * (afterScanningAnimationValue + beforeScanningAnimationValue) + 1f);
        matrix.postTranslate(centerX, centerY);

        innerCirclePath.reset();
        innerCirclePath.moveTo(centerX, centerY);
        innerCirclePath.addCircle(
                centerX,
                centerY,
                innerRingRadius,
                Path.Direction.CCW);
        innerCirclePath.transform(matrix);
        innerCirclePath.close();

        canvas.clipPath(innerCirclePath, Region.Op.DIFFERENCE);

        canvas.rotate(-currentRotation, centerX, centerY);
        // With stroke width ringThickness, the circle covers from innerRingRadius out to
        // dotOrbitRadius plus half the thickness; at innerRadius 96, radii 67 to 93.
        canvas.drawCircle(centerX, centerY, dotOrbitRadius, paint);

        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // get center position;
        float centerX = width / 2.0f;

        float centerY = height / 2.0f;

        innerRadius = getInnerRadius();

        fullDotRadius = getDotRadius();

        // calculate sizes;
        // full size = 96
        float innerOffset = 3 * innerRadius / 96.0f;
        // At innerRadius 96 these offsets are 3, 8, 6 and 26, giving dotOrbitRadius 80,
        // outerRingRadius 85, innerRingRadius 67 and middleRingRadius 87.
        float outerRingOffset = 8 * innerRadius / 96.0f;
        float middleRingOffset = 6 * innerRadius / 96.0f;
        float ringThickness = 26 * innerRadius / 96.0f;

        dotOrbitRadius = innerRadius - innerOffset - (ringThickness / 2.0f);
        outerRingRadius = innerRadius - innerOffset - outerRingOffset;
        innerRingRadius = dotOrbitRadius - (ringThickness / 2.0f);
        middleRingRadius = innerRadius - innerOffset - middleRingOffset;
        // generate path for arc;
        float maskRingSweepAngle = 3f;
        // Length of a 3 degree arc on the dot orbit, with 3.14 for pi; about 4.19 at radius 80. As
        // the dash period it gives one tick every 3 degrees, 120 around, each a fifth of the
        // period wide.
        float arcLength = dotOrbitRadius * maskRingSweepAngle * 3.14f / 180f;

        paint.setPathEffect(new DashPathEffect(new float[] {
                arcLength / 5f, (arcLength * 4f) / 5f
        }, arcLength / 10f));

        paint.setStrokeWidth(ringThickness);

        // Equals the arc radius for weight 6, so the path starts on the first arc at angle 0.
        float innerRectPosition =
                innerRadius - (innerOffset) - (innerRadius * 6 / 96f);

        ringPath.reset();
        ringPath.moveTo(centerX + innerRectPosition, centerY);
        float startAngle = 0f;

        float sweepAngle = 0f;

        int arcCount = arcWeights.length;

        // Two passes over the nine weights build two halves. The first and last arcs of a pass
        // sweep (360 - 7 * 2 * 3) / 4 = 79.5 degrees and the seven middle ones 3 each, so a pass
        // covers 180 degrees with a notch from 79.5 to 100.5, centered at 90; the second pass puts
        // the other notch at 270.
        for (int i = 0; i < arcCount * 2; i++) {

            startAngle += sweepAngle;

            int index = i % arcCount;

            if (index == 0 || index == arcCount - 1) {

                sweepAngle = (360f - ((arcCount - 2) * 2 * maskRingSweepAngle)) / 4f;

            } else {

                sweepAngle = maskRingSweepAngle;

            }

            float arcSize = (innerRadius - innerOffset
                    - ((innerRadius * arcWeights[index]) / 96f));

            // With forceMoveTo false each arc joins the previous one by a straight line, giving
            // radial steps between weights.
            ringPath.arcTo(centerX - arcSize, centerY - arcSize,
                    centerX + arcSize, centerY + arcSize,
                    startAngle, sweepAngle, false);

        }

        ringPath.close();

    }

    public void setResultDountColor(int color) {
        resultColor = color;
    }

    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

}
