/*
 * Clears the fragment's usageAnimator when an animation ends, which ValueAnimator also reports
 * after a cancel. Start, cancel and repeat events are ignored.
 */
package com.teltario.mobilemanager.autostart;

import android.animation.Animator;

final class AnimationEndListener implements Animator.AnimatorListener {
    final MemoryUsageFragment fragment;

    AnimationEndListener(MemoryUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.usageAnimator = null;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
