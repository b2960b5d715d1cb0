package com.teltario.commonui.datetimepicker.time;

import android.view.View;

/**
 * Tapping the hours label shows the hours on the picker.
 */
final class HoursClickListener implements View.OnClickListener {
    private final TimePickerDialog dialog;

    HoursClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TimePickerDialog.selectItem(dialog, 0);
        dialog.tryVibrate();
    }
}
