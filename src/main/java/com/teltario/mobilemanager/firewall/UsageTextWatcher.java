/*
 * Keeps usageEditBytes equal to the typed usage times the selected unit, e.g. "600" in MiB gives
 * 629,145,600. Text that does not parse keeps the last value. onPause turns the difference from
 * the measured usage into an adjustment.
 */
package com.teltario.mobilemanager.firewall;

import android.text.Editable;
import android.text.TextWatcher;

final class UsageTextWatcher implements TextWatcher {
    final DataRestrictFragment owner;

    UsageTextWatcher(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        try {
            owner.usageEditBytes = (long) (Float.parseFloat(text.toString()) * (float) owner.usageUnit);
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
