/*
 * Draws a circular meter: a ring whose stroke scales with the view's smaller side, plus one
 * clockwise arc per progress state, each starting at the top and tipped with a white dot.
 * setProgress shows static states. animateProgress loops two animator sets, forward then reverse,
 * that push each state's progress onward, while the colour steps of a gradient state follow with
 * staggered delays; the loop continues until requestStop or detaching makes the next set end call
 * reset. Sizes come from onSizeChanged through setup, and onDraw reads progress, radius and the
 * paints that setup and setColors prepare.
 */
package com.teltario.mobilemanager.widget.meter;

import com.teltario.mobilemanager.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseMeter extends View {

    private static final String TAG = "BaseMeter";
    private AnimatorSet forwardSet;
    private AnimatorSet reverseSet;
    /**
     * Stays true from animateProgress until reset. While it is true, setProgress is ignored and
     * onDraw sizes gradient arcs from the moving progress values.
     */
    private boolean animating = false;
    /**
     * Makes the next end of either set call reset instead of starting the other set.
     */
    private boolean stopPending = false;
    private boolean progressDotsVisible = true;
    /**
     * Stroke width as a fraction of the smaller side, so a 500-pixel side gives a 20-pixel stroke.
     */
    private float strokeRatio = 0.04f;

    // size, radius and dotRadius are set in setup(), called from onSizeChanged()
    private int size;
    private int radius;
    private int dotRadius;
    private Paint arcPaint;

    private MeterProgressState[] progress;
    private Paint progressPaint;
    private Paint dotPaint;
    private int startColor;
    private int endColor;

    /**
     * 900 / (2^4 - 1) is 60. The four static gradient steps sweep 60, 120, 240 and 480 degrees,
     * which add up to 900.
     */
    private static final int baseSweepAngle = (int) (900 / (Math.pow(2, 4) - 1));

    /**
     * Width over height; onMeasure derives the default height as width / aspectRatio.
     */
    private float aspectRatio;
    /**
     * Default width in onMeasure, Integer.MAX_VALUE when the attribute is absent.
     */
    private int maxSize;
    /**
     * Fraction of the computed height that onAttachedToWindow uses as the top margin; 0 turns that
     * off.
     */
    private float topMarginRatio;

    public BaseMeter(Context context) {
        super(context);
        // A single zero state gives onDraw something to read before any progress is set.
        progress = new MeterProgressState[] {new MeterProgressState(0.0f, 0, 0)};
        initFromAttributes(null);
    }

    public BaseMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new MeterProgressState[] {new MeterProgressState(0.0f, 0, 0)};
        initFromAttributes(attrs);
    }

    private ValueAnimator createAnimator (boolean forward) {
        // Forward runs the value from 0 to 0.5 and reverse from 0.5 to 1, two seconds each.
        // SegmentAnimator adds only the changes, so both runs push progress forward by about half
        // a turn.
        ValueAnimator ret = ValueAnimator.ofFloat(forward ? new float[]{0, 0.5f} : new float[]{0.5f, 1});
        ret.setDuration(2 * 1000);
        return ret;
    }

    private void initFromAttributes(AttributeSet attrs) {
        arcPaint = new Paint();
        arcPaint.setDither(true);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(arcPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint(arcPaint);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BaseMeter);

            maxSize = a.getDimensionPixelSize(R.styleable.BaseMeter_meterMaxSize, Integer.MAX_VALUE);
            aspectRatio = a.getFloat(R.styleable.BaseMeter_meterAspectRatio, 1.0f);
            topMarginRatio = a.getFloat(R.styleable.BaseMeter_meterMarginTopRatio, 0.0f);

            a.recycle();
        } else {
            // Without attributes, topMarginRatio keeps its default of 0, so no margin is applied.
            maxSize = Integer.MAX_VALUE;
            aspectRatio = 1.0f;
        }
    }

    private int resolveMeasureSize(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the spec size, AT_MOST caps the default by it, and any other mode keeps
        // the default; AT_MOST 600 with a default of 400 gives 400.
        if (specMode == MeasureSpec.EXACTLY) {
            defaultSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            defaultSize = Math.min(specSize, defaultSize);
        }

        return defaultSize;
    }

    private void setup(Rect newSize) {
        // Taking the smaller side lets the ring fit in either orientation.
        size = Math.min(newSize.width(), newSize.height());
        final int strokeWidth = (int) (size * strokeRatio);

        // The horizontal gradient is rebuilt at each size change, because setColors can only build
        // it once the view has a width.
        if (startColor != endColor) {
            LinearGradient gradient = new LinearGradient(0, 0, newSize.width(), 0, startColor, endColor, Shader.TileMode.CLAMP);
            arcPaint.setShader(gradient);
        }

        arcPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        // Subtracting the stroke keeps its outer half inside the view: a 500-pixel side gives a
        // 20-pixel stroke, radius 240 and dot radius 10.
        radius = (size - strokeWidth) / 2;
        dotRadius = strokeWidth / 2;
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        // Equal colours clear any shader so the plain colour shows.
        if (startColor == endColor) {
            arcPaint.setShader(null);
            arcPaint.setColor(startColor);
            invalidate();
            return;
        }

        final int width = getWidth();
        final int height = getHeight();

        // Before layout the width is 0, so the gradient is left to setup(), which reads startColor
        // and endColor on the next size change.
        if (width > 0 && height > 0) {
            LinearGradient gradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
            arcPaint.setShader(gradient);
            invalidate();
        }
    }

    public void animateProgress (MeterProgressState... values) {
        animating = true;
        stopPending = false;
        // The fields are cleared before cancelling because cancelling a running set reports its
        // end to its listener, and that listener reads these fields to decide whether to start the
        // other set.
        AnimatorSet oldForward = forwardSet;
        AnimatorSet oldReverse = reverseSet;
        forwardSet = null;
        reverseSet = null;
        if (oldForward != null) oldForward.cancel();
        if (oldReverse != null) oldReverse.cancel();

        // values is kept as passed, unsorted, and the animators change these same objects.
        progress = values;

        forwardSet = new AnimatorSet();
        reverseSet = new AnimatorSet();

        ValueAnimator forwardAnim = createAnimator(true);
        ValueAnimator reverseAnim = createAnimator(false);

        final List<SegmentAnimator> animatedSubSegments = new ArrayList<>();
        final List<List<ValueAnimator>> forwardAnimators = new ArrayList<>();
        final List<List<ValueAnimator>> reverseAnimators = new ArrayList<>();

        final List<SegmentAnimator> animatedSegments = new ArrayList<>();
        // Every top-level state listens to the shared forward and reverse animators, so all states
        // move together.
        for (MeterProgressState val : progress) {
            SegmentAnimator anim = new SegmentAnimator(val);
            animatedSegments.add(anim);
            forwardAnim.addUpdateListener(anim);
            reverseAnim.addUpdateListener(anim);

            // getGradientSteps copies the list but not its elements, so animating the steps moves
            // the very objects onDraw later reads. Each step gets its own pair of animators.
            final List<MeterProgressState> subSegments = val.getGradientSteps();

            List<ValueAnimator> fwd = new ArrayList<>();
            List<ValueAnimator> rev = new ArrayList<>();
            for (MeterProgressState mps : subSegments) {
                SegmentAnimator subAnim = new SegmentAnimator(mps);
                animatedSubSegments.add(subAnim);

                ValueAnimator a = createAnimator(true);

                a.addUpdateListener(subAnim);
                fwd.add(a);

                a = createAnimator(false);
                a.addUpdateListener(subAnim);
                rev.add(a);
            }

            forwardAnimators.add(fwd);
            reverseAnimators.add(rev);
        }

        forwardSet.play(forwardAnim);
        // Step k of each state starts k * 200 ms after its set starts, so four steps begin at 200
        // to 800 ms and the set runs 2.8 seconds.
        for (List<ValueAnimator> subAnimators : forwardAnimators) {
            int c = 1;
            for (ValueAnimator subSeg : subAnimators) {
                forwardSet.play(subSeg).after(c++ * 200);
            }
        }

        reverseSet.play(reverseAnim);
        for (List<ValueAnimator> subAnimators : reverseAnimators) {
            int c = 1;
            for (ValueAnimator subSeg : subAnimators) {
                reverseSet.play(subSeg).after(c++ * 200);
            }
        }

        forwardSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each forward run starts again from the progress values captured when
                // animateProgress built the animators, so progress does not grow from cycle to
                // cycle.
                for (SegmentAnimator anim : animatedSegments)
                    anim.restoreStart();

                for (SegmentAnimator anim : animatedSubSegments)
                    anim.restoreStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The forward and reverse sets start each other from their end callbacks, looping
                // until stopPending is set.
                if (stopPending) {
                    reset();
                } else if (reverseSet != null){
                    reverseSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The reverse set restores nothing at its start, so it continues from where the forward
        // run left off.
        reverseSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // no-op
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopPending) {
                    reset();
                } else if (forwardSet != null) {
                    forwardSet.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        forwardSet.start();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * The loop stops only when the current set ends, and that end then calls reset.
     */
    public void requestStop() {
        stopPending = true;
    }

    /**
     * Returns to a single zero state and stops both sets.
     */
    public void reset() {
        animating = false;
        stopPending = false;
        progress = new MeterProgressState[] {new MeterProgressState(0.0f, 0, 0)};
        if (forwardSet != null) {
            forwardSet.cancel();
            forwardSet = null;
        }
        if (reverseSet != null) {
            reverseSet.cancel();
            reverseSet = null;
        }
        // notify extended classes
        onAnimationEnd();
    }

    protected int getDotRadius() {
        return dotRadius;
    }

    public int getInnerRadius() {
        // Inner edge of the ring: with radius 240 and stroke 20 this is 230.
        return (int) (radius - (arcPaint.getStrokeWidth() / 2f));
    }

    public MeterProgressState[] getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The top margin is sized from the screen width capped by maxSize, not from the view's own
        // size.
        if (topMarginRatio > 0f) {
            Configuration config = getResources().getConfiguration();

            // screen width in pixels
            int w = config.screenWidthDp * config.densityDpi / 160;

            w = Math.min(w, maxSize);

            // Height follows the aspect ratio but never exceeds the width. For example, 1080
            // pixels capped by a maxSize of 800 with aspect 0.5 gives 1600, which is cut to 800; a
            // ratio of 0.1 then yields an 80-pixel margin.
            int newHeight = (int) (w / aspectRatio);

            if (newHeight > w) {
                newHeight = w;
            }

            ViewGroup.LayoutParams params = getLayoutParams();

            // Only layout params that support margins are changed.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                mlp.setMargins(mlp.leftMargin, (int) (newHeight * topMarginRatio), mlp.rightMargin, mlp.bottomMargin);
                setLayoutParams(params);
                requestLayout();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // reset meter
        if (animating)
            requestStop();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int width = getWidth();
        final int height = getHeight();

        final float x = width / 2.0f;
        final float y = height / 2.0f;

        canvas.save();
        // The ring turns with the first state's progress. This is visible only while arcPaint has
        // a gradient shader.
        if (progress != null && progress.length > 0)
            canvas.rotate(progress[0].progress * 360, x, y);
        canvas.drawCircle(x, y, radius, arcPaint);
        canvas.restore();

        if (progress == null || progress.length == 0) return;

        RectF arcBounds = new RectF(x - radius, y - radius , radius + x, y + radius);
        for (int i = 0; i < progress.length; i++) {
            float sweep = progress[i].progress * 360;

            canvas.save();
            // Canvas angles run clockwise from 3 o'clock, so 270 is the top. Each arc spans 270 -
            // sweep to 270 on a canvas rotated by sweep, so on screen it starts at the top and
            // ends sweep degrees clockwise.
            canvas.rotate(sweep, x, y);
            // draw gradient segments, if present, as successive arcs

            if (progress[i].startColor != progress[i].endColor) {
                List<MeterProgressState> gradientSteps = progress[i].getGradientSteps();

                // Steps are drawn from last to first so the shorter arcs of the early steps land
                // on top.
                for (int j = gradientSteps.size() - 1; j >= 0; j--) {
                    MeterProgressState mps = gradientSteps.get(j);
                    float drawAngle;
                    float start;
                    if (animating) {
                        // progress[i] is current state
                        float nextProgress = progress[i].progress < mps.progress ? progress[i].progress : mps.progress;
                        // Steps lag behind their state, so the drawn angle is the gap between the
                        // state's head and the step: a state at 0.8 and a step at 0.55 give 0.25,
                        // or 90 degrees ending at the head. A step ahead of its state gives 1 % 1,
                        // so nothing is drawn.
                        float currentProgress = progress[i].progress - nextProgress + 1;
                        drawAngle = (currentProgress % 1) * 360;
                        drawAngle = drawAngle % 360;
                        start = 270 - drawAngle;
                    } else {
                        // each sub-segment sweeps twice the angle of the previous one, capped at the total sweep
                        drawAngle = (float) (baseSweepAngle * Math.pow(2, j));
                        // With a sweep of 180, the four steps draw 60, 120, 180 and 180 degrees.
                        if (drawAngle > sweep) drawAngle = sweep;
                        start = 270 - drawAngle;
                    }
                    // Step states have equal start and end colours, so startColor is their colour.
                    progressPaint.setColor(mps.startColor);
                    canvas.drawArc(arcBounds, start, drawAngle,false, progressPaint);
                }
            } else {
                progressPaint.setColor(progress[i].startColor);
                canvas.drawArc(arcBounds, 270 - sweep, sweep, false, progressPaint);
            }
            // The dot sits at the top of the rotated canvas, which is the arc's leading end.
            if (progressDotsVisible == true) {
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y - radius, dotRadius, dotPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to maxSize, and height to width / aspectRatio, so a 400-pixel width with
        // ratio 2 asks for 200.
        int width = resolveMeasureSize(widthMeasureSpec, maxSize);
        int height = resolveMeasureSize(heightMeasureSpec, (int) (width / aspectRatio));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setup(new Rect(0, 0, w, h));
    }

    /**
     * A shader overrides the paint colour, so this colour shows only while arcPaint has no
     * gradient.
     */
    public void setCircleColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    protected void setDotRadius(int dotRadius) {
        this.dotRadius = dotRadius;
    }

    /**
     * Ignored while animating, so a static update never cuts into a running animation.
     */
    public void setProgress(MeterProgressState... values) {
        if (animating) {
            return;
        }

        // Arrays.asList is a view of values, so sorting also reorders the caller's array. States
        // are ordered by descending progress, so larger arcs are drawn first and smaller ones over
        // them.
        List<MeterProgressState> list = Arrays.asList(values);
        Collections.sort(list);
        progress = new MeterProgressState[values.length];
        list.toArray(progress);
        invalidate();
    }

    public void setProgressDotVisibility(boolean visible) {
        progressDotsVisible = visible;
        invalidate();
    }

    /**
     * A progress fraction, where 1 is a full turn, with a start and an end colour. Differing
     * colours produce four single-colour steps.
     */
    public static class MeterProgressState implements Comparable {
        private Float progress;
        private List<MeterProgressState> gradientSteps = new ArrayList<>(4);

        private int startColor = 0;
        private int endColor = 0;

        public MeterProgressState(Float progress, int startColor, int endColor) {
            this.progress = progress;
            this.startColor = startColor;
            this.endColor = endColor;

            if (this.startColor != this.endColor)
                buildGradient(this.startColor, this.endColor);
        }

        private void buildGradient(int startColor, int endColor) {
            gradientSteps.clear();

            int r1 = Color.red(startColor);
            int g1 = Color.green(startColor);
            int b1 = Color.blue(startColor);
            int r2 = Color.red(endColor);
            int g2 = Color.green(endColor);
            int b2 = Color.blue(endColor);

            // Each channel moves from start towards end in quarters of its difference, so red from
            // 0 to 200 gives 50, 100, 150 and 200, and the fourth step is the end colour.
            // Color.rgb makes every step opaque.
            int r = Math.max(r1, r2) - Math.min(r1, r2);
            int g = Math.max(g1, g2) - Math.min(g1, g2);
            int b = Math.max(b1, b2) - Math.min(b1, b2);

            float rStep = r / 4f;
            float gStep = g / 4f;
            float bStep = b / 4f;

            for (int i=1; i<=4; i++) {
                int rVal = r1 < r2 ? r1 + (int) (rStep * i) : r1 - (int) (rStep * i);
                int gVal = g1 < g2 ? g1 + (int) (gStep * i) : g1 - (int) (gStep * i);
                int bVal = b1 < b2 ? b1 + (int) (bStep * i) : b1 - (int) (bStep * i);
                int c = Color.rgb(rVal, gVal, bVal);
                // Each step starts from the parent's progress at this moment. Later calls to
                // setProgress on either one do not affect the other.
                MeterProgressState mps = new MeterProgressState(progress, c, c);
                gradientSteps.add(mps);
            }
        }

        /**
         * Orders by descending progress: the larger value compares as smaller.
         */
        public int compareProgress (MeterProgressState state) {
            if (progress > state.progress)
                return -1;
            if (progress.floatValue() == state.progress.floatValue())
                return 0;
            else
                return 1;
        }

        public Float getProgress() {
            return this.progress;
        }

        public void setProgress(Float progress) {
            this.progress = progress;
        }

        public List<MeterProgressState> getGradientSteps() {
            // return copy
            return new ArrayList<>(gradientSteps);
        }

        @Override
        public int compareTo(Object o) {
            MeterProgressState other = (MeterProgressState) o;
            return compareProgress(other);
        }
    }

    /**
     * Only the update callback does any work; the listener methods are empty.
     */
    private class SegmentAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        /**
         * Float.MIN_VALUE, the smallest positive float, marks that no value has been seen since
         * the last restore.
         */
        Float lastValue = Float.MIN_VALUE;
        Float startValue;
        MeterProgressState segment;
        public SegmentAnimator(MeterProgressState segment) {
            this.segment = segment;
            // The progress at construction, restored at each forward start.
            this.startValue = this.segment.getProgress();
        }

        public void restoreStart() {
            this.lastValue = Float.MIN_VALUE;
            this.segment.setProgress(this.startValue);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The first update only records a baseline; each later one adds the change since the
            // previous update to the state's progress. That is why both the forward and reverse
            // animators move it onward.
            if (lastValue == Float.MIN_VALUE) {
                lastValue = (Float) animation.getAnimatedValue();
            } else {
                final Float val = (Float) animation.getAnimatedValue();
                final Float diff = val - lastValue;
                lastValue = val;

                final float oldProgress = this.segment.getProgress();
                this.segment.setProgress(oldProgress + diff);
            }
            // Every update redraws the view.
            invalidate();
        }
    }
}
