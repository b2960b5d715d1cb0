package com.teltario.commonui.syncprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.commonui.CommonUiStyleables;

/**
 * Indeterminate sync bar: segments of barColor, barHeight high, run outwards from the centre,
 * parted by gaps of detentWidth, on an exponential curve while the bar is visible.
 */
public class ButteryProgressBar extends View {

    private static final long ANIMATION_DURATION = 1000L;

    private final Paint paint = new Paint();
    private final int barHeight;
    private final int detentWidth;
    private final ValueAnimator animator;

    public ButteryProgressBar(Context context) {
        this(context, null);
    }

    public ButteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, CommonUiStyleables.ButteryProgressBar);
        try {
            paint.setColor(a.getColor(CommonUiStyleables.ButteryProgressBar_barColor, 0xff33b5e5));
            barHeight = a.getDimensionPixelSize(CommonUiStyleables.ButteryProgressBar_barHeight, (int) (4 * density));
            detentWidth = a.getDimensionPixelSize(CommonUiStyleables.ButteryProgressBar_detentWidth, (int) (3 * density));
        } finally {
            a.recycle();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new ExponentialInterpolator((byte) 0));
        animator.addUpdateListener(new ProgressAnimatorUpdateListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), barHeight);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator == null) {
            return;
        }
        if (visibility == VISIBLE && isShown()) {
            animator.start();
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float fraction = (Float) animator.getAnimatedValue();
        float segment = half / 4f;
        // Four segments a side, shifted outwards by the animated fraction of one segment.
        for (int i = 0; i < 4; i++) {
            float offset = (i + fraction) * segment;
            float length = Math.max(segment - detentWidth, 0f);
            canvas.drawRect(half + offset, 0, Math.min(half + offset + length, getWidth()), barHeight, paint);
            canvas.drawRect(Math.max(half - offset - length, 0), 0, half - offset, barHeight, paint);
        }
    }
}
