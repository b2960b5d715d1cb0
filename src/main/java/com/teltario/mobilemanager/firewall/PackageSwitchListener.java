/*
 * Writes the traffic package switch state to the network policy for the owning fragment's template
 * as soon as the user toggles it.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class PackageSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TrafficPackageFragment owner;

    PackageSwitchListener(TrafficPackageFragment frg) {
        owner = frg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.netPolicy.setTrafficPkgEnabled(owner.template, isChecked);
    }
}
