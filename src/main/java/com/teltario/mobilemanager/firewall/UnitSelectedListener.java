/*
 * Switches the fragment's display unit when the spinner selection changes and shows the unchanged
 * byte limit again in the new unit.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.AdapterView;

final class UnitSelectedListener implements
        AdapterView.OnItemSelectedListener {
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // Position 0 selects 1024*1024 bytes and position 1 selects 1024*1024*1024; any other
        // position keeps the current unit.
        if (position == 0) {
            fragment.unitSize = 1024 * 1024;
        } else if (position == 1) {
            fragment.unitSize = 1024 * 1024 * 1024;
        }
        // Only the shown number changes; for example, 1073741824 bytes reads 1024 in the first
        // unit and 1 in the second.
        fragment.updateTotal();
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }

    UnitSelectedListener(LeisureLimitFragment f) {
        super();
        fragment = f;
        return;
    }

    final LeisureLimitFragment fragment;
}
