/*
 * Runs every 60 seconds while the fragment is resumed, refreshing the selected pager page; once
 * the fragment is paused, it stops rescheduling itself.
 */
package com.teltario.mobilemanager.firewall;

import android.text.format.DateUtils;

final class RefreshRunnable implements Runnable {
    final NetworkControlFragment fragment;

    RefreshRunnable(NetworkControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.isResumed()) {
            this.fragment.pagerAdapter.refreshCurrentPage();
            this.fragment.mHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
