package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

/**
 * Turns mobile data on or off, and shows the mask (8 is GONE, 0 is VISIBLE) when data is off.
 */
final class CellularSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final DataRestrictFragment owner;

    CellularSwitchListener(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.netPolicy.setMobileDataEnabled(isChecked);
        owner.maskPanel.setVisibility(isChecked ? 8 : 0);
    }
}
