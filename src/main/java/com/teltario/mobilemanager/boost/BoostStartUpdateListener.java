package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves ringScale from 0 to 1 and redraws the board.
 */
final class BoostStartUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    BoostStartUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.ringScale = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
