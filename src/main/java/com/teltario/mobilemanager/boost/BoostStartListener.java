package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The white ring grows; then the dial zooms in.
 */
final class BoostStartListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    BoostStartListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.ringScale = 1;
        board.stage = 1;
        BoostDashBoard.playDashboardAnimation(board);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
