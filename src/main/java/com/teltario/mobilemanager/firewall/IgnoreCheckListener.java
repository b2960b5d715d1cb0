package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class IgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    final IgnoreListAdapter adapter;
    final NetworkManager policyHelper;
    final AppUsage appInfo;

    IgnoreCheckListener(IgnoreListAdapter adapter, NetworkManager policyHelper, AppUsage appInfo) {
        this.adapter = adapter;
        this.policyHelper = policyHelper;
        this.appInfo = appInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.policyHelper.setUidNetworkStatsNegligible(this.appInfo.getUid(), isChecked);
    }
}
