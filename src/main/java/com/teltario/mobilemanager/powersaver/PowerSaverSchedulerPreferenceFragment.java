/*
 * Lets the user set a daily power-saver schedule: an on/off switch, a start time, a due time and
 * the usage mode to apply. onCreate reads the saved values from PowerSaverManager through
 * loadValues, then initView fills the preferences and keeps the hour and minute in the two Time
 * fields. The time pickers and the mode list only update fields and summaries. onPause recomputes
 * the times with SchedulerAlarmTimeHelper, writes them back to the manager, and schedules or
 * cancels three broadcast alarms that share one action and differ by request code 10050, 10060 and
 * 10070.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;
import com.teltario.mobilemanager.powersaver.scheduler.SchedulerAlarmTimeHelper;
import com.teltario.mobilemanager.powersaver.widget.AutoSwitchCustomListPreference;

import java.util.Calendar;
import java.util.Locale;

public class PowerSaverSchedulerPreferenceFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener {

    private static final String TAG = "PowerSaverScheduler";

    /**
     * The start, due and reset intents all use this action. Extras do not make PendingIntents
     * distinct, so the alarm id passed as the request code is what keeps the three alarms apart.
     */
    private static final String KEY_ACTION_SCHEDULER_IN_POWER_SAVER = "action_scheduler_in_power_saver";

    private Context mContext;

    private PowerSaverManager mPSManager;

    private SwitchPreference mSchedulerSwitchPref;
    private AutoSwitchCustomListPreference mUsageModePref;

    private Preference mStartTimePickerPref;
    private Preference mDueTimePickerPref;

    /**
     * These hold the chosen hour and minute, and their dates come from the millis set in initView.
     * onPause and the switch click read only the hour and minute from them.
     */
    private Time mStartTime;
    private Time mDueTime;

    /**
     * Millis are kept as strings because the manager's getters and update calls use strings. Null
     * or empty means no schedule has been saved yet.
     */
    private String mStartTimeMillis;
    private String mDueTimeMillis;

    private boolean mIsSwitchChecked;

    /**
     * The mode index runs from 0 to 4, matching getSummaryResId and getDescriptionResId, and is
     * sent in the start intent's extra.
     */
    private int mUsageMode;

    private int mCurrentPowerSaverMode;

    private SchedulerAlarmTimeHelper mAlarmTimeHelper;

    private AlarmManager mAlarmManager;

    TimePickerDialog.OnTimeSetListener mStartTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
            String language = Locale.getDefault().getLanguage();
            mStartTime.hour = hourOfDay;
            mStartTime.minute = minute;
            mStartTime.second = 0;
            // Seconds are zeroed before normalize(true) fixes the fields and returns millis,
            // ignoring DST. This value feeds only the summary and mStartTimeMillis, because
            // onPause recomputes the saved value from the hour and minute.
            long timeMillis = mStartTime.normalize(true);
            mStartTimeMillis = String.valueOf(timeMillis);
            mStartTimePickerPref.setSummary(convertTimeMillisToString(timeMillis) + " >");
        }

    };

    /**
     * Works like the start listener but writes mDueTime, mDueTimeMillis and the due summary.
     */
    private TimePickerDialog.OnTimeSetListener mDueTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

            String language = Locale.getDefault().getLanguage();
            mDueTime.hour = hourOfDay;
            mDueTime.minute = minute;
            mDueTime.second = 0;
            long timeMillis = mDueTime.normalize(true);
            mDueTimeMillis = String.valueOf(timeMillis);
            mDueTimePickerPref.setSummary(convertTimeMillisToString(timeMillis) + " >");
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context outlives the activity, and it is used for the manager, the alarm
        // service and every PendingIntent.
        mContext = getActivity().getApplicationContext();
        mPSManager = PowerSaverManager.getInstance(mContext);
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        addPreferencesFromResource(R.xml.scheduler_preference_screen);

        // Both Time objects and the helper must exist before loadValues and initView run, because
        // initView sets both Times and may ask the helper for default times.
        mStartTime = new Time();
        mDueTime = new Time();
        mAlarmTimeHelper = new SchedulerAlarmTimeHelper();

        loadValues();
        initView();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == null)
            return false;

        String key = preference.getKey();

        if ("key_scheduler_usage_mode".equals(key)) {
            // A value that is not numeric throws NumberFormatException here.
            int newUsageMode = Integer.parseInt((String) newValue);
            if (newUsageMode == 1) {
                // Wi-Fi-only devices get a different confirmation text.
                int ultraSavingDesId = Utils.isWifiOnly(getActivity()) ?
                        R.string.battery_saver_description_v13_wifipad : R.string.battery_saver_description_v13;

                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.battery_saver_confirmation_title_v13)
                        .setMessage(ultraSavingDesId)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUsageModePref.setValue("1");
                                mUsageMode = 1;
                                String useageModeStr = getString(getSummaryResId(1));
                                String useageModeDescriptionStr = getString(getDescriptionResId(1));
                                mUsageModePref.setDescription(useageModeStr + " :\n" + useageModeDescriptionStr);
                                mUsageModePref.setSummary(useageModeStr + " >");
                            }
                        })
                        .show();

            } else {
                mUsageModePref.setValue((String) newValue);
                mUsageMode = newUsageMode;
                String useageModeStr = getString(getSummaryResId(newUsageMode));
                String useageModeDescriptionStr = getString(getDescriptionResId(newUsageMode));
                mUsageModePref.setDescription(useageModeStr + " :\n" + useageModeDescriptionStr);
                mUsageModePref.setSummary(useageModeStr + " >");
            }

            // For mode 1 this line runs before the dialog is answered, so it logs the previous
            // mode.
            PowerSaverLog.logDebug(TAG, "onPreferenceChange mUsageMode = " + mUsageMode);
            return false;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Guards against a null helper before it is used below.
        if (mAlarmTimeHelper == null) {
            mAlarmTimeHelper = new SchedulerAlarmTimeHelper();
        }

        boolean isNeedResetAlarm = mAlarmTimeHelper.resetAlarmIfNeeded(
                mStartTime.hour, mStartTime.minute, mDueTime.hour, mDueTime.minute);
        long startTime = mAlarmTimeHelper.getStartMillis();
        long dueTime = mAlarmTimeHelper.getDueMillis();

        mStartTimeMillis = String.valueOf(startTime);
        mDueTimeMillis = String.valueOf(dueTime);

        if (mPSManager != null && mPSManager.isServiceAvailable()) {
            mPSManager.updateSchedulerEnableState(mIsSwitchChecked);
            mPSManager.updateSchedulerStartTime(mStartTimeMillis);
            mPSManager.updateSchedulerDueTime(mDueTimeMillis);
            mPSManager.updateSchedulerUsageMode(mUsageMode);
        }

        // When enabled, start and due are scheduled at their computed times, and a reset fires
        // only when the helper asks for it. When disabled, start and due are cancelled and the
        // reset alarm is always sent.
        if (mIsSwitchChecked) {
            if (isNeedResetAlarm) {
                Intent resetIntent = getResetIntent();
                scheduleResetAlarm(resetIntent, 10070);
            }

            Intent startIntent = getStartIntent(mUsageMode);
            scheduleAlarm(startTime, startIntent, 10050);

            Intent dueIntent = getDueIntent();
            scheduleAlarm(dueTime, dueIntent, 10060);
        } else {
            Intent startIntent = getStartIntent(mUsageMode);
            cancelAlarm(startIntent, 10050);

            Intent dueIntent = getDueIntent();
            cancelAlarm(dueIntent, 10060);

            Intent resetIntent = getResetIntent();
            scheduleResetAlarm(resetIntent, 10070);
        }

        // Reports RESULT_OK to the calling activity on every pause.
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * If the service is unavailable, the fields keep their defaults: switch off, null times and
     * mode 0. initView then falls back to the default schedule.
     */
    private void loadValues() {
        if (mPSManager != null && mPSManager.isServiceAvailable()) {
            mIsSwitchChecked = mPSManager.getSchedulerEnableState();
            mStartTimeMillis = mPSManager.getSchedulerStartTime();
            mDueTimeMillis = mPSManager.getSchedulerDueTime();
            mUsageMode = mPSManager.getSchedulerUsageMode();
            mCurrentPowerSaverMode = mPSManager.getPowerSaverMode();
        }
    }

    /**
     * Binds each preference by its key and skips any that is absent.
     */
    private void initView() {
        mSchedulerSwitchPref = (SwitchPreference) findPreference("key_scheduler_switch");
        if (mSchedulerSwitchPref != null) {
            mSchedulerSwitchPref.setChecked(mIsSwitchChecked);
        }

        mStartTimePickerPref = findPreference("key_start_time_picker");
        mDueTimePickerPref = findPreference("key_due_time_picker");
        if (mStartTimePickerPref != null && mDueTimePickerPref != null) {
            long startTimeMillis;
            long dueTimeMillis;
            // Both saved millis must be present. If either one is missing, both times fall back to
            // the default.
            if (!TextUtils.isEmpty(mStartTimeMillis) && !TextUtils.isEmpty(mDueTimeMillis)) {
                startTimeMillis = Long.parseLong(mStartTimeMillis);
                dueTimeMillis = Long.parseLong(mDueTimeMillis);
            } else {
                // Default schedule: 23:00 to 08:00
                mAlarmTimeHelper.resetAlarmIfNeeded(23, 0, 8, 0);
                startTimeMillis = mAlarmTimeHelper.getStartMillis();
                dueTimeMillis = mAlarmTimeHelper.getDueMillis();
            }

            mStartTimePickerPref.setSummary(convertTimeMillisToString(startTimeMillis) + " >");
            // mStartTime takes the full date and time here, so later picker edits keep this date.
            mStartTime.set(startTimeMillis);

            mDueTimePickerPref.setSummary(convertTimeMillisToString(dueTimeMillis) + " >");
            mDueTime.set(dueTimeMillis);
        }

        mUsageModePref = (AutoSwitchCustomListPreference) findPreference("key_scheduler_usage_mode");
        if (mUsageModePref != null) {
            // Registered here so that only the mode list reaches onPreferenceChange.
            mUsageModePref.setOnPreferenceChangeListener(this);

            mUsageModePref.setValue(String.valueOf(mUsageMode));
            String useageModeStr = getString(getSummaryResId(mUsageMode));
            String useageModeDescriptionStr = getString(getDescriptionResId(mUsageMode));
            mUsageModePref.setDescription(useageModeStr + " :\n" + useageModeDescriptionStr);
            mUsageModePref.setSummary(useageModeStr + " >");
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == null)
            return super.onPreferenceTreeClick(preferenceScreen, preference);

        String key = preference.getKey();

        if ("key_scheduler_switch".equals(key)) {
            mIsSwitchChecked = ((SwitchPreference)preference).isChecked();

            if (mIsSwitchChecked) {
                // If any of these is missing, the click is consumed without touching any alarm.
                if (mAlarmTimeHelper == null || mStartTime == null || mDueTime == null) {
                    return true;
                }

                boolean isNeedResetAlarm = mAlarmTimeHelper.resetAlarmIfNeeded(mStartTime.hour,
                        mStartTime.minute, mDueTime.hour, mDueTime.minute);
                long startTime = mAlarmTimeHelper.getStartMillis();
                long dueTime = mAlarmTimeHelper.getDueMillis();

                mStartTimeMillis = String.valueOf(startTime);
                mDueTimeMillis = String.valueOf(dueTime);

                if (isNeedResetAlarm) {
                    Intent resetIntent = getResetIntent();
                    scheduleResetAlarm(resetIntent, 10070);
                }

                // Only the times are stored here. The enable state and the mode are written in
                // onPause.
                mPSManager.updateSchedulerStartTime(mStartTimeMillis);
                mPSManager.updateSchedulerDueTime(mDueTimeMillis);

                Intent startIntent = getStartIntent(mUsageMode);
                scheduleAlarm(startTime, startIntent, 10050);

                Intent dueIntent = getDueIntent();
                scheduleAlarm(dueTime, dueIntent, 10060);

            } else {
                Intent startIntent = getStartIntent(mUsageMode);
                cancelAlarm(startIntent, 10050);

                Intent dueIntent = getDueIntent();
                cancelAlarm(dueIntent, 10060);

                Intent resetIntent = getResetIntent();
                scheduleResetAlarm(resetIntent, 10070);
            }
            return true;
        } else if ("key_start_time_picker".equals(key)) {
             // Opens the picker at the current start hour and minute, in 12- or 24-hour style per
             // the device setting. The listener then updates mStartTime.
             TimePickerDialog.newInstance(mStartTimePickerListener, mStartTime.hour,
                     mStartTime.minute, DateFormat.is24HourFormat(mContext)).show(
                             getFragmentManager(), "start_time_picker");
            return true;
        } else if ("key_due_time_picker".equals(key)) {
            TimePickerDialog.newInstance(mDueTimePickerListener, mDueTime.hour,
                    mDueTime.minute, DateFormat.is24HourFormat(mContext)).show(
                            getFragmentManager(), "due_time_picker");
            return true;
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Returns true when the default language code equals the string form of Locale.CHINA or
     * Locale.CHINESE.
     */
    private boolean isNeedAddExtraTimeInform() {
        String language = Locale.getDefault().getLanguage();

        if (Locale.CHINA.toString().equals(language)) {
            return true;
        } else if (Locale.CHINESE.toString().equals(language)) {
            return true;
        }

        return false;
    }

    /**
     * Arms an exact RTC_WAKEUP alarm at a wall-clock time. FLAG_UPDATE_CURRENT reuses the
     * PendingIntent for this request code and replaces its extras, so a changed usage mode reaches
     * the start alarm. Setting the same PendingIntent again replaces the earlier alarm.
     */
    private void scheduleAlarm(long time, Intent intent, int alarmId) {
        if (intent == null) {
            return;
        }

        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pIntent);
    }

    /**
     * The trigger time is the current time, so AlarmManager delivers the reset broadcast right
     * away instead of at a later point.
     */
    private void scheduleResetAlarm(Intent intent, int alarmId) {
        if (intent == null) {
            return;
        }

        long time = 0;

        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        time = currentTime.getTimeInMillis();

        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pIntent);
    }

    /**
     * Rebuilds a PendingIntent with the same action and request code used when scheduling, so
     * AlarmManager can match it and cancel it.
     */
    private void cancelAlarm(Intent intent, int alarmId) {
        if (intent == null) {
            return;
        }

        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mAlarmManager.cancel(pIntent);
    }

    /**
     * Only the start intent carries the usage mode. Each intent carries its own alarm id in an
     * extra so the receiver can tell them apart.
     */
    private Intent getStartIntent(int usageMode) {
        PowerSaverLog.logDebug(TAG, "[getStartIntent] Usage mode : " + usageMode);
        Intent startIntent = new Intent(KEY_ACTION_SCHEDULER_IN_POWER_SAVER);
        startIntent.putExtra("key_scheduler_mode", usageMode);
        startIntent.setSourceBounds(new Rect(0, 0, 0, 0));
        startIntent.putExtra("key_scheduler_alarm_id", 10050);
        return startIntent;
    }

    private Intent getDueIntent() {
        Intent dueIntent = new Intent(KEY_ACTION_SCHEDULER_IN_POWER_SAVER);
        dueIntent.setSourceBounds(new Rect(0, 0, 0, 0));
        dueIntent.putExtra("key_scheduler_alarm_id", 10060);
        return dueIntent;
    }

    private Intent getResetIntent() {
        Intent resetIntent = new Intent(KEY_ACTION_SCHEDULER_IN_POWER_SAVER);
        resetIntent.setSourceBounds(new Rect(0, 0, 0, 0));
        resetIntent.putExtra("key_scheduler_alarm_id", 10070);
        return resetIntent;
    }

    /**
     * Formats millis with the user's time format. For example, 00:30 in 12-hour mode with a
     * Chinese language gets the dawn string appended, and 12:30 gets the noon string. Any
     * exception is logged, and the string built so far, possibly null, is returned.
     */
    private String convertTimeMillisToString(long time) {
        String timeStr = null;

        try {
            timeStr = DateFormat.getTimeFormat(mContext).format(time);
            if (!DateFormat.is24HourFormat(mContext) && isNeedAddExtraTimeInform()) {
                Time time2 = new Time();
                time2.set(time);

                if (time2.hour == 0) {
                    timeStr += getString(R.string.extra_time_information_dawn);
                } else if (time2.hour == 12) {
                    timeStr += getString(R.string.extra_time_information_noon);
                }
            }
        } catch (Exception e) {
            PowerSaverLog.logDebug(TAG, "[covertTimeMillisToString] exception = " + e);
        }

        return timeStr;
    }

    /**
     * Maps modes 0 to 4 to a title string id. Any other mode leaves 0, which callers pass straight
     * to getString, so the mode must stay in range.
     */
    private int getSummaryResId(int mode) {
        int resId = 0;
        switch (mode) {
            case 0:
                resId = R.string.service_mode_item_title_perfomance;
                break;
            case 1:
                resId = R.string.service_mode_item_title_ultra_saving;
                break;
            case 2:
                resId = R.string.service_mode_item_title_balance;
                break;
            case 3:
                resId = R.string.service_mode_item_title_smart_saving;
                break;
            case 4:
                resId = R.string.service_mode_item_title_custom;
                break;
        }
        return resId;
    }

    /**
     * Uses the same mapping for the description. Mode 1 switches to the Wi-Fi-only text on such
     * devices.
     */
    private int getDescriptionResId(int mode) {
        int resId = 0;
        switch (mode) {
            case 0:
                resId = R.string.service_mode_item_summary_perfomance;
                break;
            case 1:
                resId = R.string.service_mode_item_summary_ultra_saving;
                if (Utils.isWifiOnly(getActivity())) {
                    resId = R.string.service_mode_item_summary_ultra_saving_wifipad;
                }
                break;
            case 2:
                resId = R.string.service_mode_item_summary_balance;
                break;
            case 3:
                resId = R.string.service_mode_item_summary_smart_saving;
                break;
            case 4:
                resId = R.string.service_mode_item_summary_custom;
                break;
        }
        return resId;
    }
}
