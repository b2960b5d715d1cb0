/*
 * One instance is shared by both dashboard animators, so every frame writes both gauges together.
 */
package com.teltario.mobilemanager.entry;

import android.animation.ValueAnimator;

final class DashboardUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FunctionEntryFragment fragment;
    final ValueAnimator usageAnimator;
    final ValueAnimator memoryAnimator;

    DashboardUpdateListener(FunctionEntryFragment fragment,
                            ValueAnimator usageAnimator, ValueAnimator memoryAnimator) {
        this.fragment = fragment;
        this.usageAnimator = usageAnimator;
        this.memoryAnimator = memoryAnimator;
    }

    /**
     * Both animators are read, not only the one that fired, so setUsage always gets a matching
     * pair; the values are Integers because both came from ValueAnimator.ofInt.
     */
    public final void onAnimationUpdate(ValueAnimator animation) {
        int animatedUsageValue = (Integer) usageAnimator.getAnimatedValue();
        int animatedMemoryValue = (Integer) memoryAnimator.getAnimatedValue();

        fragment.dashboard.setUsage(animatedUsageValue, animatedMemoryValue);
    }
}
