package com.teltario.commonui.datetimepicker.time;

import android.view.View;

/**
 * Tapping the minutes label shows the minutes on the picker.
 */
final class MinutesClickListener implements View.OnClickListener {
    private final TimePickerDialog dialog;

    MinutesClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TimePickerDialog.selectItem(dialog, 1);
        dialog.tryVibrate();
    }
}
