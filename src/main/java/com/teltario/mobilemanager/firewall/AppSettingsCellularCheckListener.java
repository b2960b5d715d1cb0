/*
 * Switch listener that blocks or unblocks an app's access on interface id 1 for the fragment's
 * uid; the fragment reads that same id back to set the cellular switch, and a checked switch means
 * allowed while an unchecked one means blocked.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class AppSettingsCellularCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FirewallAppSettingsFragment fragment;
    final NetworkManager policyHelper;

    AppSettingsCellularCheckListener(FirewallAppSettingsFragment firewallAppSettingsFragment,
            NetworkManager networkManager) {
        fragment = firewallAppSettingsFragment;
        policyHelper = networkManager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean blocked;
        // The background-data switch is enabled and disabled in step, since background data only
        // applies while cellular access is allowed.
        fragment.cellularBgSwitch.setEnabled(isChecked);
        NetworkManager networkManager = policyHelper;
        int uid = fragment.mUid;
        if (isChecked) {
            blocked = false;
        } else {
            blocked = true;
        }
        networkManager.setBlockedModule(uid, 1, blocked);
    }
}
