/*
 * Switch listener that blocks or unblocks an app's access on interface id 0 for the fragment's
 * uid. The fragment reads the same id from getBlockedInterfaces to set the Wi-Fi switch's first
 * state, and checked means allowed while unchecked means blocked.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class AppSettingsWifiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FirewallAppSettingsFragment fragment;
    final NetworkManager policyHelper;

    AppSettingsWifiCheckListener(FirewallAppSettingsFragment firewallAppSettingsFragment,
            NetworkManager networkManager) {
        fragment = firewallAppSettingsFragment;
        policyHelper = networkManager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean blocked;
        NetworkManager networkManager = policyHelper;
        int uid = fragment.mUid;
        if (isChecked) {
            blocked = false;
        } else {
            blocked = true;
        }
        networkManager.setBlockedModule(uid, 0, blocked);
    }
}
