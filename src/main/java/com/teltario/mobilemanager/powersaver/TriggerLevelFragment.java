/*
 * Lets the user pick the battery level that triggers power saving automatically, and which of
 * three modes is then used. A seek bar selects an index into trigger_level_values, read one entry
 * further on. A switch turns triggering on or off, and a single-choice list maps its rows to
 * numeric mode codes. onActivityCreated loads the saved position and mode from shared preferences,
 * the listeners change the fields, and onPause writes them back to preferences and
 * PowerSaverManager. The switch sends its change to the manager at once. The list adapter appends
 * an estimated remaining time to the first two mode titles, using the manager's rule string and
 * current level state.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TriggerLevelFragment extends Fragment {
    /**
     * Trigger level from the manager: 0 means triggering is off, and any other value is the level
     * sent to the manager.
     */
    private int mLevel;
    private TriggerModeAdapter mAdapter;
    private Context mAppContext;
    private PowerSaverManager mPowerSaverManager;
    private ListView mListView;
    private Switch mTriggerSwitch;
    private TextView mSwitchTextView;
    private SeekBar mLevelSeekBar;
    /**
     * Seek bar progress. The level is read from level_values at this position plus one, so
     * progress 0 uses the array's second entry.
     */
    private int mTriggerLevelPositionPref;
    private SharedPreferences mPrefs;
    /**
     * Mode code chosen in the list (3, 1 or 4), defaulting to 1 when nothing is saved.
     */
    private int mTriggerModePref;
    private String[] level_values;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAppContext = activity.getApplicationContext();
        mPowerSaverManager = PowerSaverManager.getInstance(mAppContext);
        // Read here because onActivityCreated derives the switch state from mLevel.
        mLevel = mPowerSaverManager.getTriggerLevel();
        Log.d("TriggerLevelFragment", "onAttach. mLevel=" + mLevel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("TriggerLevelFragment", "onCreateView");

        final View rootView = inflater.inflate(R.layout.fragment_trigger_level2,
                (ViewGroup) getView(), false);

        mListView = (ListView) rootView.findViewById(R.id.listview);

        level_values = getResources().getStringArray(R.array.trigger_level_values);

        mTriggerSwitch = (Switch) rootView.findViewById(R.id.trigger_switch);
        mSwitchTextView = (TextView) rootView.findViewById(R.id.trigger_switch_text);

        mLevelSeekBar = (SeekBar) rootView.findViewById(R.id.trigger_level_seekbar);

        final TextView percent10TextView = (TextView) rootView.findViewById(R.id.percent10);
        // Labels come from the locale's percent formatter, so 0.1 is rendered as the locale writes
        // ten percent, for example 10% in English.
        percent10TextView.setText(NumberFormat.getPercentInstance().format(0.1d));

        final TextView percent15TextView = (TextView) rootView.findViewById(R.id.percent15);
        percent15TextView.setText(NumberFormat.getPercentInstance().format(0.15d));

        final TextView percent20TextView = (TextView) rootView.findViewById(R.id.percent20);
        percent20TextView.setText(NumberFormat.getPercentInstance().format(0.2d));

        final TextView percent25TextView = (TextView) rootView.findViewById(R.id.percent25);
        percent25TextView.setText(NumberFormat.getPercentInstance().format(0.25d));

        final TextView percent30TextView = (TextView) rootView.findViewById(R.id.percent30);
        percent30TextView.setText(NumberFormat.getPercentInstance().format(0.3d));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        final String[] item_list = getResources().getStringArray(R.array.list_allmodes_item_titles);
        final String[] item_summary = PowerSaverUtils.isLimitedCpuFrequency() ?
                getResources().getStringArray(R.array.limited_cpu_frequency_list_allmodes_item_summaries) :
                getResources().getStringArray(R.array.list_allmodes_item_summaries);
        // List row n shows array entry n+2. The summary array is indexed with the same i, so it
        // must be at least as long as the title array.
        for (int i = 2; i < item_list.length; i++) { // The first two modes are skipped
            final Map<String, String> map = new HashMap<String, String>();
            map.put("title", item_list[i]);
            map.put("summary", item_summary[i]);
            data.add(map);
        }
        final String[] from = {"title", "summary"};
        final int[] to = {R.id.title, R.id.summary};
        mAdapter = new TriggerModeAdapter(getActivity(), data, R.layout.simple_list_item_2_single_choice, from, to);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new ModeClickListener());
        mListView.setDivider(null);
        mLevelSeekBar.setOnSeekBarChangeListener(new LevelSeekBarListener());

        mTriggerSwitch.setOnClickListener(new SwitchClickListener());

        mPrefs = mAppContext.getSharedPreferences("powersaving_fragment_pref",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        mTriggerLevelPositionPref = mPrefs.getInt("TriggerLevelPositionPref ",
                0);
        mTriggerModePref = mPrefs.getInt("TriggerModePref",
                1);

        if (mTriggerSwitch != null) {
            // The switch state comes from the manager's level, not from preferences, so a level of
            // 0 shows it off whatever position was saved.
            final boolean isOn = mLevel != 0;
            mTriggerSwitch.setChecked(isOn);
            mSwitchTextView.setText(isOn ? R.string.switch_on_text
                    : R.string.switch_off_text);
        }

        if (mLevelSeekBar != null) {
            mLevelSeekBar.setProgress(mTriggerLevelPositionPref);
        }

        // setProgress notifies the listener only when the value changes, so the subtitle is set
        // explicitly for a saved position equal to the current progress.
        updatePercentSubtitle(getView(), mTriggerLevelPositionPref);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Position and mode are saved on every pause, and the mode is sent to the manager even if
        // it did not change.
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("TriggerLevelPositionPref ", mTriggerLevelPositionPref);
        editor.putInt("TriggerModePref", mTriggerModePref);
        editor.apply();

        mPowerSaverManager.updateTriggerUsageMode(mTriggerModePref);
        Log.d("TriggerLevelFragment", "onPause. mTriggerModePref=" + mTriggerModePref);

        // With the switch off the level is left alone: either the manager already held 0 when the
        // screen opened, or the switch click sent 0.
        if (mTriggerSwitch.isChecked()) {
            // Example: progress 2 reads level_values[3], parses it and sends it as the trigger
            // level.
            mLevel = Integer.parseInt(level_values[mTriggerLevelPositionPref + 1]);
            try {
                Log.d("TriggerLevelFragment", "onPause. mLevel=" + mLevel);
                mPowerSaverManager.updateTriggerLevel(mLevel);
            } catch (NumberFormatException nfe) {
                Log.d("TriggerLevelFragment", "could not persist trigger level setting"+ nfe);
            }
        }
    }

    public class SwitchClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            final boolean isOn = mTriggerSwitch.isChecked();
            mSwitchTextView.setText(isOn ? R.string.switch_on_text
                    : R.string.switch_off_text);
            // On sends the level for the current seek-bar position and off sends 0; the current
            // mode is sent before the level.
            mLevel = isOn ? Integer.parseInt(level_values[mTriggerLevelPositionPref + 1]) : 0;
            try {
                Log.d("TriggerLevelFragment", "onClick. mLevel=" + mLevel);
                mPowerSaverManager.updateTriggerUsageMode(mTriggerModePref);
                mPowerSaverManager.updateTriggerLevel(mLevel);
            } catch (NumberFormatException nfe) {
                Log.d("TriggerLevelFragment", "could not persist trigger level setting"+ nfe);
            }
        }
    }

    private class ModeClickListener implements OnItemClickListener {
        /**
         * Stays true while the confirmation dialog is open, so repeated taps on the mode-1 row do
         * not stack more dialogs; both buttons clear it.
         */
        private boolean mConfirmShown;

        /**
         * Maps row 0 to 3, row 1 to 1 and row 2 to 4. TriggerModeAdapter.getView applies the
         * inverse, where any code other than 1 or 4 checks row 0.
         */
        private int modeForPosition(int position) {
            switch (position) {
                case 0:
                    return 3;
                case 1:
                    return 1;
                case 2:
                    return 4;
                default:
                    return -1;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final int mode = modeForPosition(position);
            // Tapping the mode already selected does nothing and shows no dialog.
            if (mTriggerModePref == mode) {
                return;
            }

            // Mode 1 is stored only after OK is pressed, and cancel keeps the previous mode. The
            // dialog is not cancelable, so one of the two buttons must be used.
            if (mode == 1) {
                if (!mConfirmShown) {
                    // Ask for confirmation before selecting this mode
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.battery_saver_confirmation_title_v13).setMessage(
                            R.string.battery_saver_description_v13).setCancelable(false).setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mConfirmShown = false;
                                }
                            }).setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mConfirmShown = false;
                                    mTriggerModePref = 1;
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).show();
                    mConfirmShown = true;
                }
            } else {
                mTriggerModePref = mode;
                mAdapter.notifyDataSetChanged();
            }

            // This runs as soon as the dialog is shown, before the user answers, so for mode 1 it
            // logs the previous mode.
            PowerSaverLog.logDebug("TriggerLevelFragment",
                    "onPreferenceChange mTriggerModePref = " + mTriggerModePref);
        }
    }

    private class LevelSeekBarListener
            implements OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Dragging changes only the field and the subtitle; the level reaches the manager in
            // onPause or on a switch click.
            mTriggerLevelPositionPref = progress;
            updatePercentSubtitle(getView(), mTriggerLevelPositionPref);
        }
    }

    private class TriggerModeAdapter extends SimpleAdapter {
        public TriggerModeAdapter(Context context,
                                  List<? extends Map<String, ?>> data,
                                  int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Capacity times factor, truncated: a capacity of 50 and a factor of 3 give 150. A
         * capacity of 0 or less, including the -1 returned without a manager, gives -1, which
         * getView treats as no estimate.
         */
        private int getRemainingMinutes(int conservationFactor) {
            final double capacity = getBatteryCapacity();
            if (capacity <= 0)
                return -1;

            return Double.valueOf(capacity * conservationFactor).intValue();
        }

        /**
         * Example: 1500 minutes gives 1 day (1500 / 24 / 60), 1 hour (1500 / 60 = 25, 25 % 24 = 1)
         * and 0 minutes.
         */
        private int getDays(int totalMinutes) {
            return totalMinutes / 24 / 60;
        }

        private int getHours(int totalMinutes) {
            return totalMinutes / 60 % 24;
        }

        private int getMinutes(int totalMinutes) {
            return totalMinutes % 60;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView rebinds the title from the data map, so the suffix added below starts
            // from the plain title whenever a row is reused.
            final View view = super.getView(position, convertView, parent);
            final TextView title = (TextView) view.findViewById(R.id.title);

            final View divider = view.findViewById(R.id.divider);
            // Hides the divider under the last of the three rows.
            divider.setVisibility(position == 2 ? View.GONE : View.VISIBLE);

            try {
                int remainingMinutes = -1;
                String powerConfig = getTriggerConfig();
                // Fields 2 and 3 of the '|'-separated rule hold the factors for rows 0 and 1, and
                // row 2 gets no estimate. An empty or short string, or a non-numeric field,
                // throws; the catch below absorbs it and the title keeps no suffix.
                final String[] configs = powerConfig.split("\\|");
                switch (position) {
                    case 0: {
                        int conservationFactor = Integer
                                .valueOf(configs[2]);
                        remainingMinutes = getRemainingMinutes(conservationFactor);
                        break;
                    }
                    case 1: {
                        int conservationFactor = Integer
                                .valueOf(configs[3]);
                        remainingMinutes = getRemainingMinutes(conservationFactor);
                        break;
                    }
                    case 2: {
                        break;
                    }
                }

                Resources res = mAppContext.getResources();
                String remaining = "";
                if (remainingMinutes >= 0) {
                    int days = getDays(remainingMinutes);
                    int hours = getHours(remainingMinutes);
                    int minutes = getMinutes(remainingMinutes);
                    // An hour or more is shown in whole hours with days folded in, so 1500 minutes
                    // shows 25 and 150 minutes shows 2. Below an hour the minutes are shown, so 45
                    // minutes shows 45.
                    if (days >= 1 || hours >= 1) {
                        remaining = " ("
                                + res.getString(R.string.powersaver_mode_remainingTimeTitle_hours,
                                String.format(Locale.getDefault(), "%d", days * 24 + hours))
                                + ")";
                    } else if (days < 1 && hours < 1) {
                        remaining = " ("
                                + res.getString(R.string.powersaver_mode_remainingTimeTitle_minutes,
                                String.format(Locale.getDefault(), "%d", minutes))
                                + ")";
                    }
                }
                String str = title.getText().toString();
                str += remaining;
                SpannableString spanString = new SpannableString(str);
                // The span starts at the old title length, so only the appended suffix gets the
                // remaining-time style; with no suffix the span covers nothing.
                spanString.setSpan(new TextAppearanceSpan(mAppContext, R.style.RemainingTimeTextAppearance), title.getText().length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spanString, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final RadioButton radioBtn = (RadioButton) view.findViewById(R.id.radio_button);
            int checkedPosition;
            switch (mTriggerModePref) {
                default:
                    checkedPosition = 0;
                    break;
                case 1:
                    checkedPosition = 1;
                    break;
                case 4:
                    checkedPosition = 2;
                    break;
            }
            radioBtn.setChecked(checkedPosition == position);
            return view;
        }
    }

    /**
     * Without a manager this returns an empty string, which makes getView's field lookup throw
     * into its catch.
     */
    private String getTriggerConfig() {
        String triggerConfig;
        if (mPowerSaverManager == null) {
            Log.d("TriggerLevelFragment", "No PowerSaverManager");
            triggerConfig = "";
        } else {
            triggerConfig = mPowerSaverManager.getModelRemainingTimeRuleState();
        }
        return triggerConfig;
    }

    private void updatePercentSubtitle(View v, int progress) {
        if (v != null) {
            final TextView percent = (TextView) v.findViewById(R.id.battery_level_switch_mode_subtitle_select_mode);
            if (percent != null && mAppContext != null) {
                // The array value is taken as a whole percent, so 15 becomes 0.15 and is formatted
                // as 15%. It uses the same offset of one as onPause.
                percent.setText(getString(R.string.battery_level_switch_mode_subtitle_select_mode,
                        NumberFormat.getPercentInstance().format(Integer.parseInt(level_values[progress+1]) / 100d)));
            }
        }
    }

    private double getBatteryCapacity() {
        // -1 stands for no manager; getRemainingMinutes treats it like any non-positive capacity.
        if (mPowerSaverManager == null) {
            Log.d("TriggerLevelFragment", "No PowerSaverManager");
            return -1;
        } else {
            return mPowerSaverManager.getCurrentLevelState();
        }
    }
}
