/*
 * Screen with two switches: one for a battery trigger level and one for the power saver scheduler,
 * plus two rows that open activities to configure them. State is read from PowerSaverManager and
 * from a shared preferences file. The switches are refreshed on resume, on power state callbacks,
 * when an update broadcast arrives and when either sub-activity returns. The application listener
 * and the broadcast receiver are registered in onResume and removed in onPause, so that pairing
 * must be kept.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import java.text.NumberFormat;
import java.util.Calendar;

public class SmartSwitchFragment extends Fragment implements MobileManagerApplication.PowerStateListener{
    private static final String TAG       = "SmartSwitchFragment";

    private Switch triggerSwitch;
    private Switch autoSwitch;
    private boolean  autoSwitchInitial;
    private SharedPreferences prefs;
    private String[] triggerLevelValues;
    private String[] triggerLevelEntries;
    private Context context;
    private	BroadcastReceiver updateReceiver;
    private PowerSaverManager powerSaverManager;

    /**
     * Maps mode numbers 0 to 4 to title strings; any other mode leaves the result at 0.
     */
    private int getModeTitle(int mode) {
        int newTitle = 0;
        switch (mode) {
            case 1:
                newTitle = R.string.service_mode_item_title_ultra_saving;
                break;
            case 3:
                newTitle = R.string.service_mode_item_title_smart_saving;
                break;
            case 0:
                newTitle = R.string.service_mode_item_title_perfomance;
                break;
            case 2:
                newTitle = R.string.service_mode_item_title_balance;
                break;
            case 4:
                newTitle = R.string.service_mode_item_title_custom;
                break;
        }
        return newTitle;
    }

    /**
     * Formats with the device's time format, and returns null if formatting throws; context must
     * already be set by onCreate.
     */
    private String formatTime(long millis) {
        String formattingTime = null;
        try {
            formattingTime = DateFormat.getTimeFormat(context).format(millis);
        } catch (Exception e) {
            Log.d(TAG, "covertTimeMillisToString : exception " + e);
        }
        return formattingTime;
    }

    /**
     * Returns today's date at the given time with seconds and milliseconds zeroed. Example: called
     * at 14:10 with (23, 0), it gives today 23:00:00.000.
     */
    private Calendar getTodayAt(int hourOfDay, int minute) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        now.set(Calendar.HOUR_OF_DAY, hourOfDay);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    private void updateAutoSwitchSummary(View parentView) {
        if (parentView == null) return;
        TextView autoSwitchSummary = (TextView)parentView.findViewById(R.id.auto_switch_summary);
        if (autoSwitchSummary == null) return;
        // When the service is unavailable, the summary text is left as it was.
        if (powerSaverManager == null || !powerSaverManager.isServiceAvailable()) return;
        boolean isEnable = powerSaverManager.getSchedulerEnableState();
        String startTimeValue = powerSaverManager.getSchedulerStartTime();
        // An empty stored value falls back to today at 23:00 for the start and 08:00 for the due
        // time; otherwise the string is parsed as epoch millis.
        long startTimeMillisValue = TextUtils.isEmpty(startTimeValue) ? getTodayAt(23, 0).getTimeInMillis() : Long.valueOf(startTimeValue);
        String startTime = formatTime(startTimeMillisValue);
        long dueTimeMillisValue = TextUtils.isEmpty(powerSaverManager.getSchedulerDueTime()) ? getTodayAt(8, 0).getTimeInMillis() : Long.valueOf(powerSaverManager.getSchedulerDueTime());
        String dueTime = formatTime(dueTimeMillisValue);
        int schedulerUsageMode = powerSaverManager.getSchedulerUsageMode();
        String modeDescription = getString(getModeTitle(schedulerUsageMode));
        String summaryText = getString(R.string.auto_switch_mode_summary_on, modeDescription, startTime, dueTime);
        autoSwitchSummary.setText(summaryText);
    }

    private void updateTriggerSummary(View parentView, int newTriggerLevel) {
        if (parentView == null) return;
        TextView triggerLevelSummary = (TextView)parentView.findViewById(R.id.trigger_level_summary);
        if (triggerLevelSummary == null || context == null) return;
        // The key includes a trailing space, and SwitchClickListener reads the same exact key, so
        // the two must stay identical.
        int triggerLevelPosition = prefs.getInt("TriggerLevelPositionPref ", 0);
        // Mode defaults to 1; 4 shows custom, 1 shows ultra saving, and any other value shows
        // smart saving.
        int mode = prefs.getInt("TriggerModePref", 1);
        int triggerLevelTextResId;
        switch (mode) {
            case 4 :
                triggerLevelTextResId = R.string.service_mode_item_title_custom;
                break;
            case 1 :
                triggerLevelTextResId = R.string.service_mode_item_title_ultra_saving;
                break;
            default:
                triggerLevelTextResId = R.string.service_mode_item_title_smart_saving;
        }
        // Entries are indexed at position + 1, as triggerLevelValues is. The entry is an integer
        // percent divided by 100 for the percent formatter; for example, "20" becomes 0.2 and is
        // shown as "20%" in English.
        String summaryText =
            getString(R.string.trigger_level_summary,
                      NumberFormat.getPercentInstance().format(Integer.parseInt(triggerLevelEntries[triggerLevelPosition + 1]) / 100.0),
                      getString(triggerLevelTextResId));
        triggerLevelSummary.setText(summaryText);
    }

    /**
     * Request codes 10101 and 10102 are matched in onActivityResult to choose which summary to
     * refresh.
     */
    private class RadioItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
            switch (v.getId()) {
                case R.id.radio_item2:
                    try {
                        startActivityForResult(new Intent(context, TriggerLevelActivity.class), 10101);
                    } catch (ActivityNotFoundException exception) {
                        Log.d(TAG, exception.toString());
                    }
                    break;
                case R.id.radio_item3:
                    try {
                        startActivityForResult(new Intent(context, PowerSaverSchedulerActivity.class), 10102);
                    } catch (ActivityNotFoundException exception) {
                        Log.d(TAG, exception.toString());
                    }
                    break;
            }
        }
    }

    public class SwitchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // findViewById on a view with the matching id returns that view itself, so this reads
            // the clicked switch.
            boolean isChecked  = ((Switch) v.findViewById(id)).isChecked();
            if (id == R.id.trigger_switch) {
                int oldTriggerLevel = powerSaverManager.getTriggerLevel();
                int newTriggerLevel = 0;
                // Turning the switch off stores level 0, which refreshSwitches reads as off.
                if (isChecked) {
                    int triggerLevelPosition = prefs.getInt("TriggerLevelPositionPref ", 0);
                    newTriggerLevel = Integer.parseInt(triggerLevelValues[triggerLevelPosition + 1]);
                }
                try {
                    Log.d(TAG, "onClick. triggerLevel=" + newTriggerLevel);
                    powerSaverManager.updateTriggerLevel(newTriggerLevel);
                } catch (NumberFormatException nfe) {
                    Log.d(TAG, "could not persist trigger level setting" + nfe);
                }
            } else {
                // Any switch other than the trigger switch, namely the auto switch, toggles the
                // scheduler and then refreshes its summary.
                PowerSaverSchedulerFragment psSchedulerFragment = new PowerSaverSchedulerFragment();
                if (isChecked)
                  psSchedulerFragment.enableScheduler(context);
                else
                  psSchedulerFragment.disableScheduler(context);
                updateAutoSwitchSummary(getView());
            }
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onStateUpdated(BatteryEvent be) {
        int triggerLevel = powerSaverManager.getTriggerLevel();
        updateTriggerSummary(getView(), triggerLevel);
        refreshSwitches();
    }

    /**
     * Refreshes via receiving broadcast or re-entering after launching sub-activity
     */
    private void refreshSwitches() {
        // Null checks cover calls that arrive before onCreateView has set the switches.
        if (triggerSwitch != null) {
            int triggerLevel = powerSaverManager.getTriggerLevel();
            triggerSwitch.setChecked(triggerLevel != 0);
        }
        if (autoSwitch != null) {
            boolean isEnable = powerSaverManager.getSchedulerEnableState();
            autoSwitch.setChecked(isEnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10101 :
                int triggerLevel = powerSaverManager.getTriggerLevel();
                refreshSwitches();
                // Skips the thumb animation so the switches show their refreshed state immediately
                // on return.
                triggerSwitch.jumpDrawablesToCurrentState();
                autoSwitch.jumpDrawablesToCurrentState();
                updateTriggerSummary(getView(), triggerLevel);
                break;
            case 10102 :
                refreshSwitches();
                triggerSwitch.jumpDrawablesToCurrentState();
                autoSwitch.jumpDrawablesToCurrentState();
                updateAutoSwitchSummary(getView());
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here but registered only in onResume; when the service is unavailable it only
        // logs.
        updateReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context,Intent intent) {
                if (powerSaverManager.isServiceAvailable()) {
                    int triggerLevel = powerSaverManager.getTriggerLevel();
                    updateTriggerSummary(getView(), triggerLevel);
                    refreshSwitches();
                } else {
                    Log.d(TAG, "Use handler to query the service.");
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        powerSaverManager = PowerSaverManager.getInstance(context.getApplicationContext());
        triggerLevelValues = getResources().getStringArray(R.array.trigger_level_values);
        triggerLevelEntries = getResources().getStringArray(R.array.trigger_level_entries);
        // MODE_MULTI_PROCESS asks for the file to be reloaded when other processes write it.
        prefs = context.getSharedPreferences("powersaving_fragment_pref", Context.MODE_MULTI_PROCESS);
        autoSwitchInitial = powerSaverManager.getSchedulerEnableState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smart_switch_view, container, false);

        rootView.findViewById(R.id.radio_item2).setOnClickListener(new RadioItemClickListener());
        rootView.findViewById(R.id.radio_item3).setOnClickListener(new RadioItemClickListener());

        triggerSwitch = (Switch) rootView.findViewById(R.id.trigger_switch);
        // A click listener rather than a checked-change listener, so setChecked calls in
        // refreshSwitches do not write settings back.
        triggerSwitch.setOnClickListener(new SwitchClickListener());

        autoSwitch = (Switch) rootView.findViewById(R.id.auto_switch);
        autoSwitch.setOnClickListener(new SwitchClickListener());

        int triggerLevel = powerSaverManager.getTriggerLevel();
        updateTriggerSummary(rootView, triggerLevel);
        updateAutoSwitchSummary(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MobileManagerApplication)getActivity().getApplication()).unregisterPowerStateListener(this);
        // Pairs with registration in onResume; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the switches up to date before listening, since changes made while paused were
        // not delivered.
        refreshSwitches();
        ((MobileManagerApplication)getActivity().getApplication()).registerPowerStateListener(this);
        context.registerReceiver(updateReceiver,
                                 new IntentFilter("action_update_trigger_level_summary_from_service"));
    }
}
