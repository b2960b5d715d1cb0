/*
 * Drives BoostAnimation's frames: each run redraws the view and reposts itself 16 ms later until
 * state 4 ends the loop.
 */
package com.teltario.mobilemanager.entry;

final class AnimationTicker implements Runnable {
    final BoostAnimation animation;

    AnimationTicker(BoostAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void run() {
        this.animation.invalidate();
        if (this.animation.state != 4) {
            this.animation.mHandler.postDelayed(this, 16);
        } else if (this.animation.state == 4) {
            // The finished screen stays up for 1500 ms before the listener hears of it.
            this.animation.mHandler.postDelayed(new AnimationEndTask(this), 1500);
        }
    }
}
