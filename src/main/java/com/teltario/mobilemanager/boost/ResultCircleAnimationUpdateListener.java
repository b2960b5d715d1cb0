package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves resultCircleScale from 0 to 1 and redraws the board.
 */
final class ResultCircleAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    ResultCircleAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.resultCircleScale = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
