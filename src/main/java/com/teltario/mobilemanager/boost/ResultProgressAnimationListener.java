package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The usage arc fills; then it swings once.
 */
final class ResultProgressAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    ResultProgressAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.resultProgress = 1;
        board.stage = 9;
        BoostDashBoard.playResultAngleAnimation(board);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
