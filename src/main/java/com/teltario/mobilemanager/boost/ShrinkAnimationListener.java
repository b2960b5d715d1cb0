package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The dial shrinks to the result height; the result circle follows unless it is already drawn.
 */
final class ShrinkAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    ShrinkAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.dashboardShrink = 1;
        if (board.resultCircleScale < 1) {
            board.stage = 7;
            BoostDashBoard.playResultCircleAnimation(board);
        } else {
            BoostDashBoard.playResultProgressAnimation(board);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
