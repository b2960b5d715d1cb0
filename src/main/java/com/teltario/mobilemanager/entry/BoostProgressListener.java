/*
 * Copies each progress value of the boost animator, 0 to 100, into the boost view and invalidates
 * the view so that it redraws with the new value.
 */
package com.teltario.mobilemanager.entry;

import android.animation.ValueAnimator;

final class BoostProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final FunctionEntryFragment fragment;

    BoostProgressListener(FunctionEntryFragment fragment1) {
        fragment = fragment1;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();

        fragment.boostAnimation.setProgress(value);
        fragment.boostAnimation.invalidate();
    }
}
