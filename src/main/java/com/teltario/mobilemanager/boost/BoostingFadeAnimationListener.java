package com.teltario.mobilemanager.boost;

import android.animation.Animator;

/**
 * The boosting text fades out; then the boosted label shows.
 */
final class BoostingFadeAnimationListener implements Animator.AnimatorListener {
    final BoostDashBoard board;

    BoostingFadeAnimationListener(BoostDashBoard board) {
        this.board = board;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        board.mAnimator = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        board.textFadeProgress = 1;
        board.stage = 5;
        board.playBoostedAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
