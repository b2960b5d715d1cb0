/*
 * Positive-button handler of the cycle editor: it saves the picked day of month as the cycle day,
 * together with the device's current time zone, and then reloads the cycle shown by the data
 * restrict fragment.
 */
package com.teltario.mobilemanager.firewall;

import android.content.DialogInterface;
import android.text.format.Time;
import android.widget.NumberPicker;

final class CycleEditorClickListener implements DialogInterface.OnClickListener {
    final CycleEditorDialog editor;
    final NumberPicker cycleDayPicker;
    final DataRestrictFragment targetFragment;

    CycleEditorClickListener(CycleEditorDialog cycleEditorDialog,
            NumberPicker picker, DataRestrictFragment target) {
        editor = cycleEditorDialog;
        cycleDayPicker = picker;
        targetFragment = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits any value still being typed into the picker before getValue reads
        // it.
        cycleDayPicker.clearFocus();
        int cycleDay = cycleDayPicker.getValue();
        Time tempTime = new Time();
        String tempTimeZone = tempTime.timezone;
        DataRestrictFragment.setPolicyCycleDay(targetFragment, cycleDay, tempTimeZone);
        targetFragment.loadCycle();
    }
}
