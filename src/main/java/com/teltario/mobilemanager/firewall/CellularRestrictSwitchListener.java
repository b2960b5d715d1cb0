/*
 * Reacts to the cellular data switch on the data-restrict screen. It passes the new state to the
 * network policy, then shows the mask panel while data is off and hides it while data is on.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.CompoundButton;

final class CellularRestrictSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final DataRestrictFragment owner;

    CellularRestrictSwitchListener(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.netPolicy.setMobileDataEnabled(isChecked);
        owner.maskPanel.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
