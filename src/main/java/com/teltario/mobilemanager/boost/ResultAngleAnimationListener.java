package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The usage arc swings out and back; the sequence ends here.
 */
final class ResultAngleAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    ResultAngleAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.resultAngleProgress = 1;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
