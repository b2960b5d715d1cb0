/*
 * Shows the battery care screen and keeps its controls in step with the power saver settings. The
 * layout depends on what the device supports. Smart-charging devices get a master switch and three
 * mode radios backed by PowerSaverManager's battery care mode. Lifespan-only devices work the mode
 * out from the scheduled-charging state and the persist.sys.extbatterylife property, and keep the
 * last chosen mode in the "BatteryCare" preferences. Other devices get a single scheduled-charging
 * switch. While resumed, the fragment listens for power state updates. The first update after each
 * onCreateView builds the figure pager, and every update refreshes the scheduled-charging summary
 * and the mode controls.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.SystemProperties;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.SchedulerAlarmTimeHelper;
import com.teltario.mobilemanager.widget.BatteryCareView;
import com.teltario.mobilemanager.widget.UsageTimelineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatteryCareFragment extends Fragment implements MobileManagerApplication.PowerStateListener {

    /**
     * Set once in onCreate from PowerSaverUtils; this flag and the one below choose which of the
     * three UI branches every method takes.
     */
    private boolean hasSmartCharging;
    private boolean hasBatteryLifespan;

    private View smartChargingLayout;
    private View scheduledChargingLayout;
    private View batteryLifespanLayout;

    private TextView batteryCareSwitchText;
    private TextView smartChargingTitle;
    private TextView smartChargingSummary;
    private TextView scheduledChargingTitle;
    private TextView scheduledChargingSummary;
    private TextView batteryLifespanTitle;
    private TextView batteryLifespanSummary;
    private RadioButton smartChargingRadio;
    private RadioButton scheduledChargingRadio;
    private RadioButton batteryLifespanRadio;
    private Switch batteryCareSwitch;
    private Switch scheduledChargingSwitch;
    private SharedPreferences preferences;
    private AlertDialog tipDialog;
    private boolean tipShown;
    /**
     * Set in onCreateView and cleared by the next onStateUpdated, so the pager and cached schedule
     * are rebuilt once per new view hierarchy rather than on every battery event.
     */
    private boolean needsRefresh;

    private ImageView dot1;
    private ImageView dot2;
    private ViewPager figurePager;

    /**
     * Status passed to batteryCareView when the timeline page exists; -1 is used when there is no
     * timeline.
     */
    private int currentStatus = -1;
    private ArrayList<View> pages;
    private BatteryCareView batteryCareView;

    /**
     * When the property is true, the timeline page is always added with empty lists, and the
     * status comes from a second debug property instead of the scheduled data.
     */
    private boolean debugEnabled = SystemProperties
            .getBoolean("persist.mobilemanager.powermaster.batterycare.debug", false);
    /**
     * Filled on refresh from PowerSaverManager (or empty in debug); read by hasScheduledCharging,
     * getNextScheduledTime and the timeline view.
     */
    private ArrayList<Long> scheduledTimes;
    private ArrayList<Integer> scheduledModes;

    private SchedulerAlarmTimeHelper schedule;
    private PowerSaverManager powerSaverManager;

    /**
     * Cached on refresh so later state updates can format the summary without re-reading the
     * manager; these fall back to the helper's defaults when the stored values are not positive.
     */
    private long scheduleStartMillis;
    private long scheduleEndMillis;

    /**
     * Field 0 selects the title color and 1 the summary color; enabled rows use theme resources,
     * disabled rows use fixed translucent colors, and any other field value yields opaque white.
     */
    private int getStateColor(boolean enabled, int field) {
        int color = 0xFFFFFFFF;
        Resources res = getActivity().getResources();
        int titleColorEnabled = res
                .getColor(R.color.list_modes_item_title_text_color);
        int summaryColorEnabled = res
                .getColor(R.color.list_modes_item_summary_text_color);
        switch (field) {
        case 0:
            color = enabled ? titleColorEnabled : 0x36212121;
            break;
        case 1:
            color = enabled ? summaryColorEnabled : 0x36797979;
            break;
        }
        return color;
    }

    // Modes: 1 = battery lifespan, 2 = scheduled charging, 3 = smart charging.
    private void updateModeRadios(int mode) {
        // Radios for features the device lacks are hidden, so only the radios that are shown get
        // updated; the scheduled radio is always set, so a mode of -1 simply unchecks everything.
        if (hasSmartCharging) {
            smartChargingRadio.setChecked(mode == 3);
        }
        scheduledChargingRadio.setChecked(mode == 2);
        if (hasBatteryLifespan) {
            batteryLifespanRadio.setChecked(mode == 1);
        }

    }

    /**
     * Only the figure view reflects the enabled state here; the settings themselves are written by
     * the callers.
     */
    private void applyBatteryCareState(boolean enable) {
        batteryCareView.setBatteryCareEnabled(enable);
    }

    /**
     * Despite its name, this clears the scheduler charging flag, and only when it is currently
     * set, so an already-off state is not written again.
     */
    private void stopSmartCharging() {
        if (powerSaverManager.getSchedulerChargingEnableState()) {
            powerSaverManager.updateSchedulerChargingEnableState(false);
        }
    }

    /**
     * The scheduled row is made unclickable rather than disabled, because its click opens the
     * schedule editor; the other rows use setEnabled.
     */
    private void updateViewsEnabled(boolean enable) {
        if (hasSmartCharging) {
            smartChargingTitle.setTextColor(getStateColor(enable, 0));
            smartChargingSummary.setTextColor(getStateColor(enable, 1));
            smartChargingLayout.setEnabled(enable);
            smartChargingRadio.setEnabled(enable);
        }

        scheduledChargingLayout.setClickable(enable);
        scheduledChargingTitle.setTextColor(getStateColor(enable, 0));
        scheduledChargingSummary.setTextColor(getStateColor(enable, 1));
        scheduledChargingRadio.setEnabled(enable);

        if (hasBatteryLifespan) {
            batteryLifespanTitle.setTextColor(getStateColor(enable, 0));
            batteryLifespanSummary.setTextColor(getStateColor(enable, 1));
            batteryLifespanLayout.setEnabled(enable);
            batteryLifespanRadio.setEnabled(enable);
        }
    }

    /**
     * Clears extended battery life only when the system property reads 1; any other value,
     * including the default 0, is treated as already off.
     */
    private void turnOffDoubleLife() {
        final int extBattery = SystemProperties.getInt(
                "persist.sys.extbatterylife", 0);
        if (extBattery == 1) {
            powerSaverManager.setExtBatteryLifeEnabled(false);
        }
    }

    /**
     * The isResumed guard keeps a dialog from being attached while the fragment is not in the
     * foreground; the dialog is kept in tipDialog so onPause can dismiss it.
     */
    private void showTipDialog() {
        if (!isResumed()) {
            return;
        }

        Context context = getActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.battery_care_tips_dialog_title);
        dialog.setMessage(R.string.battery_care_tips_dialog_text);
        dialog.setPositiveButton(android.R.string.ok, null);
        tipDialog = dialog.create();
        tipDialog.show();
    }

    /**
     * Replaces the whole container and adds the transaction to the back stack, so Back returns to
     * this screen, which then rebuilds its view and sets needsRefresh again.
     */
    private void openScheduledCharging() {
        if (!isResumed()) {
            return;
        }

        getActivity().getFragmentManager().beginTransaction()
                     .replace(R.id.container, new ScheduledChargingFragment())
                     .addToBackStack(null)
                     .commit();
    }

    /**
     * Reads the current state from the manager or the system property, then pushes it into the
     * switch, the row colors, the radios and the figure; it runs after every state update.
     */
    private void updateModeUi() {
        int mode = -1;
        boolean enableModeUi = false;
        if (hasSmartCharging) {
            mode = powerSaverManager.getBatteryCareMode();
            enableModeUi = powerSaverManager.getBatteryCareEnable();

            batteryCareSwitch.setChecked(enableModeUi);
            batteryCareSwitchText.setText(enableModeUi ?
                    R.string.switch_on_text : R.string.switch_off_text);

            updateViewsEnabled(enableModeUi);
            updateModeRadios(mode);
            applyBatteryCareState(enableModeUi);

        } else if (hasBatteryLifespan) {
            final boolean scheduledChargingEnabled = powerSaverManager
                    .getSchedulerChargingEnableState();
            final int extBatteryLife = SystemProperties.getInt(
                    "persist.sys.extbatterylife", 0);
            final boolean batteryLifespanEnabled = extBatteryLife == 1;

            if (scheduledChargingEnabled) {
                mode = 2;
            } else if (batteryLifespanEnabled) {
                mode = 1;
            }

            enableModeUi = mode != -1;
            if (!enableModeUi) {
                mode = preferences.getInt("mode", 2);
            } else {
                Editor editor = preferences.edit();
                editor.putInt("mode", mode);
                editor.apply();
            }

            batteryCareSwitch.setChecked(enableModeUi);
            batteryCareSwitchText.setText(enableModeUi ?
                    R.string.switch_on_text : R.string.switch_off_text);

            updateViewsEnabled(enableModeUi);
            updateModeRadios(mode);
            applyBatteryCareState(enableModeUi);
        } else {
            final boolean scheduledChargingEnabled = powerSaverManager
                    .getSchedulerChargingEnableState();
            scheduledChargingSwitch.setChecked(scheduledChargingEnabled);
            applyBatteryCareState(scheduledChargingEnabled);
        }
    }

    /**
     * Returns true if any scheduled time is non-negative or any mode entry equals 1; null or empty
     * lists count as no schedule, and this decides whether the timeline page and dots appear.
     */
    private boolean hasScheduledCharging() {
        final boolean hasScheduledTimes = scheduledTimes != null && scheduledTimes.size() > 0;
        final boolean hasScheduledModes = scheduledModes != null && scheduledModes.size() > 0;

        if (hasScheduledTimes) {
            for (Long time : scheduledTimes) {
                if (time >= 0) {
                    return true;
                }
            }
        }

        if (hasScheduledModes) {
            for (Integer level : scheduledModes) {
                if (level.intValue() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Walks the first 30 slots in order and returns 0 as soon as a slot's mode is 1, otherwise
     * that slot's time if it is non-negative. For example, modes [0,1,…] and times [-1,-1,…] give
     * 0 at slot 1. Both lists are indexed directly, so when non-empty they must hold at least 30
     * entries. The result is -1 when no slot qualifies.
     */
    private long getNextScheduledTime() {
        final boolean hasScheduledTimes = scheduledTimes != null && scheduledTimes.size() > 0;
        final boolean hasScheduledModes = scheduledModes != null && scheduledModes.size() > 0;

        if (hasScheduledTimes) {
            for (int i = 0; i < 30; ++i) {
                if (hasScheduledModes && scheduledModes.get(i).intValue() == 1) {
                    return 0;
                }
                if (scheduledTimes.get(i) >= 0) {
                    return scheduledTimes.get(i);
                }
            }
        }

        return -1;
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Called while registered between onResume and onPause, so getActivity is available here.
     */
    @Override
    public void onStateUpdated(BatteryEvent event) {
        Context context = getActivity();
        Resources res = context.getResources();

        if (needsRefresh) {
            needsRefresh = false;

            powerSaverManager = PowerSaverManager.getInstance(context.getApplicationContext());

            // Seeds the manager with the helper's start and due times when none are stored (value
            // of zero or less), so the summary and scheduler start from the defaults.
            final long schedStartTime = powerSaverManager.getSchedulerChargingStartTime();
            if (schedStartTime <= 0) {
                powerSaverManager.updateSchedulerChargingStartTime(schedule.getStartMillis());
            }

            final long schedEndTime = powerSaverManager.getSchedulerChargingDueTime();
            if (schedEndTime <= 0) {
                powerSaverManager.updateSchedulerChargingDueTime(schedule.getDueMillis());
            }

            scheduledTimes = debugEnabled ? new ArrayList<Long>()
                    : powerSaverManager.getScheduledCharging80DB();
            scheduledModes = debugEnabled ? new ArrayList<Integer>()
                    : powerSaverManager.getExtBatteryLifeFlag();

            // The timeline page and both pager dots appear only when there is scheduled data or
            // debug mode is on; otherwise the pager holds only the figure and the dots are hidden.
            final boolean hasTimelinePage = debugEnabled || hasScheduledCharging();
            final int visibility = hasTimelinePage ? View.VISIBLE : View.GONE;
            dot1.setVisibility(visibility);
            dot2.setVisibility(visibility);

            pages = new ArrayList<View>();
            pages.add(batteryCareView);
            if (hasTimelinePage) {
                final UsageTimelineView usageView = new UsageTimelineView(context);
                pages.add(usageView);
                usageView.setBatteryLevels(scheduledTimes, scheduledModes);
                // The status comes from the next scheduled slot classified by BatteryCareView, or
                // from the debug property when debugging.
                currentStatus = debugEnabled ? SystemProperties.getInt(
                        "persist.mobilemanager.powermaster.batterycare.status", -1)
                        : BatteryCareView.classifyLevel(getNextScheduledTime());
                batteryCareView.setStatus(currentStatus);

            } else {
                batteryCareView.setStatus(-1);
            }

            // A new adapter is set on every refresh because the page list may have gained or lost
            // the timeline page.
            figurePager.setAdapter(new FigurePagerAdapter(pages));

            final long startTime = powerSaverManager.getSchedulerChargingStartTime();
            final long dueTime = powerSaverManager.getSchedulerChargingDueTime();
            scheduleStartMillis = startTime <= 0 ? schedule.getStartMillis() : startTime;
            scheduleEndMillis = dueTime <= 0 ? schedule.getDueMillis() : dueTime;
        }

        // The summary is formatted on every update using the device's 12/24-hour time format and
        // the cached start and end millis.
        String startTime = DateFormat.getTimeFormat(context).format(
                new Date(scheduleStartMillis));
        String endTime = DateFormat.getTimeFormat(context).format(
                new Date(scheduleEndMillis));
        final CharSequence summary = res.getString(
                R.string.battery_care_scheduled_charging_short_description,
                startTime, endTime);
        scheduledChargingSummary.setText(summary);

        updateModeUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        getActivity().getActionBar().setTitle(R.string.battery_care_page_title);
    }

    /**
     * The capability flags and preferences are read before any view exists, because onCreateView
     * uses them to hide rows. batteryCareView is created here once, so the same view is reused
     * across view recreations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getActivity();
        hasBatteryLifespan = PowerSaverUtils.isMaxLayoutEnabled();
        hasSmartCharging = PowerSaverUtils.isSmartChargingEnabled(context);
        preferences = context.getSharedPreferences("BatteryCare", Context.MODE_PRIVATE);
        schedule = new SchedulerAlarmTimeHelper();
        // Called with the literal values 22, 0, 7, 0 before any state update, since onStateUpdated
        // falls back to this helper's start and due millis.
        schedule.resetAlarmIfNeeded(22, 0, 7, 0);

        batteryCareView = new BatteryCareView(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.battery_care, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Forces the next onStateUpdated to rebuild the pager and cached schedule for this new
        // view tree.
        needsRefresh = true;
        View view = inflater.inflate(R.layout.fragment_battery_care,
                container, false);

        Resources res = getActivity().getResources();

        dot1 = (ImageView) view.findViewById(R.id.dot1);
        dot2 = (ImageView) view.findViewById(R.id.dot2);
        final int dot1Color = res.getColor(R.color.fun_entry_pager_dot1);
        final int dot2Color = res.getColor(R.color.fun_entry_pager_dot2);
        dot1.setColorFilter(new LightingColorFilter(0xFFFFFFFF, dot1Color));
        dot2.setColorFilter(new LightingColorFilter(0xFFFFFFFF, dot2Color));

        figurePager = (ViewPager) view.findViewById(R.id.figurePager);
        figurePager.setCurrentItem(0);

        figurePager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Page 0 gives dot1 its own color and dot2 its own; any other page swaps the two
            // colors.
            @Override
            public void onPageSelected(int position) {
                dot1.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                        position == 0 ? dot1Color : dot2Color));
                dot2.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                        position == 0 ? dot2Color : dot1Color));
            }
        });

        batteryCareSwitchText = (TextView) view.findViewById(R.id.battery_care_switch_text);
        batteryCareSwitch = (Switch) view.findViewById(R.id.battery_care_switch);

        smartChargingLayout = view.findViewById(R.id.smart_charging);
        smartChargingTitle = (TextView) view.findViewById(R.id.smart_charging_title);
        smartChargingSummary = (TextView) view.findViewById(R.id.smart_charging_summary);
        smartChargingRadio = (RadioButton) view.findViewById(R.id.smart_charging_radio_btn);

        scheduledChargingLayout = view.findViewById(R.id.scheduled_charging_text_layout);
        scheduledChargingTitle = (TextView) view.findViewById(R.id.scheduled_charging_title);
        scheduledChargingSummary = (TextView) view.findViewById(R.id.scheduled_charging_summary);
        scheduledChargingSwitch = (Switch) view.findViewById(R.id.scheduled_charging_switch);
        scheduledChargingRadio = (RadioButton) view.findViewById(R.id.scheduled_charging_radio_btn);

        batteryLifespanLayout = view.findViewById(R.id.battery_lifespan);
        batteryLifespanTitle = (TextView) view.findViewById(R.id.battery_lifespan_title);
        batteryLifespanSummary = (TextView) view.findViewById(R.id.battery_lifespan_summary);
        batteryLifespanRadio = (RadioButton) view.findViewById(R.id.battery_lifespan_radio_btn);

        scheduledChargingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openScheduledCharging();
            }

        });

        // With smart charging, the switch only toggles the manager's enable flag. Otherwise,
        // enabling starts the saved mode: mode 1 turns off the scheduler and enables lifespan,
        // mode 2 turns off lifespan and enables the scheduler, and any other saved value enables
        // nothing. Disabling turns both off, but the radios keep showing the saved mode.
        batteryCareSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean enable = ((Switch) v).isChecked();
                batteryCareSwitchText.setText(enable ? R.string.switch_on_text
                        : R.string.switch_off_text);
                applyBatteryCareState(enable);
                updateViewsEnabled(enable);
                if (hasSmartCharging) {
                    powerSaverManager.setBatteryCareEnable(enable);
                } else {
                    int mode = -1;
                    if (enable) {
                        mode = preferences.getInt("mode", 2);
                        switch (mode) {
                        case 1:
                            stopSmartCharging();
                            powerSaverManager.setExtBatteryLifeEnabled(true);
                            break;
                        case 2:
                            turnOffDoubleLife();
                            powerSaverManager.updateSchedulerChargingEnableState(true);
                            break;
                        }
                    } else {
                        stopSmartCharging();
                        turnOffDoubleLife();
                        mode = preferences.getInt("mode", 2);
                    }
                    updateModeRadios(mode);
                }
            }
        });

        // Shared by the radio and its row; it returns early when mode 3 is already active, so no
        // switch is sent to the manager.
        OnClickListener onSmartChargingClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (powerSaverManager.getBatteryCareMode() == 3)
                    return;
                powerSaverManager.switchBatteryCareMode(3);
                updateModeRadios(3);
            }
        };

        smartChargingRadio.setOnClickListener(onSmartChargingClick);
        smartChargingLayout.setOnClickListener(onSmartChargingClick);

        scheduledChargingRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Smart-charging devices switch the manager's mode; others turn off lifespan,
                // enable the scheduler and save mode 2 so the master switch restores it later.
                if (hasSmartCharging) {
                    if (powerSaverManager.getBatteryCareMode() == 2)
                        return;
                    powerSaverManager.switchBatteryCareMode(2);
                } else {
                    if (powerSaverManager.getSchedulerChargingEnableState()) {
                        return;
                    }
                    turnOffDoubleLife();
                    powerSaverManager.updateSchedulerChargingEnableState(true);
                    Editor editor = preferences.edit();
                    editor.putInt("mode", 2);
                    editor.apply();
                }
                updateModeRadios(2);
            }

        });

        // Visible only when the device has no mode section; it writes the scheduler state directly
        // and updates the figure.
        scheduledChargingSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean enable = ((Switch) v).isChecked();
                powerSaverManager.updateSchedulerChargingEnableState(enable);
                applyBatteryCareState(enable);
            }
        });

        OnClickListener onBatteryLifespanClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the scheduled radio: the early return uses the system property on
                // non-smart devices, and saving mode 1 lets the master switch restore lifespan
                // later.
                if (hasSmartCharging) {
                    if (powerSaverManager.getBatteryCareMode() == 1)
                        return;
                    powerSaverManager.switchBatteryCareMode(1);
                } else {
                    final int extBattery = SystemProperties.getInt(
                            "persist.sys.extbatterylife", 0);
                    if (extBattery == 1) {
                        return;
                    }
                    stopSmartCharging();
                    powerSaverManager.setExtBatteryLifeEnabled(true);
                    Editor editor = preferences.edit();
                    editor.putInt("mode", 1);
                    editor.apply();
                }
                updateModeRadios(1);
            }
        };

        batteryLifespanRadio.setOnClickListener(onBatteryLifespanClick);
        batteryLifespanLayout.setOnClickListener(onBatteryLifespanClick);

        final View smartChargingDivider = view.findViewById(R.id.smart_charging_divider);
        final int smartChargingVisibility = hasSmartCharging ?
                View.VISIBLE : View.GONE;
        smartChargingLayout.setVisibility(smartChargingVisibility);
        smartChargingDivider.setVisibility(smartChargingVisibility);

        final View batteryLifespanDivider = view.findViewById(R.id.battery_lifespan_divider);
        final int batteryLifespanVisibility = hasBatteryLifespan ?
                View.VISIBLE : View.GONE;
        batteryLifespanLayout.setVisibility(batteryLifespanVisibility);
        batteryLifespanDivider.setVisibility(batteryLifespanVisibility);

        // The battery_care section and scheduled radio appear only when a mode section exists, and
        // the standalone switch only when it does not; this matches the branch updateModeUi takes.
        final boolean hasModeSection = hasSmartCharging || hasBatteryLifespan;
        final int batteryCareVisibility = hasModeSection ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.battery_care).setVisibility(batteryCareVisibility);
        scheduledChargingRadio.setVisibility(batteryCareVisibility);
        scheduledChargingSwitch.setVisibility(hasModeSection ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.item_tip:
            showTipDialog();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pairs with onResume: the listener is registered only while resumed, and any open tip dialog
     * is closed so it does not outlive the paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        MobileManagerApplication application = (MobileManagerApplication) getActivity()
                .getApplication();
        application.unregisterPowerStateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobileManagerApplication application = (MobileManagerApplication) getActivity()
                .getApplication();
        application.registerPowerStateListener(this);

        Bundle args = getArguments();
        // The tip opens at most once per fragment instance, and only when the launch arguments ask
        // for it.
        if (!tipShown && args != null && args.getBoolean("start_battery_care_tip", false)) {
            showTipDialog();
            tipShown = true;
        }
    }

    /**
     * Serves a fixed list of views. Because batteryCareView survives view recreation,
     * instantiateItem first detaches each page from any parent it still has; adding a view that
     * already has a parent would throw.
     */
    private class FigurePagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public FigurePagerAdapter(List<View> views) {
            pageViews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews.get(position);
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity comparison is enough.
            return view == object;
        }

    }
}
