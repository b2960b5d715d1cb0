/*
 * Converts the typed package size into bytes using the selected unit, e.g. "1.5" in GiB gives
 * 1,610,612,736. Text that does not parse leaves packageBytes unchanged, and the value is saved
 * only in onPause.
 */
package com.teltario.mobilemanager.firewall;

import android.text.Editable;
import android.text.TextWatcher;

final class PackageTotalWatcher implements TextWatcher {
    final TrafficPackageFragment owner;

    PackageTotalWatcher(TrafficPackageFragment frg) {
        owner = frg;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        try {
            owner.packageBytes = (long) (Float.parseFloat(text.toString()) * (float) owner.packageUnit);
        } catch (Exception e) {
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int before, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
