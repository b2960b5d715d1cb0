/*
 * Applies a Wi-Fi checkbox change: unchecked blocks interface 0 for the app's uid, and checked
 * unblocks it. The adapter's blocked Wi-Fi count moves by one rather than being recounted, and its
 * policy listener, if set, is notified.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class WifiCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final NetworkManager networkManager;
    final AppUsage app;
    final FirewallAdapter adapter;

    WifiCheckListener(FirewallAdapter adp, NetworkManager nm, AppUsage appusage) {
        adapter = adp;
        networkManager = nm;
        app = appusage;
    }

    public final void onCheckedChanged(CompoundButton compounbutton, boolean checked) {
        networkManager.setBlockedModule(app.getUid(), 0, !checked);
        adapter.blockedWifiCount = checked ? adapter.blockedWifiCount - 1 : adapter.blockedWifiCount + 1;
        if (adapter.policyListener != null) {
            adapter.policyListener.onPolicyChanged();
        }
    }
}
