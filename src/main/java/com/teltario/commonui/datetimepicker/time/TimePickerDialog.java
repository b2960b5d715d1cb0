/*
 * Shows a dialog for choosing an hour and minute, either by touching a RadialPickerLayout or by
 * typing digits on a hardware keyboard (plus an AM or PM letter in 12-hour view). The picker
 * reports each change through onValueSelected, which refreshes the header labels and a "time
 * until" hint. Typed keys collect in typedTimes and are checked step by step against a tree of
 * KeyboardNode objects built in onCreateView. They are then parsed from the right into minute and
 * hour and handed to the picker when keyboard mode ends. Enter reports the picker's time to the
 * OnTimeSetListener, and settings plus any half-typed entry survive recreation through the saved
 * Bundle.
 */
package com.teltario.commonui.datetimepicker.time;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.commonui.CommonUiColors;
import com.teltario.commonui.CommonUiDrawables;
import com.teltario.commonui.CommonUiLayouts;
import com.teltario.commonui.CommonUiMisc;
import com.teltario.commonui.CommonUiResourceIds;
import com.teltario.commonui.CommonUiStrings;
import com.teltario.commonui.datetimepicker.HapticFeedbackHelper;
import com.teltario.commonui.datetimepicker.PickerUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as the picker's ValueSelectionListener; the lifecycle order matters: onCreate restores
 * plain fields, onCreateView builds the views, key tree and any restored typing, and
 * onResume/onPause start and stop haptics.
 */
public final class TimePickerDialog extends DialogFragment implements ValueSelectionListener {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate (time, view mode,
     * theme, hint) and in onCreateView (shown item and typed keys).
     */
    private static final String KEY_HOUR_OF_DAY = "hour_of_day";
    private static final String TAG = "TimePickerDialog";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_IS_24_HOUR_VIEW = "is_24_hour_view";
    private static final String KEY_CURRENT_ITEM_SHOWING = "current_item_showing";
    private static final String KEY_IN_KB_MODE = "in_kb_mode";
    private static final String KEY_TYPED_TIMES = "typed_times";
    private static final String KEY_DARK_THEME = "dark_theme";
    private static final String KEY_ALARM_HINT = "alarm_hint";
    private static final String KEY_ALARM_DAY = "alarm_hint_day";

    /**
     * Indexes the picker passes to onValueSelected and that switchToItem receives;
     * ENABLE_PICKER_INDEX makes the dialog leave keyboard mode.
     */
    private static final int HOUR_INDEX = 0;
    private static final int MINUTE_INDEX = 1;
    private static final int AMPM_INDEX = 2;
    private static final int ENABLE_PICKER_INDEX = 3;
    /**
     * Values for the AM/PM position used by updateAmPm, getAmPmKeyCode and the third entry of
     * parseTypedTime's result, where -1 means no AM/PM key was typed.
     */
    private static final int AM = 0;
    private static final int PM = 1;
    /**
     * Delay in milliseconds before the header label pulses when switchToItem is asked to animate
     * the circle too.
     */
    private static final long PULSE_ANIMATOR_DELAY = 300L;

    /**
     * Time used when the view is built; set by newInstance or restored in onCreate, and also the
     * basis for the first alarm hint text.
     */
    private int initialHour, initialMinute;
    boolean is24HourView;

    /**
     * Key codes that type AM and PM, looked up lazily by getAmPmKeyCode; -1 means not yet found,
     * and onCreateView resets both to -1 before the key tree is built.
     */
    private int amKeyCode;
    private int pmKeyCode;
    /**
     * Header text colors chosen from darkTheme in onCreateView; switchToItem gives selectedColor
     * to the label of the item being edited and unselectedColor to the other.
     */
    private int selectedColor;
    private int unselectedColor;

    // Accessibility strings
    private String hourPickerDescription;
    /**
     * Spoken after switching to the hour or minute picker; selectMinutesText is also appended to
     * the hour announcement when the picker auto-advances.
     */
    private String selectHoursText;
    private String minutePickerDescription;
    private String selectMinutesText;

    private TextView hourView;
    private TextView hourSpaceView;
    private TextView minutesView;
    private View buttonDivider;
    private TextView minutesSpaceView;
    private TextView amPmView;
    private Button mCancelButton;
    private View amPmHitspace;
    String amString, pmString;

    RadialPickerLayout timePicker;
    private Button doneButton;

    /**
     * Stays false until onCreateView has wired up the header, so onValueSelected cannot
     * auto-advance to the minute picker before the view is fully built.
     */
    private boolean initialized;
    /**
     * True while hardware-key input is being collected in typedTimes and the picker's touch input
     * is turned off.
     */
    boolean inKeyboardMode;
    private View lineView;
    private HapticFeedbackHelper haptics;
    private boolean darkTheme;

    // For hardware IME input.
    private char placeholderChar;
    /**
     * Text shown for an hour, minute or AM/PM slot that has not been typed; its first character
     * also replaces the blank padding of partly typed numbers in updateDisplay.
     */
    private String placeholder;
    /**
     * Format string with one %s slot that receives the name of the deleted key for the
     * accessibility announcement.
     */
    String deletedKeyFormat;
    /**
     * Root of the tree of allowed key sequences; each typed key must be a child of the node
     * reached by the keys typed before it.
     */
    private KeyboardNode rootKeyNode;
    /**
     * Key codes in the order typed, including AM/PM keys and the two KEYCODE_0 entries that
     * addTypedDigit inserts; null until onCreateView creates or restores it.
     */
    ArrayList<Integer> typedTimes;

    // For alarm hint
    private boolean alarmHint;
    /**
     * Day offset passed to getTimeUntilText: 0 means the next time the chosen hour and minute
     * occur, any other value means that many days from today.
     */
    int alarmHintDay;
    TextView alarmHintView;

