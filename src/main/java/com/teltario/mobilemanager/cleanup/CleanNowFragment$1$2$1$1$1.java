package com.teltario.mobilemanager.cleanup;

import android.animation.ValueAnimator;

class CleanNowFragment$1$2$1$1$1 implements ValueAnimator.AnimatorUpdateListener {
    final CleanNowFragment$1$2$1$1 outer;

    CleanNowFragment$1$2$1$1$1(CleanNowFragment$1$2$1$1 outer) {
        this.outer = outer;
    }

    /**
     * Fades scanMeter out as the animated value rises; for example, a value of 0.25 gives alpha
     * 0.75.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        outer.outer.outer.outer.fragment.scanMeter.setAlpha(1 - (Float) valueAnimator.getAnimatedValue());
    }
}
