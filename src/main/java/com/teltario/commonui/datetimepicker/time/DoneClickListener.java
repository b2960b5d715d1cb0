package com.teltario.commonui.datetimepicker.time;

import android.view.View;

/**
 * Done: a complete typed entry goes into the picker first, then the listener gets the picker's
 * time and the dialog closes.
 */
final class DoneClickListener implements View.OnClickListener {
    private final TimePickerDialog dialog;

    DoneClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.inKeyboardMode && dialog.isTypedTimeValid()) {
            TimePickerDialog.leaveKeyboardMode(dialog);
        }
        dialog.tryVibrate();
        if (dialog.timeSetListener != null) {
            dialog.timeSetListener.onTimeSet(dialog.timePicker,
                    dialog.timePicker.getHours(), dialog.timePicker.getMinutes());
        }
        dialog.dismiss();
    }
}