    /**
     * Receives the picker's hours and minutes when Enter confirms the dialog; when it is null,
     * Enter only closes the dialog.
     */
    OnTimeSetListener timeSetListener;

    // Forwards key-up events to the dialog's key handling.
    private class KeyHandler implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key releases are handled; key-down events return false so they keep their
            // default handling.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return processKeyUp(keyCode);
            }
            return false;
        }
    }

    /**
     * Creates the dialog with the given start time in 24-hour view, light theme, keyboard mode off
     * and no alarm hint; the listener and time are stored directly on fields rather than in
     * fragment arguments.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay,
            int minute) {
        TimePickerDialog ret = new TimePickerDialog();
        ret.timeSetListener = callback;
        ret.initialHour = hourOfDay;
        ret.initialMinute = minute;
        ret.is24HourView = true;
        ret.inKeyboardMode = false;
        ret.darkTheme = false;
        ret.alarmHint = false;
        ret.alarmHintDay = 0;
        return ret;
    }

    /**
     * Receives the chosen hour of day and minute when the time is confirmed.
     */
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * As the three-argument form, in 24-hour or 12-hour view as asked.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay,
            int minute, boolean is24HourMode) {
        TimePickerDialog ret = newInstance(callback, hourOfDay, minute);
        ret.is24HourView = is24HourMode;
        return ret;
    }

    /**
     * Static helper that shows the item at index with animation and an announcement, without
     * delaying the pulse.
     */
    static void selectItem(TimePickerDialog dialog, int index) {
        dialog.switchToItem(index, true, false, true);
    }

    /**
     * Static helper that leaves keyboard mode without redrawing from the picker or re-enabling its
     * touch input.
     */
    static void leaveKeyboardMode(TimePickerDialog dialog) {
        dialog.exitKeyboardMode(false);
    }

    /**
     * Handles a released key: back/escape dismiss, tab and enter confirm typed input,
     * delete removes the last typed key, digits and AM/PM keys are typed.
     */
    private boolean processKeyUp(int keyCode) {
        // Back and escape close the dialog without calling the listener.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_TAB) {
            if (inKeyboardMode) {
                if (isTypedTimeValid()) {
                    exitKeyboardMode(true);
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // An incomplete typed entry blocks Enter entirely; a complete one is first moved into
            // the picker, so the listener call below reads the typed time from the picker.
            if (inKeyboardMode) {
                if (!isTypedTimeValid()) {
                    return true;
                }
                exitKeyboardMode(false);
            }
            if (timeSetListener != null) {
                timeSetListener.onTimeSet(timePicker, timePicker.getHours(), timePicker.getMinutes());
            }
            dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Deleting announces which key went away, the AM or PM string for those keys and the
            // digit otherwise, then redraws with placeholders allowed so an emptied entry shows
            // blanks rather than the picker's time.
            if (inKeyboardMode && !typedTimes.isEmpty()) {
                int deleted = removeLastTypedDigit();
                String deletedKeyStr;
                if (deleted == getAmPmKeyCode(AM)) {
                    deletedKeyStr = amString;
                } else if (deleted == getAmPmKeyCode(PM)) {
                    deletedKeyStr = pmString;
                } else {
                    deletedKeyStr = String.format("%d", keyCodeToDigit(deleted));
                }
                PickerUtils.tryAccessibilityAnnounce(timePicker,
                        String.format(deletedKeyFormat, deletedKeyStr));
                updateDisplay(true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1
                || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3
                || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5
                || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7
                || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9
                || (!is24HourView
                        && (keyCode == getAmPmKeyCode(AM) || keyCode == getAmPmKeyCode(PM)))) {
            // The first digit or AM/PM key outside keyboard mode starts a fresh entry with that
            // key instead of extending an old list.
            if (!inKeyboardMode) {
                if (timePicker == null) {
                    Log.e(TAG, "Unable to initiate keyboard mode, TimePicker was null.");
                    return true;
                }
                typedTimes.clear();
                enterKeyboardMode(keyCode);
                return true;
            }
            // A key the tree rejects, or one typed after the entry is complete, is dropped and the
            // header stays as it was.
            if (addTypedDigit(keyCode)) {
                updateDisplay(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored only when hour, minute and view mode were all saved; the remaining
        // keys are read unchecked and fall back to false or 0 if absent.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_HOUR_OF_DAY)
                && savedInstanceState.containsKey(KEY_MINUTE)
                && savedInstanceState.containsKey(KEY_IS_24_HOUR_VIEW)) {
            initialHour = savedInstanceState.getInt(KEY_HOUR_OF_DAY);
            initialMinute = savedInstanceState.getInt(KEY_MINUTE);
            is24HourView = savedInstanceState.getBoolean(KEY_IS_24_HOUR_VIEW);
            inKeyboardMode = savedInstanceState.getBoolean(KEY_IN_KB_MODE);
            darkTheme = savedInstanceState.getBoolean(KEY_DARK_THEME);
            alarmHint = savedInstanceState.getBoolean(KEY_ALARM_HINT);
            alarmHintDay = savedInstanceState.getInt(KEY_ALARM_DAY);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar has to be removed before the content view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(CommonUiLayouts.asus_commonui_time_picker_dialog, null);
        KeyHandler keyboardListener = new KeyHandler();
        // The same KeyHandler is attached to the root and to each focusable view below, so
        // hardware keys reach processKeyUp wherever focus sits.
        view.findViewById(CommonUiResourceIds.asus_commonui_time_picker_dialog).setOnKeyListener(keyboardListener);

        // Prepare some values that should come from the theme.
        Resources res = getResources();
        hourPickerDescription = res.getString(CommonUiStrings.asus_commonui_hour_picker_description);
        selectHoursText = res.getString(CommonUiStrings.asus_commonui_select_hours);
        minutePickerDescription = res.getString(CommonUiStrings.asus_commonui_minute_picker_description);
        selectMinutesText = res.getString(CommonUiStrings.asus_commonui_select_minutes);
        selectedColor = res.getColor(darkTheme ? CommonUiColors.asus_commonui_red : CommonUiColors.asus_commonui_blue);
        unselectedColor = res.getColor(darkTheme ? CommonUiColors.asus_commonui_white
                : CommonUiColors.asus_commonui_numbers_text_color);

        // Find and initialize the views that will handle events.
        hourView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_hours);
        hourView.setOnKeyListener(keyboardListener);
        hourSpaceView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_hour_space);
        minutesSpaceView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_minutes_space);
        minutesView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_minutes);
        minutesView.setOnKeyListener(keyboardListener);
        amPmView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_ampm_label);
        amPmView.setOnKeyListener(keyboardListener);
        // The AM/PM strings must be set before the key tree is built, because getAmPmKeyCode
        // derives the AM and PM key codes from them.
        String[] amPmTexts = getAmPmStrings();
        amString = amPmTexts[0];
        pmString = amPmTexts[1];
        alarmHintView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_alarm_hint);
        // The hint is hidden unless alarmHint was set, but its text is computed either way from
        // the initial time.
        if (alarmHint) {
            alarmHintView.setVisibility(View.VISIBLE);
        }
        alarmHintView.setText(getTimeUntilText(initialHour, initialMinute, alarmHintDay));

        haptics = new HapticFeedbackHelper(getActivity());
        timePicker = (RadialPickerLayout) view.findViewById(CommonUiResourceIds.asus_commonui_time_picker);
        timePicker.setOnValueSelectedListener(this);
        timePicker.setOnKeyListener(keyboardListener);
        // The picker receives the start time and the haptic controller; from here on the dialog
        // reads the current hours and minutes back from the picker.
        timePicker.initialize(getActivity(), haptics, initialHour, initialMinute, is24HourView);

        // Shows the hour picker by default, or whichever item was showing when the state was
        // saved.
        int currentItemShowing = 0;
        if (savedInstanceState != null &&
                savedInstanceState.containsKey(KEY_CURRENT_ITEM_SHOWING)) {
            currentItemShowing = savedInstanceState.getInt(KEY_CURRENT_ITEM_SHOWING);
        }
        switchToItem(currentItemShowing, false, true, true);
        timePicker.invalidate();

        // Set listeners.
        hourView.setOnClickListener(new HoursClickListener(this));
        minutesView.setOnClickListener(new MinutesClickListener(this));
        // On a secondary display, hide the time header and enlarge the picker.
        if (getActivity().getWindowManager().getDefaultDisplay().getDisplayId() != Display.DEFAULT_DISPLAY) {
            // hide time view
            view.findViewById(CommonUiResourceIds.asus_commonui_selected_time_view).setVisibility(View.GONE);
            // resize time picker view
            LinearLayout.LayoutParams timepickerLayout = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int height = point.y;
            timepickerLayout.height = (int)(height*0.7);
            timePicker.setLayoutParams(timepickerLayout);
            // landscape layout for Done/Cancel
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lineView = view.findViewById(CommonUiResourceIds.asus_commonui_line_duallapp_land);
                lineView.setVisibility(View.VISIBLE);
                view.findViewById(CommonUiResourceIds.asus_commonui_button_duallapp_land).setVisibility(View.VISIBLE);
                buttonDivider = view.findViewById(CommonUiResourceIds.asus_commonui_button_divider_duallapp_land);
                doneButton = (Button) view.findViewById(CommonUiResourceIds.asus_commonui_done_button_duallapp_land);
                mCancelButton = (Button) view.findViewById(CommonUiResourceIds.asus_commonui_cancel_button_duallapp_land);
            } else {
                lineView = view.findViewById(CommonUiResourceIds.asus_commonui_line);
                buttonDivider = view.findViewById(CommonUiResourceIds.asus_commonui_button_divider);
                doneButton = (Button) view.findViewById(CommonUiResourceIds.asus_commonui_done_button);
                mCancelButton = (Button) view.findViewById(CommonUiResourceIds.asus_commonui_cancel_button);
            }
        } else {
            lineView = view.findViewById(CommonUiResourceIds.asus_commonui_line);
            buttonDivider = view.findViewById(CommonUiResourceIds.asus_commonui_button_divider);
            doneButton = (Button) view.findViewById(CommonUiResourceIds.asus_commonui_done_button);
            mCancelButton = (Button) view.findViewById(CommonUiResourceIds.asus_commonui_cancel_button);
        }
        // Done and Cancel clicks are handled by their listener classes, which receive this dialog;
        // Done also forwards hardware keys.
        doneButton.setOnClickListener(new DoneClickListener(this));
        doneButton.setOnKeyListener(keyboardListener);
        mCancelButton.setOnClickListener(new CancelClickListener(this));

        // Enable or disable the AM/PM view.
        amPmHitspace = view.findViewById(CommonUiResourceIds.asus_commonui_ampm_hitspace);
        // In 24-hour view the AM/PM label is removed and the separator is centered; in 12-hour
        // view the label shows AM for hours 0-11 and PM for 12-23, and taps on its hit area go to
        // AmPmClickListener.
        if (is24HourView) {
            amPmView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsSeparator = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsSeparator.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView separatorView = (TextView) view.findViewById(CommonUiResourceIds.asus_commonui_separator);
            separatorView.setLayoutParams(paramsSeparator);
        } else {
            amPmView.setVisibility(View.VISIBLE);
            updateAmPm(initialHour < 12 ? AM : PM);
            amPmHitspace.setOnClickListener(new AmPmClickListener(this));
        }

        // Set only now so later onValueSelected calls may auto-advance; the header is then filled
        // from the initial time, e.g. hour 15 in 12-hour view shows "3".
        initialized = true;
        updateHourDisplay(initialHour, true);
        setMinute(initialMinute);
        // Strings used by updateDisplay and the delete announcement; both must be ready before
        // keyboard mode can be re-entered below.
        placeholder = res.getString(CommonUiStrings.asus_commonui_time_placeholder);
        deletedKeyFormat = res.getString(CommonUiStrings.asus_commonui_deleted_key);
        placeholderChar = placeholder.charAt(0);
        // Clears the cached AM/PM key codes so getAmPmKeyCode looks them up again from the current
        // amString and pmString.
        pmKeyCode = amKeyCode = -1;

        // Tree of the key sequences that can be typed.
        rootKeyNode = new KeyboardNode(this);
        // In 24-hour view a path of up to four digits reads hour then minute: 0 or 1 may be
        // followed by a second hour digit or directly by minutes, 2 by 0-3 or by 4-5, and 3-9 is
        // always a one-digit hour. For example "2","3","5","9" walks two, zeroToThree,
        // minuteFirstDigit and minuteSecondDigit and parses as 23:59.
        if (is24HourView) {
            KeyboardNode minuteFirstDigit, minuteSecondDigit, hourFirstDigit, hourSecondDigit, two, fourToFive, sixToNine, zeroToThree, threeToNine;
            // The first digit must be 0-5
            minuteFirstDigit = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
            // The second digit must be 0-9
            minuteSecondDigit = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
                    KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9);
            minuteFirstDigit.addChild(minuteSecondDigit);
            // The first digit must be 0 or 1
            hourFirstDigit = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1);
            rootKeyNode.addChild(hourFirstDigit);
            // The second digit must be 0-5
            hourSecondDigit = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
            hourFirstDigit.addChild(hourSecondDigit);
            hourSecondDigit.addChild(minuteFirstDigit);
            // The third digit may be 6-9 (single-digit hour followed by minutes)
            hourSecondDigit.addChild(new KeyboardNode(this, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9));
            // The second digit must be 6-9
            sixToNine = new KeyboardNode(this, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9);
            hourFirstDigit.addChild(sixToNine);
            // Here the first key is the hour's tens digit and the 6-9 key its ones digit, so the
            // minute tens follows, e.g. "1","9","4","5" is 19:45.
            sixToNine.addChild(minuteFirstDigit);
            // The first digit must be 2
            two = new KeyboardNode(this, KeyEvent.KEYCODE_2);
            rootKeyNode.addChild(two);
            // The second digit must be 0-3
            zeroToThree = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3);
            two.addChild(zeroToThree);
            zeroToThree.addChild(minuteFirstDigit);
            // The second digit must be 4-5
            fourToFive = new KeyboardNode(this, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
            two.addChild(fourToFive);
            // After 2 and 4 or 5 the two keys can only be hour 2 and the minute tens, so one
            // minute digit may follow: "2","4","5" parses as 2:45.
            fourToFive.addChild(minuteSecondDigit);
            // The first digit must be 3-9
            threeToNine = new KeyboardNode(this, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
                    KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9);
            rootKeyNode.addChild(threeToNine);
            // A first key of 3-9 can only be a one-digit hour, so the next key is the minute tens,
            // e.g. "9","3","0" is 9:30.
            threeToNine.addChild(minuteFirstDigit);
        } else {
            // In 12-hour view every branch may end with the AM/PM node, which completes the entry;
            // a first key of 1 allows hours 10-12 or hour 1 followed by minutes, while 2-9 is
            // always a one-digit hour. For example "1","3","5","PM" is 1:35 PM.
            KeyboardNode amPm, one, zeroToTwo, minuteTens, minuteOnes, sixToNine, threeToFive,
                    digitAfterThreeToFive, twoToNine, zeroToFive, digitAfterZeroToFive;
            // AM or PM completes the entry.
            amPm = new KeyboardNode(this, getAmPmKeyCode(AM), getAmPmKeyCode(PM));
            // The first digit is 1.
            one = new KeyboardNode(this, KeyEvent.KEYCODE_1);
            rootKeyNode.addChild(one);
            one.addChild(amPm);
            // After 1, the second digit may be 0-2.
            zeroToTwo = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2);
            one.addChild(zeroToTwo);
            zeroToTwo.addChild(amPm);
            // The first minute digit may be 0-5.
            minuteTens = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
            zeroToTwo.addChild(minuteTens);
            minuteTens.addChild(amPm);
            // The second minute digit may be 0-9.
            minuteOnes = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
                    KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9);
            minuteTens.addChild(minuteOnes);
            minuteOnes.addChild(amPm);
            // After 1 and 0-2, a third digit 6-9 ends the minutes.
            sixToNine = new KeyboardNode(this, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9);
            zeroToTwo.addChild(sixToNine);
            sixToNine.addChild(amPm);
            // After 1, the second digit may be 3-5.
            threeToFive = new KeyboardNode(this, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
                    KeyEvent.KEYCODE_5);
            one.addChild(threeToFive);
            // Followed by any digit 0-9.
            digitAfterThreeToFive = new KeyboardNode(this, KeyEvent.KEYCODE_0,
                    KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
                    KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
                    KeyEvent.KEYCODE_9);
            threeToFive.addChild(digitAfterThreeToFive);
            digitAfterThreeToFive.addChild(amPm);
            // The first digit may be 2-9.
            twoToNine = new KeyboardNode(this, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
                    KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9);
            rootKeyNode.addChild(twoToNine);
            twoToNine.addChild(amPm);
            // The first minute digit may be 0-5.
            zeroToFive = new KeyboardNode(this, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
            twoToNine.addChild(zeroToFive);
            // The second minute digit may be 0-9.
            digitAfterZeroToFive = new KeyboardNode(this, KeyEvent.KEYCODE_0,
                    KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
                    KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
                    KeyEvent.KEYCODE_9);
            zeroToFive.addChild(digitAfterZeroToFive);
            digitAfterZeroToFive.addChild(amPm);
        }
        // In keyboard mode the saved key list is restored and keyboard mode is re-entered with -1,
        // which adds no key and redraws the header from that list; this needs the tree and
        // placeholders built above.
        if (inKeyboardMode) {
            typedTimes = savedInstanceState.getIntegerArrayList(KEY_TYPED_TIMES);
            enterKeyboardMode(-1);
            hourView.invalidate();
        } else if (typedTimes == null) {
            typedTimes = new ArrayList<Integer>();
        }

        // Apply the theme to the picker.
        timePicker.setTheme(getActivity().getApplicationContext(), darkTheme);

        int backgroundColor = res
                .getColor(CommonUiColors.asus_commonui_white);
        int circleBackgroundColor = res.
                getColor(CommonUiColors.asus_commonui_circle_background);
        int lineBackgroundColor = res
                .getColor(CommonUiColors.asus_commonui_line_background);
        int textColor = res.
                getColor(CommonUiColors.asus_commonui_numbers_text_color);
        ColorStateList doneTextColor =
                res.getColorStateList(CommonUiColors.asus_commonui_done_text_color);
        int backgroundColorDark = res
                .getColor(CommonUiColors.asus_commonui_dark_gray);
        int grayColorDark = res.getColor(CommonUiColors.asus_commonui_light_gray);
        int lineBackgroundColorDark = res
                .getColor(CommonUiColors.asus_commonui_line_dark);
        ColorStateList doneTextColorDark =
                res.getColorStateList(CommonUiColors.asus_commonui_done_text_color_dark);
        int itemBackground = CommonUiDrawables.asus_commonui_item_background;
        int itemBackgroundDark = CommonUiDrawables.asus_commonui_item_background_dark;
        // The dark theme swaps each header, separator, line and button color for its dark variant;
        // on dark, the separator and AM/PM label take the background color resource.
        view.findViewById(CommonUiResourceIds.asus_commonui_gray_part).
                setBackgroundColor(darkTheme ? grayColorDark : circleBackgroundColor);
        view.findViewById(CommonUiResourceIds.asus_commonui_selected_time_view).
                setBackgroundColor(darkTheme ? backgroundColorDark : backgroundColor);
        ((TextView) view.findViewById(CommonUiResourceIds.asus_commonui_separator)).setTextColor(
                darkTheme ? backgroundColor : textColor);
        ((TextView) view.findViewById(CommonUiResourceIds.asus_commonui_ampm_label)).setTextColor(
                darkTheme ? backgroundColor : textColor);
        alarmHintView.setTextColor(unselectedColor);
        lineView.setBackgroundColor(darkTheme ? lineBackgroundColorDark : lineBackgroundColor);
        buttonDivider.setBackgroundColor(darkTheme ? lineBackgroundColorDark : lineBackgroundColor);
        doneButton.setTextColor(darkTheme ? doneTextColorDark : doneTextColor);
        mCancelButton.setTextColor(darkTheme ? doneTextColorDark : doneTextColor);
        doneButton.setBackgroundResource(darkTheme ? itemBackgroundDark : itemBackground);
        mCancelButton.setBackgroundResource(darkTheme ? itemBackgroundDark : itemBackground);

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Haptic feedback is stopped while paused and restarted on resume.
        haptics.unregister();
    }

    @Override
    public final void onResume() {
        super.onResume();
        haptics.register();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved if the view was never built; the picker's current time is saved rather
        // than the initial one, and the typed keys are saved only while keyboard mode is active.
        if (timePicker != null) {
            outState.putInt(KEY_HOUR_OF_DAY, timePicker.getHours());
            outState.putInt(KEY_MINUTE, timePicker.getMinutes());
            outState.putBoolean(KEY_IS_24_HOUR_VIEW, is24HourView);
            outState.putInt(KEY_CURRENT_ITEM_SHOWING, timePicker.getCurrentItemShowing());
            outState.putBoolean(KEY_IN_KB_MODE, inKeyboardMode);
            if (inKeyboardMode) {
                outState.putIntegerArrayList(KEY_TYPED_TIMES, typedTimes);
            }
            outState.putBoolean(KEY_DARK_THEME, darkTheme);
            outState.putBoolean(KEY_ALARM_HINT, alarmHint);
            outState.putInt(KEY_ALARM_DAY, alarmHintDay);
        }
    }

    /**
     * Forwards a vibration request to the haptic controller, which exists only once onCreateView
     * has run.
     */
    public final void tryVibrate() {
        haptics.vibrate();
    }

    /**
     * Called by the picker for updating the header display.
     */
    @Override
    public final void onValueSelected(int pickerIndex, int newValue, boolean autoAdvance) {
        // Hour changes update the header and may move on to the minute picker; auto-advance
        // happens only after setup, and then the announcement becomes, for example, "7. " followed
        // by selectMinutesText.
        if (pickerIndex == HOUR_INDEX) {
            updateHourDisplay(newValue, false);
            String announcement = String.format("%d", newValue);
            if (initialized && autoAdvance)
            {
                switchToItem(MINUTE_INDEX, true, true, false);
                announcement += ". " + selectMinutesText;
            } else {
                timePicker.setContentDescription(hourPickerDescription + ": " + newValue);
            }

            PickerUtils.tryAccessibilityAnnounce(timePicker, announcement);
        } else if (pickerIndex == MINUTE_INDEX) {
            setMinute(newValue);
            timePicker.setContentDescription(minutePickerDescription + ": " + newValue);
        } else if (pickerIndex == AMPM_INDEX) {
            updateAmPm(newValue);
        } else if (pickerIndex == ENABLE_PICKER_INDEX) {
            if (!isTypedTimeValid()) {
                typedTimes.clear();
            }
            exitKeyboardMode(true);
        }

        // Every selection recomputes the alarm hint from the picker's time, whichever item
        // changed.
        alarmHintView.setText(getTimeUntilText(timePicker.getHours(), timePicker.getMinutes(), alarmHintDay));
    }

    /**
     * 12-hour view shows hours 1-12 without padding (0 becomes 12, 13 becomes 1); 24-hour view
     * pads to two digits (7 becomes "07"). The label and its space twin always get the same text.
     */
    private void updateHourDisplay(int currentHour, boolean announce) {
        int displayHour = currentHour;
        String format;
        if (is24HourView) {
            format = "%02d";
        } else {
            format = "%d";
            displayHour = displayHour % 12;
            if (displayHour == 0) {
                displayHour = 12;
            }
        }
        String displayString = String.format(format, displayHour);
        hourView.setText(displayString);
        hourSpaceView.setText(displayString);
        if (announce) {
            PickerUtils.tryAccessibilityAnnounce(timePicker, displayString);
        }
    }

    private void setMinute(int newValue) {
        // A value of 60 is shown as 00; the text is always two digits in the default locale, e.g.
        // 5 becomes "05".
        if (newValue == 60) {
            newValue = 0;
        }
        String minText = String.format(Locale.getDefault(), "%02d", newValue);
        PickerUtils.tryAccessibilityAnnounce(timePicker, minText);
        minutesView.setText(minText);
        minutesSpaceView.setText(minText);
    }

    /**
     * Check if the typed time is complete. In 24-hour view the hour and minute must both
     * be entered and the minute must be below 60; in 12-hour view AM or PM must be typed.
     */
    final boolean isTypedTimeValid() {
        // In 24-hour view parseTypedTime sets the hour only from the third key onward: "1","2","3"
        // gives hour 1 and minute 23 and is valid, while "1","2" leaves hour at -1. 12-hour view
        // only needs an AM or PM key in the list.
        if (is24HourView) {
            int[] typedTime = parseTypedTime(null);
            // Use inclusive bounds for the min and exclusive bounds for the max.
            return typedTime[0] >= 0 && typedTime[1] >= 0
                    && typedTime[1] < 60;
        }
        // AM/PM is pushed on, so it's a valid time.
        return typedTimes.contains(getAmPmKeyCode(AM)) || typedTimes.contains(getAmPmKeyCode(PM));
    }

    /**
     * AM and PM key codes are looked up once and cached. The loop finds the first position where
     * the lowercased strings differ ("am" and "pm" differ at 0) and asks the virtual keyboard's
     * character map for the events that type both characters; with a down and up per character,
     * entries 0 and 2 are the key-down events. If nothing is found, both stay -1 and the next call
     * searches again; other arguments return -1.
     */
    final int getAmPmKeyCode(int amOrPm) {
        if (amKeyCode == -1 || pmKeyCode == -1) {
            // Find the first character in the AM/PM text that is unique.
            KeyCharacterMap kcm = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
            char amChar;
            char pmChar;
            for (int i = 0; i < Math.max(amString.length(), pmString.length()); i++) {
                amChar = amString.toLowerCase(Locale.getDefault()).charAt(i);
                pmChar = pmString.toLowerCase(Locale.getDefault()).charAt(i);
                if (amChar != pmChar) {
                    KeyEvent[] events = kcm.getEvents(new char[]{amChar, pmChar});
                    // There should be 4 events: a down and up for both amChar and
                    // pmChar.
                    if (events != null && events.length == 4) {
                        amKeyCode = events[0].getKeyCode();
                        pmKeyCode = events[2].getKeyCode();
                    } else {
                        Log.e(TAG, "Unable to find keycodes for AM and PM.");
                    }
                    break;
                }
            }
        }
        if (amOrPm == AM) {
            return amKeyCode;
        } else if (amOrPm == PM) {
            return pmKeyCode;
        }
        return -1;
    }

    /**
     * Get out of keyboard mode. If there is nothing in typedTimes, revert to
     * TimePicker's time.
     */
    final void exitKeyboardMode(boolean reselectTimePicker) {
        // A non-empty entry is parsed and written into the picker, with AM/PM in 12-hour view, and
        // the list is cleared; an empty entry leaves the picker's time untouched. Only with
        // reselectTimePicker is the header redrawn from the picker and touch input turned back on;
        // Enter passes false and then dismisses.
        inKeyboardMode = false;
        int[] input = null;
        if (!typedTimes.isEmpty()) {
            // Transfer the logic to the timePicker.
            input = parseTypedTime(null);
            timePicker.setTime(input[0], input[1]);
            if (!is24HourView) {
                timePicker.setAmOrPm(input[2]);
            }
            typedTimes.clear();
        }
        if (reselectTimePicker) {
            updateDisplay(false);
            timePicker.trySettingInputEnabled(true);
        }
    }

    /**
     * Reads the list from the end: the nearest digit is minute ones, then minute tens, hour ones,
     * hour tens, and slots without a key stay -1. For example 24-hour "1","2","3","4" gives {12,
     * 34, -1}, and 12-hour "1","2","0","0",AM gives {12, 0, AM}. When enteredZeros is given, it
     * flags a typed 0 in the hour or minute tens place.
     */
    private int[] parseTypedTime(Boolean[] enteredZeros) {
        int amOrPm = -1;
        int startIndex = 1;
        // A complete 12-hour entry ends with its AM/PM key, so startIndex 2 skips it;
        // isTypedTimeValid does not call back here in 12-hour view, so there is no recursion.
        if (!is24HourView && isTypedTimeValid()) {
            int keyCode = typedTimes.get(typedTimes.size() - 1);
            if (keyCode == getAmPmKeyCode(AM)) {
                amOrPm = AM;
            } else if (keyCode == getAmPmKeyCode(PM)) {
                amOrPm = PM;
            }
            startIndex = 2;
        }
        int minute = -1;
        int hour = -1;
        for (int i = startIndex; i <= typedTimes.size(); i++) {
            int val = keyCodeToDigit(typedTimes.get(typedTimes.size() - i));
            if (i == startIndex) {
                minute = val;
            } else if (i == startIndex + 1) {
                minute += 10 * val;
                if (enteredZeros != null && val == 0) {
                    enteredZeros[1] = true;
                }
            } else if (i == startIndex + 2) {
                hour = val;
            } else if (i == startIndex + 3) {
                hour += 10 * val;
                if (enteredZeros != null && val == 0) {
                    enteredZeros[0] = true;
                }
            }
        }
        return new int[]{hour, minute, amOrPm};
    }

    /**
     * Removes and returns the last key code, so the list must not be empty; Done is disabled as
     * soon as the rest is no longer a complete time, and only addTypedDigit enables it again.
     */
    final int removeLastTypedDigit() {
        int deleted = typedTimes.remove(typedTimes.size() - 1);
        if (!isTypedTimeValid()) {
            // Disable Done until the typed time is valid again.
            doneButton.setEnabled(false);
        }
        return deleted;
    }

    /**
     * Accepts a key only while the list has room and the whole list, new key included, is a path
     * from rootKeyNode; otherwise the key is removed again and false is returned. When a 12-hour
     * entry becomes complete with three keys or fewer, two KEYCODE_0 entries go before the AM/PM
     * key, so "7",AM becomes "7","0","0",AM and reads as 7:00; Done is then enabled.
     */
    final boolean addTypedDigit(int keyCode) {
        // Stop at four digits in 24-hour view, or once AM/PM has completed the entry
        // in 12-hour view.
        if (is24HourView && typedTimes.size() == 4 || !is24HourView && isTypedTimeValid()) {
            return false;
        }
        typedTimes.add(keyCode);
        // See if what they've entered is valid.
        KeyboardNode node = rootKeyNode;
        for (int digit : typedTimes) {
            node = node.getChild(digit);
            if (node == null) {
                removeLastTypedDigit();
                return false;
            }
        }

        int val = keyCodeToDigit(keyCode);
        PickerUtils.tryAccessibilityAnnounce(timePicker, String.format("%d", val));
        if (isTypedTimeValid()) {
            if (!is24HourView && typedTimes.size() <= 3) {
                // In 12-hour view, pad a short entry with two zeros before AM/PM
                // so it reads as whole hours.
                typedTimes.add(typedTimes.size() - 1, KeyEvent.KEYCODE_0);
                typedTimes.add(typedTimes.size() - 1, KeyEvent.KEYCODE_0);
            }
            doneButton.setEnabled(true);
        }
        return true;
    }

    /**
     * When pressing keys on an ime keyboard, which can't focus the radial picker (since it
     * isn't a touch interaction with expected accessibility support), we have to do the
     * work to focus and fill in the necessary pieces.
     */
    final void enterKeyboardMode(int digit) {
        // If the picker refuses to turn off touch input, keyboard mode is not entered. A digit of
        // -1, used on restore, adds no key; otherwise the mode starts only if the first key is
        // accepted, and Done stays disabled until a later key completes an entry.
        if (!timePicker.trySettingInputEnabled(false)) {
            return;
        }
        if (digit == -1 || addTypedDigit(digit)) {
            inKeyboardMode = true;
            doneButton.setEnabled(false);
            updateDisplay(false);
        }
    }

    /**
     * Switches the picker to the hour or minute item, sets its spoken description, colors the
     * chosen header label and pulses it between 85% and 110% of its size; with animateCircle the
     * pulse waits 300 ms. In 12-hour view the description uses hours % 12, e.g. 15 becomes 3.
     */
    final void switchToItem(int index, boolean withAnimation, boolean animateCircle, boolean announce) {
        timePicker.setCurrentItemShowing(index, withAnimation);

        TextView labelToAnimate;
        if (index == HOUR_INDEX) {
            int hours = timePicker.getHours();
            if (!is24HourView) {
                hours = hours % 12;
            }

            timePicker.setContentDescription(hourPickerDescription + ": " + hours);
            if (announce) {
                PickerUtils.tryAccessibilityAnnounce(timePicker, selectHoursText);
            }
            labelToAnimate = hourView;
        } else {
            int minutes = timePicker.getMinutes();
            timePicker.setContentDescription(minutePickerDescription + ": " + minutes);
            if (announce) {
                PickerUtils.tryAccessibilityAnnounce(timePicker, selectMinutesText);
            }
            labelToAnimate = minutesView;
        }

        int hourColor = (index == HOUR_INDEX) ? selectedColor : unselectedColor;
        int minuteColor = (index == MINUTE_INDEX) ? selectedColor : unselectedColor;
        hourView.setTextColor(hourColor);
        minutesView.setTextColor(minuteColor);

        ObjectAnimator pulseAnimator = PickerUtils.getPulseAnimator(labelToAnimate, .85f, 1.1f);
        if (animateCircle) {
            pulseAnimator.setStartDelay(PULSE_ANIMATOR_DELAY);
        }
        pulseAnimator.start();
    }

    /**
     * Builds the text telling how long it is until the given time, on the next matching
     * day when dayOffset is 0, otherwise dayOffset days from now.
     */
    final String getTimeUntilText(int hour, int minute, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);
        // Without an offset the target is today, or tomorrow when that time has passed or is the
        // current minute: at 22:30 a target of 07:00 moves to tomorrow.
        if (dayOffset == 0) {
            if (hour < currentHour ||
                (hour == currentHour && minute <= currentMinute)) {
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
        } else {
            c.add(Calendar.DAY_OF_YEAR, dayOffset);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // The difference is cut into whole days, hours and minutes with the seconds dropped: at
        // 22:30:15, a target of 07:00 the next day is 8 h 29 min 45 s, so d = 0, h = 8 and m = 29.
        // Each part becomes an empty string when zero, a singular string when one, or a plural
        // string with the count.
        long diff = c.getTimeInMillis() - System.currentTimeMillis();
        long hours = diff / DateUtils.HOUR_IN_MILLIS;
        long m = diff / DateUtils.MINUTE_IN_MILLIS % 60L;
        long d = hours / 24L;
        long h = hours % 24L;
        String day = d == 0 ? "" : d == 1 ? getString(CommonUiStrings.day) : getString(CommonUiStrings.days, Long.toString(d));
        String min = m == 0 ? "" : m == 1 ? getString(CommonUiStrings.minute) : getString(CommonUiStrings.minutes, Long.toString(m));
        String hou = h == 0 ? "" : h == 1 ? getString(CommonUiStrings.hour) : getString(CommonUiStrings.hours, Long.toString(h));
        // Bits: 1 = has days, 2 = has hours, 4 = has minutes.
        int formatIndex = 0;
        if (m > 0) {
            formatIndex = formatIndex | 4;
        }
        if (d > 0) {
            formatIndex = formatIndex | 1;
        }
        if (h > 0) {
            formatIndex = formatIndex | 2;
        }

        // The three bits pick one of eight format strings from the alarm_set array, which receives
        // the day, hour and minute texts in that order; the example above gives 2 | 4 = 6, and
        // all-zero parts use index 0.
        return String.format(getResources().getStringArray(CommonUiMisc.alarm_set)[formatIndex], day, hou, min);
    }

    /**
     * Update the hours, minutes, and AM/PM displays with the typed times. If the
     * typedTimes is empty, either show an empty display (filled with the
     * placeholder text), or update from the timepicker's values.
     *
     * @param allowEmptyDisplay Whether an empty typedTimes shows placeholders instead of
     *                          the timePicker's values.
     */
    final void updateDisplay(boolean allowEmptyDisplay) {
        if (!allowEmptyDisplay && typedTimes.isEmpty()) {
            // With nothing typed and no placeholders allowed, the header shows the picker's time
            // and current item again and Done is enabled.
            int hour = timePicker.getHours();
            int minute = timePicker.getMinutes();
            updateHourDisplay(hour, true);
            setMinute(minute);
            if (!is24HourView) {
                updateAmPm(hour < 12 ? AM : PM);
            }
            switchToItem(timePicker.getCurrentItemShowing(), true, true, true);
            doneButton.setEnabled(true);
        } else {
            // Typed values are drawn right-aligned: a slot with no keys shows the placeholder, and
            // a one-digit slot gets a leading space replaced by placeholderChar unless a 0 was
            // typed in its tens place. E.g. 24-hour "1","2","3" shows hour as placeholderChar plus
            // "1" and minute "23", and "0","5" shows minute "05".
            Boolean[] enteredZeros = {false, false};
            int[] values = parseTypedTime(enteredZeros);
            String hourFormat = enteredZeros[0] ? "%02d" : "%2d";
            String minuteFormat = enteredZeros[1] ? "%02d" : "%2d";
            String hourStr = (values[0] == -1) ? placeholder
                    : String.format(hourFormat, values[0]).replace(' ', placeholderChar);
            String minuteStr = (values[1] == -1) ? placeholder
                    : String.format(minuteFormat, values[1]).replace(' ', placeholderChar);
            hourView.setText(hourStr);
            hourSpaceView.setText(hourStr);
            hourView.setTextColor(unselectedColor);
            minutesView.setText(minuteStr);
            minutesSpaceView.setText(minuteStr);
            minutesView.setTextColor(unselectedColor);
            if (!is24HourView) {
                updateAmPm(values[2]);
            }
        }
    }

    /**
     * AM and PM set the label text, the spoken text and the hit area's description; any other
     * value, such as -1 from an entry without AM/PM, only shows the placeholder.
     */
    final void updateAmPm(int pickerIndex) {
        if (pickerIndex == AM) {
            amPmView.setText(amString);
            PickerUtils.tryAccessibilityAnnounce(timePicker, amString);
            amPmHitspace.setContentDescription(amString);
        } else if (pickerIndex == PM) {
            amPmView.setText(pmString);
            PickerUtils.tryAccessibilityAnnounce(timePicker, pmString);
            amPmHitspace.setContentDescription(pmString);
        } else {
            amPmView.setText(placeholder);
        }
    }

    /**
     * Takes the locale's AM and PM strings from DateFormatSymbols and replaces any longer than two
     * characters with "AM" or "PM"; strings of two characters or fewer are kept as they are.
     */
    public static String[] getAmPmStrings() {
        String[] oldAmPm = (new DateFormatSymbols()).getAmPmStrings();
        String[] newAmPm = new String[2];
        newAmPm[0] = oldAmPm[0].length() > 2 ? "AM" : oldAmPm[0];
        newAmPm[1] = oldAmPm[1].length() > 2 ? "PM" : oldAmPm[1];
        return newAmPm;
    }

    /**
     * Maps KeyEvent keycodes for numerical events (0-9) to the associated
     * digit.
     */
    static int keyCodeToDigit(int keyCode)
    {
        // Returns -1 for every other key code, the AM and PM keys included, so callers that format
        // a digit check for those keys first, as the delete handling does.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                return 0;
            case KeyEvent.KEYCODE_1:
                return 1;
            case KeyEvent.KEYCODE_2:
                return 2;
            case KeyEvent.KEYCODE_3:
                return 3;
            case KeyEvent.KEYCODE_4:
                return 4;
            case KeyEvent.KEYCODE_5:
                return 5;
            case KeyEvent.KEYCODE_6:
                return 6;
            case KeyEvent.KEYCODE_7:
                return 7;
            case KeyEvent.KEYCODE_8:
                return 8;
            case KeyEvent.KEYCODE_9:
                return 9;
            default:
                return -1;
        }
    }
}
