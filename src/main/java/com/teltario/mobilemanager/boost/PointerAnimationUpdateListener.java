package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves pointerProgress from 0 to 1 and redraws the board.
 */
final class PointerAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    PointerAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.pointerProgress = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
