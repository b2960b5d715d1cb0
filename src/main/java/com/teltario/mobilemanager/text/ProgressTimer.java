/*
 * Animates a displayed progress number from its current value toward a target set with
 * setProgress, and reports values to a ProgressListener as the ValueAnimator passes them. Targets
 * only move forward and are capped at 100. The lock on the shared ProgressState keeps setProgress
 * and the animator callbacks from interleaving their updates of the target and the current value.
 * Steps below 100 use an eased curve, while the last step to 100 runs linearly and ends with an
 * explicit report of 100.
 */
package com.teltario.mobilemanager.text;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class ProgressTimer {
    private ValueAnimator animator;
    private int baseDuration;
    private int currentValue;
    /**
     * sqrt(0.5) ≈ 0.7071, the point where the linear first half of the curve meets the square-root
     * second half.
     */
    private final float interpolationFactor = (float) Math.sqrt(0.5d);
    private ProgressListener listener;
    private final ProgressState state;

    class ProgressState {
        int progress;

        ProgressState(int progress) {
            this.progress = progress;
        }
    }

    public ProgressTimer(int duration) {
        baseDuration = duration;
        state = new ProgressState(0);
        currentValue = 0;
        this.animator = ValueAnimator.ofInt(0, 0);
        // Linear up to sqrt(0.5) for the first half, then a square-root curve
        this.animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                if (((double) input) < 0.5d) {
                    // At input 0.5 both branches give 0.7071, so the curve has no jump; at 0.25
                    // this branch returns 0.354.
                    return (ProgressTimer.this.interpolationFactor * input) / 0.5f;
                }
                return (float) Math.sqrt((double) input);
            }
        });
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                synchronized (state) {
                    int value = ((Integer) animation.getAnimatedValue()).intValue();
                    if (currentValue == value) {
                        return;
                    }
                    // The listener is given the value from the previous update, not the new one,
                    // so reports trail the animation by one step.
                    if (currentValue <= state.progress && listener != null) {
                        listener.onProgress(currentValue);
                    }
                    // Pausing once the previous value has reached the target holds the animator
                    // there until setProgress starts a new run.
                    if (currentValue >= state.progress) {
                        animator.pause();
                    }
                    currentValue = value;
                }
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator arg0) {
                synchronized (state) {
                    // Updates report the previous value, so without this the final 100 would not
                    // be reported; this callback also runs when the animator is cancelled.
                    if (getProgress() == 100 && listener != null) {
                        listener.onProgress(100);
                    }
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.animator.setRepeatCount(0);
    }

    public int getProgress() {
        return state.progress;
    }

    public void setProgress(int progress) {
        // The check runs before the lock is taken. Equal or smaller targets are ignored, and so is
        // any call once 100 has been reached.
        if (state.progress != 100 && state.progress < progress) {
            synchronized (state) {
                this.animator.cancel();
                state.progress = progress > 100 ? 100 : progress;
                // The new run starts from the last displayed value, so the shown progress never
                // jumps back.
                this.animator.setIntValues(new int[]{this.currentValue, state.progress});
                int step = state.progress - this.currentValue;
                if (state.progress < 100) {
                    // The duration is baseDuration × 1.414 scaled by the step's share of 100; with
                    // baseDuration 1000 and a step from 0 to 50, 1000 / 0.7071 × 50 / 100 ≈ 707
                    // ms.
                    this.animator.setDuration((long) ((((double) (this.baseDuration / (0.5d / ((double) this.interpolationFactor)))) * ((double) step)) / 100.0d));
                } else {
                    // This uses integer arithmetic, so a step from 50 to 100 with baseDuration
                    // 1000 gives 1000 × 50 / 100 = 500 ms. The linear interpolator replaces the
                    // eased one from here on.
                    this.animator.setDuration((long) ((this.baseDuration * step) / 100));
                    this.animator.setInterpolator(new LinearInterpolator());
                }
                this.animator.start();
            }
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * currentValue is left as it is, so a later setProgress resumes from where the animation
     * stopped.
     */
    public void cancel() {
        this.animator.cancel();
    }

    public interface ProgressListener {
        void onProgress(int i);
    }
}
