package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves textFadeProgress from 0 to 1 and redraws the board.
 */
final class BoostingFadeAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    BoostingFadeAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.textFadeProgress = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
