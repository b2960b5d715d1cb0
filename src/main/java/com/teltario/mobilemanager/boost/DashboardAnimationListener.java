package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The dial zooms to its size; then the pointer shows.
 */
final class DashboardAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    DashboardAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.transitionProgress = 1;
        board.stage = 2;
        BoostDashBoard.playPointerAnimation(board);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
