/*
 * Bound to one row's checkbox, it records whether that row's app UID has its network usage marked
 * negligible, passing the new checked state straight to NetworkManager for that UID.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class IgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    final IgnoreListAdapter adapter;
    final NetworkManager policyHelper;
    final AppUsage appUsage;

    IgnoreCheckListener(IgnoreListAdapter adapter, NetworkManager policyHelper, AppUsage appUsage) {
        this.adapter = adapter;
        this.policyHelper = policyHelper;
        this.appUsage = appUsage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.policyHelper.setUidNetworkStatsNegligible(this.appUsage.getUid(), isChecked);
    }
}
