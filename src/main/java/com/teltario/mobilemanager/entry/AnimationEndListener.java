/*
 * Callback the boost animation invokes when its ending completes or when it is stopped.
 */
package com.teltario.mobilemanager.entry;

public interface AnimationEndListener {
    void onAnimationEnd();
}
