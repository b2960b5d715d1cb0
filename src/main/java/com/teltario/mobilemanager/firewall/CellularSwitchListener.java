package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Turns mobile data on or off, and shows the mask when data is off.
 */
final class CellularSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final DataRestrictFragment owner;

    CellularSwitchListener(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.netPolicy.setMobileDataEnabled(isChecked);
        owner.maskPanel.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
