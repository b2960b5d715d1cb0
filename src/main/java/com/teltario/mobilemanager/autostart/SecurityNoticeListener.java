/*
 * Saves "security_notice" as the inverse of the box with a synchronous commit on each toggle. The
 * dialog's negative button is enabled only while the box is unchecked.
 */
package com.teltario.mobilemanager.autostart;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class SecurityNoticeListener implements CompoundButton.OnCheckedChangeListener {
    final AutoStartFragment host;
    final SharedPreferences prefs;
    final AlertDialog dialog;

    SecurityNoticeListener(AutoStartFragment host, SharedPreferences prefs, AlertDialog dialog) {
        this.host = host;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("security_notice", !isChecked);
        edit.commit();
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        dialog.getButton(-2).setEnabled(!isChecked);
    }
}
