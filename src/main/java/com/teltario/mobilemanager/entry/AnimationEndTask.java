/*
 * Posted after the last frame of the animation, and tells the animation's listener, if one is set,
 * that playback has ended.
 */
package com.teltario.mobilemanager.entry;

final class AnimationEndTask implements Runnable {
    final AnimationTicker ticker;

    AnimationEndTask(AnimationTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        if (ticker.animation.listener != null) {
            ticker.animation.listener.onAnimationEnd();
        }
    }
}
