package com.teltario.commonui.datetimepicker.time;

import android.view.View;

/**
 * Cancel closes the dialog without telling the listener.
 */
final class CancelClickListener implements View.OnClickListener {
    private final TimePickerDialog dialog;

    CancelClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.tryVibrate();
        dialog.dismiss();
    }
}
