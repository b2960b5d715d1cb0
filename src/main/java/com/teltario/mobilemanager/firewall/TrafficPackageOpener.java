package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.teltario.mobilemanager.R;

/**
 * Opens the traffic package page of the plan's network in place of the plan page.
 */
final class TrafficPackageOpener implements View.OnClickListener {
    final NetworkPolicyFragment fragment;

    TrafficPackageOpener(NetworkPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment target = new TrafficPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("net_id", this.fragment.netId);
        target.setArguments(bundle);
        FragmentManager manager = this.fragment.getActivity().getFragmentManager();
        manager.beginTransaction().replace(R.id.container, target).addToBackStack(null).commit();
        manager.executePendingTransactions();
    }
}
