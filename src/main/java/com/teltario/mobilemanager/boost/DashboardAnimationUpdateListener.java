package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves transitionProgress from 0 to 1 and redraws the board.
 */
final class DashboardAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    DashboardAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.transitionProgress = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
