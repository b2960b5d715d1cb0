package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves arcProgress from 0 to 1 and redraws the board.
 */
final class BoostingAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    BoostingAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.arcProgress = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
