package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The boosted label fades in; then the dial shrinks and the listener hears the boost ended.
 */
final class BoostedAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    BoostedAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.boostedAlpha = 1;
        board.stage = 6;
        board.shrinkDashboard();
        if (board.listener != null) {
            board.listener.onBoostFinished();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
