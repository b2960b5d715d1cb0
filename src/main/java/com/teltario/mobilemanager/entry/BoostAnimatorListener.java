/*
 * Starts the boost view when the progress animator starts and records whether that animator was
 * cancelled.
 */
package com.teltario.mobilemanager.entry;

import android.animation.Animator;
import android.view.View;

final class BoostAnimatorListener implements Animator.AnimatorListener {
    final FunctionEntryFragment fragment;
    /**
     * Read by BoostAnimationCallback to decide whether the dashboard is refreshed afterwards.
     */
    boolean canceled;

    BoostAnimatorListener(FunctionEntryFragment fragment) {
        this.fragment = fragment;
        this.canceled = false;
    }

    public final void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    public final void onAnimationEnd(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
        // The button stays unclickable until BoostAnimationCallback re-enables it, so no second
        // boost starts during the animation.
        fragment.boostButton.setClickable(false);
        fragment.boostAnimation.setVisibility(View.VISIBLE);
        // The boost animation is sized from the panel's current width and height.
        int panelWidth = fragment.boostPanel.getWidth();
        int panelHeight = fragment.boostPanel.getHeight();
        fragment.boostAnimation.startAnimation(panelWidth, panelHeight);
        fragment.boostAnimation.setListener(new BoostAnimationCallback(this));
    }
}
