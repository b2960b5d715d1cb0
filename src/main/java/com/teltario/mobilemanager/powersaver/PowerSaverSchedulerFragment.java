/*
 * Runs the settings screen for a scheduled power-saver window. The user turns the scheduler on or
 * off, picks a start and a due time, and chooses the usage mode applied at start. onCreate loads
 * state through syncSchedulerState, from PowerSaverManager when its service is up and otherwise
 * from private SharedPreferences, and each user action writes back to those preferences at once.
 * onPause turns the picked hour and minute into start and due instants through
 * SchedulerAlarmTimeHelper, pushes them to the manager, and arms or cancels three AlarmManager
 * broadcasts told apart by request codes 10050, 10060 and 10070. enableScheduler and
 * disableScheduler do the same alarm work from a caller-supplied Context, outside the fragment
 * lifecycle.
 */
package com.teltario.mobilemanager.powersaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;
import com.teltario.mobilemanager.powersaver.scheduler.SchedulerAlarmTimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PowerSaverSchedulerFragment extends Fragment {
    private static final String TAG = "PowerSaverScheduler";

    // Scheduler usage modes
    private static final int POWER_SAVE_MODE_PERFORMANCE = 0;
    /**
     * Mode values are not list positions. The rows run performance, balance, smart and ultra saving, custom, so
     * convert with modeToPosition/positionToMode and keep both in step with the title array order.
     */
    private static final int POWER_SAVE_MODE_ULTRA_SAVING = 1;
    private static final int POWER_SAVE_MODE_BALANCE = 2;
    private static final int POWER_SAVE_MODE_SMART_SAVING = 3;
    private static final int POWER_SAVE_MODE_CUSTOM = 4;

    /**
     * Application context from onAttach, or the Context handed to enableScheduler or
     * disableScheduler; alarm, preference and remaining-time string lookups all go through it.
     */
    private Context context;
    private ListView listView;
    private PowerSaverModeAdapter modeAdapter;

    private TextView startTimeText;
    private TextView dueTimeText;
    private TextView switchText;

    private Switch schedulerSwitch;
    private Button startTimeButton;
    private Button dueTimeButton;
    /**
     * Mirrors the switch; onPause reads it to choose between arming and cancelling the alarms.
     */
    private boolean schedulerEnabled;

    private int usageMode;
    /**
     * Only the hour and minute of these are read when alarms are rebuilt; the date part is
     * whatever the last set or normalize left.
     */
    private Time pickedStartTime;
    private Time pickedDueTime;
    /**
     * Epoch milliseconds kept as decimal strings, the form PowerSaverManager takes and returns.
     * onActivityCreated parses them, so they must be non-empty by then, which syncSchedulerState
     * ensures by falling back to the 23:00 and 08:00 defaults.
     */
    private String startTimeMillis;
    private String dueTimeMillis;

    private PowerSaverManager powerSaverManager = null;
    private SchedulerAlarmTimeHelper scheduleCalculator;
    private AlarmManager alarmManager;

    private SharedPreferences prefs;

    /**
     * Binds each mode row through SimpleAdapter, then appends a styled remaining-time suffix and
     * checks the radio button of the row matching usageMode.
     */
    private class PowerSaverModeAdapter extends SimpleAdapter {

        public PowerSaverModeAdapter(Context context, List<? extends Map<String, ?>> data, int resourceId, String[] from,
                int[] to) {
            super(context, data, resourceId, from, to);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView rebinds the plain title from the item map, so the suffix added below
            // replaces the old one on a recycled row instead of piling onto it.
            View view = super.getView(position, convertView, parent);
            final TextView title = (TextView) view.findViewById(R.id.title);
            View divider = view.findViewById(R.id.divider);
            // Position 4 is the last row, custom, and has no divider under it.
            divider.setVisibility(position != 4 ? View.VISIBLE : View.GONE);
            try {
                // The manager's reply holds one minute count per row, joined by '|', in list
                // position order. An empty reply gives results[0] as "", so Integer.valueOf throws
                // for rows 0 to 3 and the catch leaves the plain title.
                String results[] = getModeRemainingTimes().split("\\|");
                int totalTime = -1;
                switch (position) {
                case 0:
                    totalTime = scaleRemainingMinutes(Integer.valueOf(results[0]));
                    break;
                case 1:
                    totalTime = scaleRemainingMinutes(Integer.valueOf(results[1]));
                    break;
                case 2:
                    totalTime = scaleRemainingMinutes(Integer.valueOf(results[2]));
                    break;
                case 3:
                    totalTime = scaleRemainingMinutes(Integer.valueOf(results[3]));
                    break;
                // Row 4, custom, keeps totalTime at -1 and so gets no suffix.
                default:
                    break;
                }
                // Worked example: 1530 minutes gives 1 day, 25 % 24 = 1 hour and 30 minutes; the
                // hours branch then shows 1 * 24 + 1 = 25 and drops the minutes.
                int totalDays = toDays(totalTime);
                int totalHours = toHours(totalTime);
                int totalMinutes = toMinutes(totalTime);
                String remainingTimeInformation = "";
                // A negative total, from a non-positive drain ratio or from row 4, leaves the
                // suffix empty. Below one hour the minutes form is used, so 45 shows as 45 and 0
                // as 0.
                if (totalTime >= 0) {
                    if (totalDays >= 1 || totalHours >= 1) {
                        String hourString = context.getResources().getString(
                                R.string.powersaver_mode_remainingTimeTitle_hours,
                                String.format(Locale.getDefault(), "%d", (totalDays * 24) + totalHours));
                        remainingTimeInformation = " (" + hourString + ")";
                    } else if (totalDays < 1 && totalHours < 1) {
                        String minString = context.getResources().getString(
                                R.string.powersaver_mode_remainingTimeTitle_minutes,
                                String.format(Locale.getDefault(), "%d", totalMinutes));
                        remainingTimeInformation = " (" + minString + ")";
                    }
                }
                String titleWithTime = title.getText().toString() + remainingTimeInformation;
                SpannableString styledTitle = new SpannableString(titleWithTime);
                // The span starts at the length of the plain title, so only the appended suffix
                // takes the remaining-time style.
                styledTitle.setSpan(new TextAppearanceSpan(context, R.style.RemainingTimeTextAppearance), title
                        .getText().toString().length(), titleWithTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(styledTitle, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            // The check follows usageMode rather than the ListView choice, so ultra saving is not
            // shown checked until its dialog is confirmed; a mode with no row maps to -1 and
            // checks nothing.
            radioButton.setChecked(modeToPosition(usageMode) == position);
            return view;
        }

        /**
         * Scales the raw minutes by the manager's current level state and truncates toward zero,
         * for example 600 * 0.75 = 450. A ratio of zero or less, including the -1.0 returned
         * without a manager, gives -1, so no time is shown.
         */
        private int scaleRemainingMinutes(int totalRemainingMinutes) {
            double drainRatio = getDrainRatio();
            if (drainRatio <= 0.0) {
                return -1;
            }
            return Double.valueOf(totalRemainingMinutes * drainRatio).intValue();
        }

        private int toMinutes(int totalMinutes) {
            return totalMinutes % 60;
        }

        private int toHours(int totalMinutes) {
            return (totalMinutes / 60) % 24;
        }

        private int toDays(int totalMinutes) {
            return totalMinutes / (24 * 60);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onCreate depends on context and powerSaverManager being set here first.
        context = activity.getApplicationContext();
        powerSaverManager = PowerSaverManager.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pickedStartTime = new Time();
        pickedDueTime = new Time();

        scheduleCalculator = new SchedulerAlarmTimeHelper();

        prefs = context.getSharedPreferences("power_saver_scheduler", Context.MODE_PRIVATE);
        // scheduleCalculator and prefs must exist before this call, since both branches of
        // syncSchedulerState use them.
        syncSchedulerState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power_saver_scheduler, container, false);
        listView = (ListView) view.findViewById(R.id.listview);

        startTimeButton = (Button) view.findViewById(R.id.start_time_button);
        dueTimeButton = (Button) view.findViewById(R.id.end_time_button);
        schedulerSwitch = (Switch) view.findViewById(R.id.key_scheduler_switch);
        switchText = (TextView) view.findViewById(R.id.scheduler_switch_text);
        startTimeText = (TextView) view.findViewById(R.id.start_time_textview);
        dueTimeText = (TextView) view.findViewById(R.id.end_time_textview);

        // Each block is skipped when its views are missing from the inflated layout.
        if (schedulerSwitch != null) {
            schedulerSwitch.setChecked(schedulerEnabled);
            switchText.setText(schedulerEnabled ? R.string.switch_on_text : R.string.switch_off_text);
        }
        if (startTimeText != null && dueTimeText != null) {
            long startTime, dueTime;
            // When either stored time is empty, both fall back to the helper's times for 23:00 and
            // 08:00.
            if (TextUtils.isEmpty(startTimeMillis) || TextUtils.isEmpty(dueTimeMillis)) {
                scheduleCalculator.resetAlarmIfNeeded(23, 0, 8, 0);
                startTime = scheduleCalculator.getStartMillis();
                dueTime = scheduleCalculator.getDueMillis();
            } else {
                startTime = Long.parseLong(startTimeMillis);
                dueTime = Long.parseLong(dueTimeMillis);
            }
            startTimeText.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, startTime));
            // The picked times must be seeded here. onPause and the switch listener rebuild the alarm
            // times from their hour and minute even when no dialog was opened.
            pickedStartTime.set(startTime);
            dueTimeText.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, dueTime));
            pickedDueTime.set(dueTime);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the usage mode item data
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // Summaries are read by the same index as titles, so the chosen summary array needs at
        // least as many entries as the title array, and the title order must match modeToPosition.
        String[] allModeItemTitles = getResources().getStringArray(R.array.list_allmodes_item_titles);
        String[] allModeItemSummaries = null;
        // Devices with a limited CPU frequency get their own summary texts; the titles are the
        // same in both cases.
        if(PowerSaverUtils.isLimitedCpuFrequency()){
            allModeItemSummaries = getResources().getStringArray(R.array.limited_cpu_frequency_list_allmodes_item_summaries);
        } else {
            allModeItemSummaries = getResources().getStringArray(R.array.list_allmodes_item_summaries);
        }
        for (int i = 0; i < allModeItemTitles.length; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("title", allModeItemTitles[i]);
            item.put("summary", allModeItemSummaries[i]);
            items.add(item);
        }
        String[] from = { "title", "summary" };
        int[] to = { R.id.title, R.id.summary };
        // Each map's "title" and "summary" values are bound to R.id.title and R.id.summary in the
        // row layout.
        modeAdapter = new PowerSaverModeAdapter(getActivity(), items, R.layout.simple_list_item_2_single_choice, from, to);
        listView.setAdapter(modeAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new UsageModeClickListener());
        listView.setDivider(null);

        schedulerSwitch.setOnClickListener(new SchedulerSwitchListener());

        // These buffers copy the saved times so each dialog opens at the last chosen hour and
        // minute. Parsing relies on syncSchedulerState having left non-empty strings.
        long startTime = Long.parseLong(startTimeMillis);
        final Time startTimeBuffer = new Time();
        startTimeBuffer.set(startTime);
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = startTimeBuffer.hour;
                int min = startTimeBuffer.minute;

                TimePickerDialog startTimeDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                // A pick only updates the field, the label and the preference; the
                                // manager and the alarms see it in onPause or when the switch is
                                // turned on.
                                pickedStartTime.hour = hourOfDay;
                                pickedStartTime.minute = minute;
                                pickedStartTime.second = 0;
                                // normalize(true) ignores isDst and returns millis. Only hour and
                                // minute matter here, since onPause recomputes the real next
                                // occurrence through resetAlarmIfNeeded.
                                long startTimeInMills = pickedStartTime.normalize(true);
                                startTimeMillis = String.valueOf(startTimeInMills);
                                startTimeText.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context,
                                        startTimeInMills));
                                // Refreshing the buffer makes the next opening of this dialog
                                // start from this pick.
                                startTimeBuffer.set(Long.parseLong(startTimeMillis));

                                SharedPreferences.Editor editor = prefs.edit();
                                // Saved at once, so a later syncSchedulerState that finds the
                                // service unavailable still restores this time.
                                editor.putLong("key_start_time_picker", Long.parseLong(startTimeMillis));
                                editor.apply();
                            }
                        }, hour, min,
                        DateFormat.is24HourFormat(context));
                startTimeDialog.show(getFragmentManager(), "start_time_picker");
            }
        });

        long dueTime = Long.parseLong(dueTimeMillis);
        final Time dueTimeBuffer = new Time();
        dueTimeBuffer.set(dueTime);
        dueTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = dueTimeBuffer.hour;
                int min = dueTimeBuffer.minute;

                TimePickerDialog dueTimeDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                pickedDueTime.hour = hourOfDay;
                                pickedDueTime.minute = minute;
                                pickedDueTime.second = 0;
                                // Same steps as the start picker, stored under the due keys.
                                long dueTimeInMills = pickedDueTime.normalize(true);
                                dueTimeMillis = String.valueOf(dueTimeInMills);
                                dueTimeText.setText(SchedulerAlarmTimeHelper.formatTimeMillis(context, dueTimeInMills));
                                dueTimeBuffer.set(Long.parseLong(dueTimeMillis));

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong("key_due_time_picker", Long.parseLong(dueTimeMillis));
                                editor.apply();
                            }
                        }, hour, min, DateFormat
                                .is24HourFormat(context));
                dueTimeDialog.show(getFragmentManager(), "due_time_picker");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Recreated if missing, so the alarm update below always has a helper to ask.
        if (scheduleCalculator == null)
            scheduleCalculator = new SchedulerAlarmTimeHelper();
        // The helper builds start and due instants from the picked hour and minute, and its
        // getters return them; the boolean result decides whether the switch broadcast fires
        // below.
        boolean timeChanged = scheduleCalculator.resetAlarmIfNeeded(pickedStartTime.hour, pickedStartTime.minute,
                pickedDueTime.hour, pickedDueTime.minute);
        long startTime = scheduleCalculator.getStartMillis();
        long dueTime = scheduleCalculator.getDueMillis();

        startTimeMillis = String.valueOf(startTime);
        dueTimeMillis = String.valueOf(dueTime);

        // The manager gets the values only when its service is reachable; otherwise the
        // preferences written earlier remain the only record.
        if (powerSaverManager != null && powerSaverManager.isServiceAvailable()) {
            powerSaverManager.updateSchedulerEnableState(schedulerEnabled);
            powerSaverManager.updateSchedulerStartTime(startTimeMillis);
            powerSaverManager.updateSchedulerDueTime(dueTimeMillis);
            powerSaverManager.updateSchedulerUsageMode(usageMode);
        }

        // Enabled: a changed window first fires the switch broadcast at once without the state
        // extra, then the start and due alarms are armed or replaced. Disabled: both alarms are
        // cancelled and the switch broadcast fires at once with key_scheduler_state set to 1.
        if (schedulerEnabled) {
            if (timeChanged)
                triggerAlarmNow(buildSwitchIntent(false), 10070);
            scheduleAlarm(startTime, getStartIntent(usageMode), 10050);
            scheduleAlarm(dueTime, getDueIntent(), 10060);
        } else {
            cancelAlarm(getStartIntent(usageMode), 10050);
            cancelAlarm(getDueIntent(), 10060);
            triggerAlarmNow(buildSwitchIntent(true), 10070);
        }

        // Runs on every pause, whether or not anything changed.
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * Applies the switch right away with the same alarm steps as onPause, which repeats them when
     * the screen is left.
     */
    public class SchedulerSwitchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            schedulerEnabled = schedulerSwitch.isChecked();
            switchText.setText(schedulerEnabled ? R.string.switch_on_text : R.string.switch_off_text);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("key_scheduler_switch", schedulerEnabled);
            editor.apply();

            if (schedulerEnabled) {
                // If any of these is missing, only the preference is saved here and the alarms
                // wait for onPause.
                if (scheduleCalculator == null || pickedStartTime == null || pickedDueTime == null)
                    return;

                boolean timeChanged = scheduleCalculator.resetAlarmIfNeeded(pickedStartTime.hour, pickedStartTime.minute,
                        pickedDueTime.hour, pickedDueTime.minute);

                long startTime = scheduleCalculator.getStartMillis();
                long dueTime = scheduleCalculator.getDueMillis();

                startTimeMillis = String.valueOf(startTime);
                dueTimeMillis = String.valueOf(dueTime);

                if (timeChanged) {
                    Intent switchIntent = buildSwitchIntent(false);
                    triggerAlarmNow(switchIntent, 10070);
                }

                // Only the times are sent here; the enable state and the usage mode reach the
                // manager in onPause.
                powerSaverManager.updateSchedulerStartTime(startTimeMillis);
                powerSaverManager.updateSchedulerDueTime(dueTimeMillis);

                Intent startIntent = getStartIntent(usageMode);
                scheduleAlarm(startTime, startIntent, 10050);

                Intent dueIntent = getDueIntent();
                scheduleAlarm(dueTime, dueIntent, 10060);

            } else {
                Intent cancelStartIntent = getStartIntent(usageMode);
                cancelAlarm(cancelStartIntent, 10050);

                Intent cancelDueIntent = getDueIntent();
                cancelAlarm(cancelDueIntent, 10060);

                Intent switchSchedulerIntent = buildSwitchIntent(true);
                triggerAlarmNow(switchSchedulerIntent, 10070);
            }

        }
    }

    private class UsageModeClickListener implements AdapterView.OnItemClickListener {

        /**
         * Set while the ultra saving dialog is open, so repeated taps do not stack dialogs. The
         * dialog is not cancelable, so only its two buttons clear the flag.
         */
        private boolean confirmShown;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final int mode = positionToMode(position);
            // Tapping the row of the mode already in use does nothing.
            if (usageMode == mode) {
                return;
            }
            // Ultra saving only takes effect after the user confirms; every other mode applies at once.
            if (mode == POWER_SAVE_MODE_ULTRA_SAVING) {
                if (!confirmShown) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.battery_saver_confirmation_title_v13)
                            .setMessage(R.string.battery_saver_description_v13).setCancelable(false)
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmShown = false;
                                }
                            }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmShown = false;
                                    // The preference and the field change only on OK. Cancel keeps
                                    // the old mode, and notifyDataSetChanged redraws the radio
                                    // buttons from usageMode.
                                    prefs.edit().putInt("key_scheduler_usage_mode", POWER_SAVE_MODE_ULTRA_SAVING).apply();
                                    usageMode = POWER_SAVE_MODE_ULTRA_SAVING;
                                    modeAdapter.notifyDataSetChanged();
                                }
                            }).show();
                    confirmShown = true;
                }
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("key_scheduler_usage_mode", mode);
                editor.apply();
                usageMode = mode;
                modeAdapter.notifyDataSetChanged();
            }

            // In the ultra saving branch this runs before the dialog is answered, so it logs the
            // previous mode.
            PowerSaverLog.logDebug("PowerSaverScheduler", "onPreferenceChange mUsageMode = " + usageMode);
        }
    }

    /**
     * Maps a mode value to its list row. Values outside 0 to 4 give -1; for example ULTRA_SAVING
     * is 1 but sits at row 3.
     */
    private int modeToPosition(int mode) {
        int pos = -1;
        switch (mode) {
        case POWER_SAVE_MODE_PERFORMANCE:
            pos = 0;
            break;
        case POWER_SAVE_MODE_BALANCE:
            pos = 1;
            break;
        case POWER_SAVE_MODE_SMART_SAVING:
            pos = 2;
            break;
        case POWER_SAVE_MODE_ULTRA_SAVING:
            pos = 3;
            break;
        case POWER_SAVE_MODE_CUSTOM:
            pos = 4;
            break;
        }
        return pos;
    }

    /**
     * Inverse of modeToPosition: row 1 gives BALANCE, whose value is 2, and rows outside 0 to 4
     * give -1.
     */
    private int positionToMode(int pos) {
        int mode = -1;
        switch (pos) {
        case 0:
            mode = POWER_SAVE_MODE_PERFORMANCE;
            break;
        case 1:
            mode = POWER_SAVE_MODE_BALANCE;
            break;
        case 2:
            mode = POWER_SAVE_MODE_SMART_SAVING;
            break;
        case 3:
            mode = POWER_SAVE_MODE_ULTRA_SAVING;
            break;
        case 4:
            mode = POWER_SAVE_MODE_CUSTOM;
            break;
        }
        return mode;
    }

    /**
     * Without a manager, the empty string makes the adapter's parse throw, so no row shows a time.
     */
    private String getModeRemainingTimes() {
        if (powerSaverManager == null) {
            Log.d(TAG, "No PowerSaverManager");
            return "";
        }
        return powerSaverManager.getModelRemainingTimeRuleState();
    }

    private double getDrainRatio() {
        if (powerSaverManager == null) {
            Log.d(TAG, "No PowerSaverManager");
            return -1.0;
        }
        return powerSaverManager.getCurrentLevelState();
    }

    /**
     * With FLAG_UPDATE_CURRENT and the same request code, one PendingIntent is reused per id, so
     * rescheduling replaces that id's earlier alarm instead of adding another. RTC_WAKEUP with
     * setExactAndAllowWhileIdle fires at the wall-clock time even while the device idles.
     * alarmManager is fetched lazily because enableScheduler and disableScheduler can run without
     * onCreate.
     */
    private void scheduleAlarm(long timeInMillis, Intent intent, int id) {
        if (intent == null)
            return;
        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
    }

    /**
     * Arms an exact alarm at the current instant, so AlarmManager delivers the broadcast right
     * away. The Calendar round trip yields the same value as System.currentTimeMillis, and unlike
     * scheduleAlarm this uses plain setExact.
     */
    private void triggerAlarmNow(Intent intent, int id) {
        if (intent == null)
            return;
        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final long atTime = calendar.getTimeInMillis();
        final PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, atTime, sender);

    }

    /**
     * Cancelling needs a PendingIntent matching the armed one, with the same action and request
     * code. Extras such as the mode are not part of that match, so any usageMode finds the armed
     * start alarm.
     */
    private void cancelAlarm(Intent intent, int id) {
        if (intent == null)
            return;
        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(sender);
    }

    /**
     * For callers outside the fragment lifecycle: takes the Context, cancels both alarms, fires
     * the switch broadcast with the state extra and marks the scheduler off in the manager.
     * usageMode may still be 0 on a fresh instance, which has no effect on the match.
     */
    public void disableScheduler(Context context) {
        this.context = context;

        powerSaverManager = PowerSaverManager.getInstance(this.context);
        Intent cancelStartIntent = getStartIntent(usageMode);
        cancelAlarm(cancelStartIntent, 10050);

        Intent cancelDueIntent = getDueIntent();
        cancelAlarm(cancelDueIntent, 10060);

        Intent switchSchedulerIntent = buildSwitchIntent(true);
        triggerAlarmNow(switchSchedulerIntent, 10070);

        powerSaverManager.updateSchedulerEnableState(false);
    }

    /**
     * Restores the stored mode and window from the manager and arms both alarms. Stored times are
     * used as they are; only when either is empty are the 23:00 and 08:00 defaults computed and
     * written back along with the mode.
     */
    public void enableScheduler(Context context) {
        this.context = context;

        powerSaverManager = PowerSaverManager.getInstance(this.context);

        scheduleCalculator = new SchedulerAlarmTimeHelper();
        usageMode = powerSaverManager.getSchedulerUsageMode();
        startTimeMillis = powerSaverManager.getSchedulerStartTime();
        dueTimeMillis = powerSaverManager.getSchedulerDueTime();

        long startTime, dueTime;
        if (!TextUtils.isEmpty(startTimeMillis) && !TextUtils.isEmpty(dueTimeMillis)) {
            startTime = Long.parseLong(startTimeMillis);
            dueTime = Long.parseLong(dueTimeMillis);
        } else {
            scheduleCalculator.resetAlarmIfNeeded(23, 0, 8, 0);
            startTime = scheduleCalculator.getStartMillis();
            dueTime = scheduleCalculator.getDueMillis();
            startTimeMillis = String.valueOf(startTime);
            dueTimeMillis = String.valueOf(dueTime);

            powerSaverManager.updateSchedulerStartTime(startTimeMillis);
            powerSaverManager.updateSchedulerDueTime(dueTimeMillis);
            powerSaverManager.updateSchedulerUsageMode(usageMode);
        }
        scheduleAlarm(startTime, getStartIntent(usageMode), 10050);
        scheduleAlarm(dueTime, getDueIntent(), 10060);

        powerSaverManager.updateSchedulerEnableState(true);
    }

    /**
     * All three intents share one action. The receiver tells them apart by key_scheduler_alarm_id,
     * and AlarmManager by request code; only the start intent carries the mode.
     */
    private Intent getStartIntent(int mode) {
        PowerSaverLog.logDebug("PowerSaverScheduler", "[getStartIntent] Usage mode : " + mode);
        Intent intent = new Intent("action_scheduler_in_power_saver");
        intent.putExtra("key_scheduler_mode", mode);
        intent.setSourceBounds(new Rect(0, 0, 0, 0));
        intent.putExtra("key_scheduler_alarm_id", 10050);
        return intent;
    }

    private Intent getDueIntent() {
        Intent intent = new Intent("action_scheduler_in_power_saver");
        intent.setSourceBounds(new Rect(0, 0, 0, 0));
        intent.putExtra("key_scheduler_alarm_id", 10060);
        return intent;
    }

    private Intent buildSwitchIntent(boolean isEnableSwitch) {
        Intent intent = new Intent("action_scheduler_in_power_saver");
        intent.setSourceBounds(new Rect(0, 0, 0, 0));
        intent.putExtra("key_scheduler_alarm_id", 10070);
        // The state extra is added only when isEnableSwitch is true, which callers pass when
        // turning the scheduler off; otherwise the key is absent.
        if (isEnableSwitch) {
            intent.putExtra("key_scheduler_state", 1);
        }
        return intent;
    }

    /**
     * Without the service, prefs alone supply the state, with the computed 23:00 and 08:00
     * instants as defaults for times never saved and performance as the default mode. With the
     * service, its values win and are copied into prefs for the next fallback.
     */
    private void syncSchedulerState() {
        if (powerSaverManager == null || !powerSaverManager.isServiceAvailable()) {
            scheduleCalculator.resetAlarmIfNeeded(23, 0, 8, 0);
            schedulerEnabled = prefs.getBoolean("key_scheduler_switch", false);
            startTimeMillis = String.valueOf(prefs.getLong("key_start_time_picker", scheduleCalculator.getStartMillis()));
            dueTimeMillis = String.valueOf(prefs.getLong("key_due_time_picker", scheduleCalculator.getDueMillis()));
            usageMode = prefs.getInt("key_scheduler_usage_mode", POWER_SAVE_MODE_PERFORMANCE);
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        schedulerEnabled = powerSaverManager.getSchedulerEnableState();
        editor.putBoolean("key_scheduler_switch", schedulerEnabled);
        startTimeMillis = powerSaverManager.getSchedulerStartTime();
        dueTimeMillis = powerSaverManager.getSchedulerDueTime();
        // The service can report empty times; these fall back to the defaults so the parsing below
        // and in onActivityCreated gets non-empty strings.
        if (TextUtils.isEmpty(startTimeMillis) || TextUtils.isEmpty(dueTimeMillis)) {
            scheduleCalculator.resetAlarmIfNeeded(23, 0, 8, 0);
            startTimeMillis = String.valueOf(scheduleCalculator.getStartMillis());
            dueTimeMillis = String.valueOf(scheduleCalculator.getDueMillis());
        }
        editor.putLong("key_start_time_picker", Long.parseLong(startTimeMillis));
        editor.putLong("key_due_time_picker", Long.parseLong(dueTimeMillis));
        usageMode = powerSaverManager.getSchedulerUsageMode();
        editor.putInt("key_scheduler_usage_mode", usageMode);
        editor.apply();
    }
}
