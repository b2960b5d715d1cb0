/*
 * Copies each value of the usage animation into MemoryUsageView via setUsage. The values are
 * Integers because animateUsage builds the animator with ofInt.
 */
package com.teltario.mobilemanager.autostart;

import android.animation.ValueAnimator;

final class UsageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MemoryUsageFragment fragment;

    UsageUpdateListener(MemoryUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        fragment.memoryUsageView.setUsage(value.intValue());
    }
}
