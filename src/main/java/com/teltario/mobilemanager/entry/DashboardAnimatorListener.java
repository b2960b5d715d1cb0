/*
 * Follows the dashboard AnimatorSet: raises the fragment's animating flag while it runs and writes
 * final gauge values when it ends.
 */
package com.teltario.mobilemanager.entry;

import android.animation.Animator;
import android.animation.ValueAnimator;

final class DashboardAnimatorListener implements Animator.AnimatorListener {
    final FunctionEntryFragment fragment;
    final ValueAnimator memoryAnimator;

    DashboardAnimatorListener(FunctionEntryFragment fragment, ValueAnimator memoryAnimator) {
        this.fragment = fragment;
        this.memoryAnimator = memoryAnimator;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        // onAnimationEnd also fires after a cancel, so the second value is wherever the memory
        // animator stopped; after a full run it is the new usage, while the first gauge is set
        // straight to previousUsage.
        int animatedMemoryValue = (Integer) memoryAnimator.getAnimatedValue();

        fragment.dashboard.setUsage(fragment.previousUsage, animatedMemoryValue);
        fragment.animating = false;
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
        fragment.animating = true;
    }
}
