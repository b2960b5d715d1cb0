package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The pointer is revealed from its base; then boosting starts.
 */
final class PointerAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    PointerAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.pointerProgress = 1;
        board.stage = 3;
        BoostDashBoard.playBoostingAnimation(board);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
