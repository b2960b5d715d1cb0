/*
 * Binds one row's AppUsage to a click. The adapter's listener is read at click time, and a null
 * listener makes the click do nothing.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final UsageAdapter adapter;
    final AppUsage entry;

    ItemClickListener(UsageAdapter adapter, AppUsage entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onAppClicked(this.entry);
        }
    }
}
