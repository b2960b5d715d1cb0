/*
 * Receives boost progress from the service and forwards the saved amount to the fragment's boost
 * animation view.
 */
package com.teltario.mobilemanager.entry;

final class BoostServiceCallback extends com.teltario.mobilemanager.BoostCallback.Stub {
    final BoostServiceConnection parent;

    BoostServiceCallback(BoostServiceConnection parent) {
        this.parent = parent;
    }

    @Override
    public final void onProgress(long saved) {
        // Progress updates are dropped while the fragment is not resumed.
        if (parent.fragment.isResumed()) {
            parent.fragment.boostAnimation.setMemorySaved(saved);
        }
    }
}
