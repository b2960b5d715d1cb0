/*
 * Converts the typed limit into bytes on every edit and stores it in the policy without saving it.
 */
package com.teltario.mobilemanager.firewall;

import android.text.Editable;
import android.text.TextWatcher;

final class TotalTextWatcher implements TextWatcher {
    public final void afterTextChanged(Editable s) {
        try {
            // For example, "2.5" with unitSize 1048576 gives 2621440; text that does not parse,
            // such as an empty field, throws and leaves the previous limit in place.
            long total = (long) (Float.parseFloat(s
                    .toString()) * fragment.unitSize);
            fragment.policy.limit = total;
            return;
        } catch (Exception e) {
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    TotalTextWatcher(LeisureLimitFragment f) {
        super();
        fragment = f;
    }

    final LeisureLimitFragment fragment;
}
