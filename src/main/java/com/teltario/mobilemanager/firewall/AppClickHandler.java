/*
 * Opens the firewall settings screen for a tapped app. The app's uids, the cellular network id and
 * the current cycle range from NetUsageFragment go into the arguments of a new
 * FirewallAppSettingsFragment. That fragment replaces the container and is put on the back stack,
 * so Back returns to the list.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.teltario.mobilemanager.R;

import java.util.Set;

final class AppClickHandler implements OnAppClickListener {
    final NetUsageFragment fragment;

    AppClickHandler(NetUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAppClicked(AppUsage entry) {
        Bundle args = new Bundle();
        args.putInt("uid", entry.getUid());
        Set<Integer> uidSet = entry.getUids();
        // A Bundle stores int arrays, not sets, so the uid set is copied into an array sized to
        // match.
        int[] uids = new int[uidSet.size()];
        int i = 0;
        for (Integer val : uidSet) {
            uids[i] = val.intValue();
            i++;
        }
        args.putIntArray("uids", uids);
        args.putInt("net_id", this.fragment.cellularNetId);
        args.putLong("cycle_start", this.fragment.cycleStart);
        args.putLong("cycle_end", this.fragment.cycleEnd);
        args.putString("pkg_name", entry.getPackageName());
        args.putBoolean("show_chart", true);
        FragmentManager fm = this.fragment.getActivity().getFragmentManager();
        Fragment settingsFragment = new FirewallAppSettingsFragment();
        settingsFragment.setArguments(args);
        fm.beginTransaction().replace(R.id.container, settingsFragment).addToBackStack(null).commit();
        // Runs the commit at once instead of leaving it queued on the main thread.
        fm.executePendingTransactions();
    }
}
