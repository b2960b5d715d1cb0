package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The result circle grows; then the usage arc fills.
 */
final class ResultCircleAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    ResultCircleAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.resultCircleScale = 1;
        board.stage = 8;
        BoostDashBoard.playResultProgressAnimation(board);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
