/*
 * Sets the package unit from the spinner, 0 for MiB and 1 for GiB; any other position keeps the
 * current unit.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.AdapterView;

final class PackageUnitListener implements AdapterView.OnItemSelectedListener {
    final TrafficPackageFragment owner;

    PackageUnitListener(TrafficPackageFragment frg) {
        owner = frg;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View itemView, int position, long id) {
        if (position == 0)
            owner.packageUnit = 1048576L;
        else if (position == 1)
            owner.packageUnit = 1073741824L;
        // packageBytes stays the same, so only the number shown for it changes with the unit.
        owner.refreshTotalText();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
