/*
 * Dialog click listener that calls the host's showUserVoice for whichever button it is set on; the
 * which argument is ignored.
 */
package com.teltario.mobilemanager.autostart;

import android.content.DialogInterface;

final class TipDismissListener implements DialogInterface.OnClickListener {
    final AutoStartFragment host;

    TipDismissListener(AutoStartFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.showUserVoice();
    }
}
