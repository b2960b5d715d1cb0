package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves boostedAlpha from 0 to 1 and redraws the board.
 */
final class BoostedAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    BoostedAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.boostedAlpha = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
