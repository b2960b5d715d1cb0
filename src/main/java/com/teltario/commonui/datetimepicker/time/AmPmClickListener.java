package com.teltario.commonui.datetimepicker.time;

import android.view.View;

/**
 * Tapping the AM/PM label switches the picker between AM and PM.
 */
final class AmPmClickListener implements View.OnClickListener {
    private final TimePickerDialog dialog;

    AmPmClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.tryVibrate();
        int amOrPm = dialog.timePicker.getIsCurrentlyAmOrPm();
        amOrPm = amOrPm == 0 ? 1 : 0;
        dialog.updateAmPm(amOrPm);
        dialog.timePicker.setAmOrPm(amOrPm);
    }
}
