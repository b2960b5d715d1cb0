/*
 * Opens the settings fragment for one app when its row is clicked, passing the uid, package name,
 * network id and cycle bounds as arguments.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.teltario.mobilemanager.R;

final class AppClickListener implements android.view.View.OnClickListener {

    final AppUsage app;
    final FirewallAdapter adapter;

    AppClickListener(FirewallAdapter adp, AppUsage appusage) {
        adapter = adp;
        app = appusage;
    }

    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", app.getUid());
        // The network id and cycle are read from the adapter at click time, not when the listener
        // was made.
        bundle.putInt("net_id", adapter.netId);
        bundle.putLong("cycle_start", adapter.cycleStart);
        bundle.putLong("cycle_end", adapter.cycleEnd);
        bundle.putString("pkg_name", app.getPackageName());
        Fragment fragment = new FirewallAppSettingsFragment();
        fragment.setArguments(bundle);
        adapter.fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        // Runs the replace at once instead of waiting for the next main-loop pass.
        adapter.fragmentManager.executePendingTransactions();
    }
}
