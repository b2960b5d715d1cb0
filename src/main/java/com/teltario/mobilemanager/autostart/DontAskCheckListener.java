/*
 * Saves "show_short_tip" in the "auto_start" preferences as the inverse of the box, so a checked
 * box turns the short tip off.
 */
package com.teltario.mobilemanager.autostart;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DontAskCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AutoStartTipDialog tipDialog;

    DontAskCheckListener(AutoStartTipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences earlySharedPreferences = buttonView.getContext().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = earlySharedPreferences.edit();
        edit.putBoolean("show_short_tip", !isChecked);
        // commit writes synchronously on the UI thread, once per toggle.
        edit.commit();
    }
}
