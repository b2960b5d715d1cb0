/*
 * Lets the user pick start and due clock times for scheduled charging and saves each change
 * through PowerSaverManager. Times come from the manager, and the scheduler helper's defaults are
 * used when a stored value is unset. They are kept in two calendars that the time-picker callbacks
 * edit by hour, minute and second only. Both callbacks keep the due time at least four whole hours
 * after the start, counting on a 24-hour clock that wraps past midnight, and they show the result
 * in the two text views.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.SchedulerAlarmTimeHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ScheduledChargingFragment extends Fragment {

    private TextView startTimeView;
    private TextView dueTimeView;
    private long startTime;
    private long dueTime;
    private GregorianCalendar startCalendar;
    private GregorianCalendar dueCalendar;
    private PowerSaverManager powerSaverManager;
    private SchedulerAlarmTimeHelper schedule;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity act = getActivity();
        act.getActionBar().setTitle(R.string.battery_care_scheduled_charging_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        powerSaverManager = PowerSaverManager.getInstance(getActivity().getApplicationContext());
        schedule = new SchedulerAlarmTimeHelper();
        // Runs before getStartMillis/getDueMillis are read below, so those fallback values reflect
        // this call.
        schedule.resetAlarmIfNeeded(22, 0, 7, 0);
        startTime = powerSaverManager.getSchedulerChargingStartTime();
        dueTime = powerSaverManager.getSchedulerChargingDueTime();
        // A stored value of zero or less counts as unset.
        if (startTime <= 0) {
            startTime = schedule.getStartMillis();
        }
        if (dueTime <= 0) {
            dueTime = schedule.getDueMillis();
        }

        // The calendars keep the date of the loaded millis; the pickers below change only the
        // clock fields, never the date.
        startCalendar = new GregorianCalendar();
        dueCalendar = new GregorianCalendar();
        startCalendar.setTimeInMillis(startTime);
        dueCalendar.setTimeInMillis(dueTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduled_charging, container, false);
        final Context context = getActivity();

        startTimeView = (TextView)view.findViewById(R.id.start_time_textview);
        dueTimeView = (TextView)view.findViewById(R.id.due_time_textview);

        Button startTimeButton = (Button)view.findViewById(R.id.start_time_button);
        startTimeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute){
                        startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        startCalendar.set(Calendar.MINUTE, minute);
                        startCalendar.set(Calendar.SECOND, 0);
                        startTime = startCalendar.getTimeInMillis();
                        startTimeView.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, startTime));
                        // Keep dueTime at least four hours after startTime
                        int d = ((dueCalendar.get(Calendar.MINUTE) - minute >= 0) ? 0 : 1);
                        // The gap is counted in hours modulo 24, with d borrowing an hour when the
                        // due minutes are smaller. Example: due 06:30 and new start 03:45 give d =
                        // 1 and (6 - 3 + 24 - 1) % 24 = 2, so due moves to 07:45. Start 22:00 with
                        // due 07:00 gives 9 and leaves due alone.
                        if (((dueCalendar.get(Calendar.HOUR_OF_DAY) - hourOfDay + 24 - d) % 24)
                                < 4) {
                            // The modulo keeps the hour valid across midnight, but dueCalendar's
                            // date is not changed.
                            dueCalendar.set(Calendar.HOUR_OF_DAY, (hourOfDay + 4) % 24);
                            dueCalendar.set(Calendar.MINUTE, minute);
                            dueCalendar.set(Calendar.SECOND, 0);
                            dueTime = dueCalendar.getTimeInMillis();
                            dueTimeView.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, dueTime));
                            // The due time is persisted here only when it was pushed forward; the
                            // start time is persisted on every pick.
                            powerSaverManager.updateSchedulerChargingDueTime(dueTime);
                        }
                        powerSaverManager.updateSchedulerChargingStartTime(startTime);
                    }
                },
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context)
                ).show(getFragmentManager(), "start_time_picker");
            }
        });

        Button dueTimeButton = (Button)view.findViewById(R.id.due_time_button);
        dueTimeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute){
                        // Check if end time - start time is less than four hours. Adjust Due time if so.
                        int d = ((minute - startCalendar.get(Calendar.MINUTE) >= 0) ? 0 : 1);
                        // Same wrapped-hour test against the start time. Example: start 22:30 and
                        // pick 01:15 give d = 1 and (1 - 22 + 24 - 1) % 24 = 2, so due is forced
                        // to 02:30 and a toast is shown. Picking 03:00 instead gives (3 - 22 + 23)
                        // % 24 = 4, which is accepted.
                        if (((hourOfDay - startCalendar.get(Calendar.HOUR_OF_DAY) + 24 - d) % 24)
                                < 4) {
                            dueCalendar.set(Calendar.HOUR_OF_DAY, (startCalendar.get(Calendar.HOUR_OF_DAY) + 4) % 24);
                            dueCalendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE));
                            dueCalendar.set(Calendar.SECOND, 0);
                            dueTime = dueCalendar.getTimeInMillis();
                            dueTimeView.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, dueTime));
                            String msg = context.getResources().getString(R.string.battery_care_toast_text);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            dueCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            dueCalendar.set(Calendar.MINUTE, minute);
                            dueCalendar.set(Calendar.SECOND, 0);
                            dueTime = dueCalendar.getTimeInMillis();
                            dueTimeView.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, dueTime));
                        }
                        // Persisted in both branches, whether the pick was accepted or overridden.
                        powerSaverManager.updateSchedulerChargingDueTime(dueTime);
                    }
                },
                dueCalendar.get(Calendar.HOUR_OF_DAY),
                dueCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context)
                ).show(getFragmentManager(), "due_time_picker");
            }
        });
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity act = getActivity();
        // Re-applies the current default zone to both calendars on every resume, so later picker
        // edits use the zone now in effect; the labels are refreshed from the stored millis.
        TimeZone tz = TimeZone.getDefault();
        startCalendar.setTimeZone(tz);
        dueCalendar.setTimeZone(tz);
        startTimeView.setText(SchedulerAlarmTimeHelper.formatTimeMillis(act, startTime));
        dueTimeView.setText(SchedulerAlarmTimeHelper.formatTimeMillis(act, dueTime));
    }
}
