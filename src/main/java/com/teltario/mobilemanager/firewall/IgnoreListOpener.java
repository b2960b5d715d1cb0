/*
 * Handles a tap on the ignore-list row by replacing the container with a new IgnoreListFragment.
 * It passes the policy page's network id and current cycle start and end as arguments, so the list
 * covers the same cycle the page computed.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.teltario.mobilemanager.R;

final class IgnoreListOpener implements View.OnClickListener {
    final NetworkPolicyFragment fragment;

    IgnoreListOpener(NetworkPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment target = new IgnoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("net_id", this.fragment.netId);
        bundle.putLong("cycle_start", this.fragment.cycleStart);
        bundle.putLong("cycle_end", this.fragment.cycleEnd);
        target.setArguments(bundle);
        FragmentManager manager = this.fragment.getActivity().getFragmentManager();
        // Adding to the back stack lets Back return to the policy page.
        manager.beginTransaction().replace(R.id.container, target).addToBackStack(null).commit();
        // Runs the commit immediately so the new fragment is in place when the click returns.
        manager.executePendingTransactions();
    }
}
