package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves resultAngleProgress from 0 to 1 and redraws the board.
 */
final class ResultAngleAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    ResultAngleAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.resultAngleProgress = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
