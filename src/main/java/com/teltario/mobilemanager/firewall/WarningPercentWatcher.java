/*
 * Shows the warning threshold in bytes as the user types a percentage of the current limit.
 */
package com.teltario.mobilemanager.firewall;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.widget.TextView;

final class WarningPercentWatcher implements TextWatcher {
    final DataRestrictFragment owner;

    WarningPercentWatcher(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // Runs only while the fragment is resumed, and reads the field rather than the given text.
        // For example, 75% of 4 GiB shows as 3 GiB, and a value that does not parse shows as 0
        // bytes.
        if (owner.isResumed()) {
            long limit = 0L;
            try {
                Float value = Float.parseFloat(owner.warningPctText.getText().toString());
                limit = (long) (value * (float) owner.limitBytes / 100F);
            } catch (Exception e) {
            }
            TextView warningtext = owner.warningText;
            String formatted = Formatter.formatFileSize(owner.getActivity(), limit);
            warningtext.setText(formatted);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
