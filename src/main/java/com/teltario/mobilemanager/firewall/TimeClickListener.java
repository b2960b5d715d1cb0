/*
 * Opens a time picker for the start or end button, seeded with the policy's current time, and
 * passes the button id on to TimeSetListener so the chosen time goes to the matching field.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;

import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.R;

final class TimeClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        // Any view other than the two leisure buttons opens the picker at 00:00.
        int hour = 0;
        int minute = 0;
        int id = v.getId();
        if (id == R.id.leisureLimitStartBtn) {
            hour = fragment.policy.startHour;
            minute = fragment.policy.startMinute;
        } else if (id == R.id.leisureLimitEndBtn) {
            hour = fragment.policy.endHour;
            minute = fragment.policy.endMinute;
        }
        TimePickerDialog.newInstance(new TimeSetListener(this, v.getId()), hour,
                minute).show(fragment.getFragmentManager(), "timePicker");
    }

    TimeClickListener(LeisureLimitFragment f) {
        super();
        fragment = f;
        return;
    }

    final LeisureLimitFragment fragment;
}
