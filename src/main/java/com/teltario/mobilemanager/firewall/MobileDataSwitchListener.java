/*
 * Applies a user toggle of the cellular data switch through NetworkManager. It shows the policy
 * settings block only while the switch is on.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.CompoundButton;

final class MobileDataSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NetworkPolicyFragment fragment;

    MobileDataSwitchListener(NetworkPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        NetworkManager.getInstance(checkBox.getContext()).setMobileDataEnabled(isChecked);
        this.fragment.policySettingsView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
