/*
 * Applies the clicked item position as the host's sort order and stores it as "sort_by" in the
 * given preferences with a synchronous commit. It then dismisses the dialog.
 */
package com.teltario.mobilemanager.autostart;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SortOrderListener implements DialogInterface.OnClickListener {
    final AutoStartFragment host;
    final SharedPreferences prefs;

    SortOrderListener(AutoStartFragment host, SharedPreferences prefs) {
        this.host = host;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int sortBy = which;
        host.setSortOrder(sortBy);

        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("sort_by", sortBy);
        edit.commit();
        dialog.dismiss();
    }
}
