/*
 * Each run starts a new load with the fragment's range and templates as they are at that moment.
 * When the fragment is not resumed, the run does not reschedule, and the chain stops until
 * onConnected posts the task again.
 */
package com.teltario.mobilemanager.firewall;

import android.text.format.DateUtils;

// Reloads the usage list every minute while the fragment is resumed
final class UsageRefreshRunnable implements Runnable {
    final NetUsageFragment fragment;

    UsageRefreshRunnable(NetUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.isResumed()) {
            this.fragment.getLoaderManager().restartLoader(0, NetworkUsageLoader.buildArguments(this.fragment.cycleStart, this.fragment.cycleEnd, this.fragment.networkTemplates), this.fragment);
            this.fragment.mHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
