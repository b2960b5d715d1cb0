package com.teltario.mobilemanager.boost;

import android.animation.ValueAnimator;

/**
 * Moves dashboardShrink from 0 to 1 and redraws the board.
 */
final class ShrinkAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostDashBoard board;

    ShrinkAnimationUpdateListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        board.dashboardShrink = (Float) animation.getAnimatedValue();
        board.invalidate();
    }
}
