package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The arc and pointer sweep while boosting; then the boosting text fades.
 */
final class BoostingAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    BoostingAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.arcProgress = 1;
        board.stage = 4;
        BoostDashBoard.playBoostingFadeAnimation(board);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
