/*
 * Applies a cellular checkbox change: unchecked blocks interface 1 for the app's uid, and checked
 * unblocks it. The adapter's blocked cellular count moves by one instead of being recounted, and
 * its policy listener, if set, is notified.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class CellularCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final NetworkManager networkManager;
    final AppUsage app;
    final FirewallAdapter adapter;

    CellularCheckListener(FirewallAdapter adp, NetworkManager nm, AppUsage appusage) {
        adapter = adp;
        networkManager = nm;
        app = appusage;
    }

    public final void onCheckedChanged(CompoundButton compounbutton, boolean checked) {

        networkManager.setBlockedModule(app.getUid(), 1, !checked);
        adapter.blockedCellularCount = checked ? adapter.blockedCellularCount - 1 : adapter.blockedCellularCount + 1;
        if (adapter.policyListener != null) {
            adapter.policyListener.onPolicyChanged();
        }
    }
}
