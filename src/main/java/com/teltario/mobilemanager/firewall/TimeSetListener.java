/*
 * Takes the time chosen in the picker and writes it to the policy's start or end fields, depending
 * on the button id given at construction. It then saves the policy through NetworkManager right
 * away and refreshes the fragment's time labels.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.text.format.DateFormat;

import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.R;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final void onTimeSet(RadialPickerLayout view, int hourOfDay,
            int minute) {
        Context context = view.getContext();
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        String displayTime = timeFormat
                .format(clickListener.fragment.mCalendar.getTime());
        // id is the view id of the button that opened the picker; any other id leaves the policy
        // unchanged, but the policy is still saved.
        if (id == R.id.leisureLimitStartBtn) {
            clickListener.fragment.policy.startHour = hourOfDay;
            clickListener.fragment.policy.startMinute = minute;
        } else if (id == R.id.leisureLimitEndBtn) {
            clickListener.fragment.policy.endHour = hourOfDay;
            clickListener.fragment.policy.endMinute = minute;
        }
        NetworkManager policyManager = NetworkManager.getInstance(context);
        policyManager.setLeisurePolicy(clickListener.fragment.networkTemplate,
                clickListener.fragment.policy);
        // Redraws both labels, so a change that moves the end before the start switches the end
        // label to the next-day format.
        clickListener.fragment.updateTimeTexts();
    }

    TimeSetListener(TimeClickListener listener, int timeId) {
        super();
        clickListener = listener;
        id = timeId;
        return;
    }

    final TimeClickListener clickListener;
    final int id;
}
