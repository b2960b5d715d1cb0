package com.teltario.mobilemanager.autostart;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Saves the "don't ask" choice of the allow or deny warning to the "auto_start" preferences.
 */
final class WarningCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AutoStartSwitchChangeListener listener;
    final boolean allow;

    WarningCheckListener(AutoStartSwitchChangeListener listener, boolean allow) {
        this.listener = listener;
        this.allow = allow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor edit = listener.prefs.edit();
        // Stored inverted: checking the box turns the warning off.
        edit.putBoolean(allow ? "show_allow_warn_msg" : "show_deny_warn_msg", !isChecked);
        edit.commit();
    }
}
