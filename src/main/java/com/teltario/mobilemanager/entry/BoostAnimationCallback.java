/*
 * Cleans up when the boost view reports that its animation finished. It hides the view, refreshes
 * the dashboard with animation unless the progress animator was cancelled, re-enables the button
 * and clears the fragment's animator.
 */
package com.teltario.mobilemanager.entry;

import android.view.View;

final class BoostAnimationCallback implements AnimationEndListener {
    final BoostAnimatorListener animatorListener;

    BoostAnimationCallback(BoostAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public final void onAnimationEnd() {
        animatorListener.fragment.boostAnimation.setVisibility(View.GONE);

        if (!animatorListener.canceled) {
            animatorListener.fragment.refreshDashboard(true);
        }

        animatorListener.fragment.boostButton.setClickable(true);
        // Clearing it keeps onStop from cancelling an animator that has already finished.
        animatorListener.fragment.animator = null;
    }
}
