package com.teltario.mobilemanager.autostart;

import android.content.DialogInterface;
import android.widget.CompoundButton;

/**
 * The warning's positive button applies the change; the negative button puts the switch back
 * without applying it.
 */
final class WarningDialogClickListener implements DialogInterface.OnClickListener {
    final AutoStartSwitchChangeListener listener;
    final boolean enabled;
    final CompoundButton button;

    WarningDialogClickListener(AutoStartSwitchChangeListener listener, boolean enabled,
            CompoundButton button) {
        this.listener = listener;
        this.enabled = enabled;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (listener.listener != null) {
                listener.listener.onSwitchChanged(enabled);
            }
        } else {
            listener.skipNextChange = true;
            button.setChecked(!enabled);
        }
    }
}
