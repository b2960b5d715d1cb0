package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves resultProgress from 0 to 1 and redraws the board.
 */
final class ResultProgressAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    ResultProgressAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.resultProgress = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
