/*
 * Shows and edits the mobile data policy for one network template. It covers the data on/off
 * switch, the restrict switch, a usage limit in MB or GB, a warning level as a percent of the
 * limit, the billing cycle day, and a manual correction of the counted usage. onCreate resolves
 * NetworkManager and the template from the "net_id" argument, and onCreateView wires the widgets.
 * onResume refreshes the policy and registers the application listener, the airplane-mode receiver
 * and the "mobile_data" observer. Once the service connects, updateData loads usage, limit and
 * warning into fields and widgets. Text watchers and the spinner keep the fields current, and
 * onPause writes them back through save before unregistering everything.
 */
package com.teltario.mobilemanager.net;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Registered with the application as a ServiceListener between onResume and onPause, so
 * onConnected only fires while the screen is in the foreground.
 */
public class DataRestrictSettings extends Fragment implements ServiceListener {

    /**
     * Spinner percentages offered for the warning level; the -1 entry is displayed as the disabled
     * string and yields a negative byte count, which save turns into WARNING_DISABLED.
     */
    private static final Integer[] DEFAULT_WARNING_VALUES = new Integer[] {
            -1, 60, 70, 80, 90
    };

    private View mDataEnablePanel;
    private Switch mDataEnabler;
    private Switch mDataRestrictSwitch;
    private TextView mUsageTotal;

    private EditText mEditorLimitText;
    private UnitSelector mLimitUnitSelector;
    private Spinner mWarningSelector;

    private CompoundButton mUnlimitEnabler;
    private TextView mEditorWarningText;
    private TextView mEditorCycleDayText;

    /**
     * Usage counted for the current cycle window; compared with mInputUsage in save to compute the
     * traffic adjustment.
     */
    private long mUsage;
    private NetworkManager mNetManager;
    private NetworkTemplate mTemplate;
    private int mCycleDay;
    private long mCycleStart;
    private long mCycleEnd;

    /**
     * Limit in bytes, updated from the limit text box as limit text times mLimitUnit.
     */
    private long mLimitBytes;
    /**
     * Byte multiplier for the limit text: 1048576 for MB or 1073741824 for GB.
     */
    private long mLimitUnit;
    /**
     * Sorted copy of the spinner entries whose indices match the adapter positions, so a selected
     * position maps straight to a percent.
     */
    private ArrayList<Integer> mWarningValues;
    private long mWarningBytes;
    /**
     * Usage typed by the user in bytes; reset to mUsage whenever usage is reloaded, so the
     * adjustment is zero until the field is edited.
     */
    private long mInputUsage;
    private long mUsageUnit;
    private UnitSelector mUsageUnitSelector;
    private boolean mShowDataEnabler = true;

    /**
     * Network id from the arguments, defaulting to 1, used to pick the NetworkTemplate.
     */
    private int mNetId = 1;

    private ContentObserver mDataEnableObserver;

    /**
     * Time zone the {@link #mCycleDay} started in.
     */
    private String mCycleTz = new Time().timezone;

    private IMobileManager mService;

    MobileManagerAnalytics mAnalytics;

    /**
     * Converts the selected percent into bytes of the current limit, e.g. 80 on a 2 GB limit gives
     * 1717986918; the -1 entry gives a negative value.
     */
    private long getWarningFromSelector() {
        long selectedWarningBytes = mWarningBytes;
        int position = mWarningSelector.getSelectedItemPosition();
        float selectedWarningPct = mWarningValues.get(position) / 100f;
        selectedWarningBytes = (long) (mLimitBytes * selectedWarningPct);

        return selectedWarningBytes;
    }

    /**
     * Shared listener that the observer reattaches after syncing the data switch; it writes the
     * user's toggle through to NetworkManager.
     */
    private CompoundButton.OnCheckedChangeListener mDataSwitchChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mNetManager.setMobileDataEnabled(isChecked);
                }
            };

    /**
     * Only sets the action bar title; needs an activity that has an action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle(R.string.net_policy_cellular_data_restrict_label);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Requires an arguments bundle; a missing "net_id" key falls back to network 1.
        mNetId = args.getInt("net_id", 1);
        final Context context = getActivity();
        mNetManager = NetworkManager.getInstance(context);

        mTemplate = NetworkManager.getTemplate(context, mNetId);

        mAnalytics = MobileManagerAnalytics.getInstance(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view each time the fragment becomes visible.
        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER)
                .sendView("SetDataLimit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.net_policy_restrict, container, false);

        final TextView cellularDataRestrictLabel = (TextView)view
                .findViewById(R.id.cellularDataRestrictLabel);
        // Selecting the labels lets a marquee-ellipsized TextView scroll its text.
        cellularDataRestrictLabel.setSelected(true);
        final TextView dataLimitLabel = (TextView)view.findViewById(R.id.cellularDataLimitLabel);
        dataLimitLabel.setSelected(true);
        final TextView dataWarningLabel = (TextView)view.findViewById(
                R.id.cellularDataWarningLabel);
        dataWarningLabel.setSelected(true);
        final TextView cycleLabel = (TextView)view.findViewById(R.id.cycleDateLabel);
        cycleLabel.setSelected(true);
        mDataEnablePanel = view.findViewById(R.id.cellularDataPanel);
        AvailableFunctionChecker functionChecker = new AvailableFunctionChecker(view.getContext());
        // The usage editor is only editable when this function check passes; otherwise the usage
        // can be shown but not corrected.
        boolean isDataUsage2Available = functionChecker.isDataUsage2Available();

        mDataEnabler = (Switch)view.findViewById(R.id.cellularDataSwitch);
        mEditorLimitText = (EditText)view.findViewById(R.id.cellularDataLimitText);
        Context context = view.getContext();
        final ToggleButton limitMbToggle = (ToggleButton)view.findViewById(R.id.limitMbToggle);
        final ToggleButton limitGbToggle = (ToggleButton)view.findViewById(R.id.limitGbToggle);
        mLimitUnitSelector = new UnitSelector(limitMbToggle, limitGbToggle);

        // unit 0 is MB, unit 1 is GB
        mLimitUnitSelector.setUnitSelectedListener(
                new UnitSelector.OnUnitSelectedListener() {
                    @Override
                    public void onUnitSelected(int unit) {
                        if (unit == 0) {
                            mLimitUnit = 1048576L;
                        } else if (unit == 1) {
                            mLimitUnit = 1073741824L;
                        }
                        refreshLimitValue();
                    }
                });

        mWarningSelector = (Spinner)view.findViewById(R.id.cellularDataWarningSelector);
        mEditorWarningText = (TextView)view.findViewById(R.id.cellularDataWarningText);
        mUnlimitEnabler = (CompoundButton)view.findViewById(R.id.unlimitEnabler);
        View cycleDay = view.findViewById(R.id.cellularDataCycleDay);
        // Opens the cycle-day dialog with this fragment as target so the dialog can call
        // setPolicyCycleDay and updateDataUsage.
        cycleDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CycleEditorFragment.show(DataRestrictSettings.this);
            }
        });
        mEditorCycleDayText = (TextView)view.findViewById(R.id.cellularDataCycleDayText);

        mUsageTotal = (TextView)view.findViewById(R.id.usageEditor);
        mUsageTotal.setEnabled(isDataUsage2Available);
        mUsageTotal.setFocusable(isDataUsage2Available);
        final ToggleButton usageMbToggle = (ToggleButton)view.findViewById(R.id.usageMbToggle);
        final ToggleButton usageGbToggle = (ToggleButton)view.findViewById(R.id.usageGbToggle);
        mUsageUnitSelector = new UnitSelector(usageMbToggle, usageGbToggle);
        // Same MB/GB scheme as the limit selector, applied to the editable usage total.
        mUsageUnitSelector.setUnitSelectedListener(
                new UnitSelector.OnUnitSelectedListener() {

                    @Override
                    public void onUnitSelected(int unit) {
                        if (unit == 0) {
                            mUsageUnit = 1048576L;
                        } else if (unit == 1) {
                            mUsageUnit = 1073741824L;
                        }
                        refreshUsageValue();
                    }
                });

        mDataRestrictSwitch = (Switch)view.findViewById(R.id.cellularDataRestrictSwitch);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving happens before the listeners are removed, so the values the user left on screen
        // are written on every pause.
        save();
        // Don't listen again until next onResume()
        final MobileManagerApplication application = (MobileManagerApplication)getActivity().getApplication();
        application.removeListener(this);
        application.unregisterReceiver(mAirplaneModeListener);
        // The observer is rebuilt on each onResume, so it has to be unregistered here to avoid a
        // stale registration.
        application.getContentResolver().unregisterContentObserver(mDataEnableObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads policies before the service callback or updateEnabler read them.
        mNetManager.refreshPolicy();
        final MobileManagerApplication application = (MobileManagerApplication)getActivity().getApplication();
        application.addListener(this);
        updateEnabler();
        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        application.registerReceiver(mAirplaneModeListener, filter);
        // Watches the global "mobile_data" setting so the switch follows changes made elsewhere;
        // callbacks run on the main looper.
        mDataEnableObserver = new ContentObserver(new Handler(application.getMainLooper())) {

            @Override
            public void onChange(boolean selfChange) {
                if (mDataEnabler == null) {
                    return;
                }
                // If the service is not connected yet, the call throws and is only logged, leaving
                // the switch unchanged.
                try {
                    boolean enabled = mService.isMobileDataEnabled();
                    // The listener is detached while setting the state so the programmatic change
                    // is not written back as a user toggle.
                    mDataEnabler.setOnCheckedChangeListener(null);
                    mDataEnabler.setChecked(enabled);
                    mDataEnabler.setOnCheckedChangeListener(mDataSwitchChangeListener);
                } catch (Exception e) {
                    Log.w("DataRestrictSettings", "Check mobile data enabled failed, err: "
                            + e.getMessage());
                }
            }
        };
        // The second argument set to true also delivers changes for descendant URIs of the
        // setting.
        application.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("mobile_data"), true, mDataEnableObserver);
    }

    /**
     * Entry point for loading the screen data; nothing is filled in until the service connects.
     */
    @Override
    public void onConnected(IMobileManager service) {
        mService = service;
        updateData();
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    /**
     * With the restrict switch off, both limit and warning are cleared. With it on, a positive
     * limit is written first, passing whether unlimited is off; if unlimited is checked, the limit
     * is then replaced by LIMIT_DISABLED. Finally the typed usage minus the counted usage is sent
     * as a traffic adjustment, e.g. typing 1.5 GB over a counted 1 GB adds 536870912 bytes.
     */
    private void save() {
        if (mDataRestrictSwitch.isChecked()) {
            // A zero or negative limit leaves the stored limit untouched.
            if (mLimitBytes > 0) {
                // only update limit if set
                mNetManager.setUsageLimit(mTemplate, mLimitBytes, !mUnlimitEnabler.isChecked());
                if (mUnlimitEnabler.isChecked()) {
                    // unlimit policy, clear limit bytes
                    mNetManager.setUsageLimit(mTemplate, NetworkPolicy.LIMIT_DISABLED, true);
                }
            }
            long selectedWarningBytes = getWarningFromSelector();
            // The disabled spinner entry (-1) and a zero limit both land in the else branch.
            if (selectedWarningBytes > 0) {
                mNetManager.setUsageWarning(mTemplate, selectedWarningBytes, true);
            } else {
                mNetManager.setUsageWarning(mTemplate, NetworkPolicy.WARNING_DISABLED, true);
            }
        } else {
            mNetManager.setUsageLimit(mTemplate, NetworkPolicy.LIMIT_DISABLED, true);
            mNetManager.setUsageWarning(mTemplate, NetworkPolicy.WARNING_DISABLED, true);
        }

        try {
            long adjust = mInputUsage - mUsage;
            mNetManager.addTrafficAdjust(mTemplate, adjust);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Non-positive days are ignored; the dialog's picker only produces 1 to 31. Saves first, then
     * mirrors the day and zone into the text and fields.
     */
    final void setPolicyCycleDay(int cycleDay, String cycleTimezone) {
        if (cycleDay > 0) {
            // set cycle day
            mNetManager.setCycleDay(mTemplate, cycleDay, cycleTimezone);
            mEditorCycleDayText.setText(Integer.toString(cycleDay));
            mCycleDay = cycleDay;
            mCycleTz = cycleTimezone;
        }
    }

    /**
     * Order matters: usage and cycle window first, then the traffic package check, then the limit
     * and warning fields that use the refreshed policy.
     */
    private void updateData() {
        updateDataUsage();
        reevaluateTrafficPackage();
        updateDataLimit();
    }

    private void updateDataLimit() {
        final Context context = getActivity();

        // The return value is not used here.
        mNetManager.hasPolicyLimit(mTemplate);

        mLimitBytes = mNetManager.getEffectiveUsageLimit(mTemplate);

        // Picks the display unit from the size, e.g. 2147483648 bytes shows as 2 GB while
        // 524288000 bytes shows as 500 MB.
        if (mLimitBytes >= 1073741824L) {
            mLimitUnit = 1073741824L;
        } else {
            mLimitUnit = 1048576L;
        }

        long systemWarningBytes = 0;
        long limitWarningBytes = mNetManager.getUsageWarning(mTemplate);
        mWarningBytes = mNetManager.getPolicyWarning(mTemplate);
        // With no policy warning (-1) and the usage warning at -2, the warning defaults to 90% of
        // the limit, e.g. 966367641 bytes for a 1 GB limit.
        if (mWarningBytes == -1L && limitWarningBytes == -2L) {
            // default is 90%
            systemWarningBytes = (long) (mLimitBytes * 0.9f);
            mWarningBytes = systemWarningBytes;
        }

        mLimitUnitSelector.setUnit(mLimitUnit == 1048576L ? 0 : 1);

        // Float division: a 1.5 GB warning on a 2 GB limit gives 75. With a zero limit a positive
        // warning becomes Integer.MAX_VALUE and is capped to 90, and a zero warning gives NaN,
        // which casts to 0.
        Integer warningPct = (int) (100 * mWarningBytes / (float) (mLimitBytes));
        if (warningPct > 90) {
            // At most is 90%
            warningPct = 90;
        }

        // A TreeSet merges a percent already present and keeps ascending order, e.g. 75 yields -1,
        // 60, 70, 75, 80, 90 with 75 at index 3.
        final SortedSet<Integer> warningValues = new TreeSet<Integer>();
        Collections.addAll(warningValues, DEFAULT_WARNING_VALUES);
        // A zero or negative percent adds no entry and leaves the selection at index 0, the
        // disabled entry.
        if (warningPct > 0) {
            warningValues.add(warningPct);
        }
        mWarningValues = new ArrayList<Integer>(warningValues);

        final ArrayAdapter<String> warningAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item);

        int iworkWarningPct = 0;
        int selectedIndex = 0;
        // Builds the labels in the same order as mWarningValues and records the index of the
        // current percent for the initial selection.
        for (Integer warningValue : warningValues) {
            if (warningValue == NetworkPolicy.WARNING_DISABLED) {
                warningAdapter.add(context.getString(R.string.disabled));
            } else {
                warningAdapter.add(warningValue + " %");
            }
            if (warningValue == warningPct) {
                selectedIndex = iworkWarningPct;
            }
            iworkWarningPct++;
        }
        warningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mWarningSelector.setAdapter(warningAdapter);

        // The selection is set before the listener is attached; refreshWarningValue is called
        // explicitly below instead.
        mWarningSelector.setSelection(selectedIndex);

        mWarningSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshWarningValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The cycle day comes from the template's policy and is shown as a plain number.
        mCycleDay = mNetManager.getCycleDay(mTemplate);

        mEditorCycleDayText.setText(Integer.toString(mCycleDay));

        // These refreshes do nothing unless the fragment is resumed, but the fields above are
        // updated either way.
        refreshLimitValue();
        refreshWarningValue();
        refreshUnlimitState();
        refreshRestrictState();
    }

    /**
     * Defaults to the four weeks ending one millisecond after now. With a policy, the window runs
     * from the last cycle boundary to the next boundary after now. The counted bytes seed both
     * mUsage and mInputUsage, and the usage unit is chosen with the same 1 GB threshold as the
     * limit.
     */
    final void updateDataUsage() {
        NetworkPolicy policy = null;
        policy = mNetManager.getPolicy(mTemplate);

        // total things up
        final long now = System.currentTimeMillis();
        final long historyEnd = now + 1;

        // default to the last four weeks
        mCycleEnd = historyEnd;
        mCycleStart = mCycleEnd - (DateUtils.WEEK_IN_MILLIS * 4);

        if (policy != null) {
            mCycleEnd = com.teltario.mobilemanager.firewall.NetworkManager.computeNextCycleBoundary(historyEnd, policy);
            mCycleStart = com.teltario.mobilemanager.firewall.NetworkManager.computeLastCycleBoundary(mCycleEnd, policy);
        }

        final Context context = getActivity();
        Resources res = context.getResources();

        mUsage = mNetManager.getUsageBytes(mTemplate, mCycleStart, mCycleEnd);
        mInputUsage = mUsage;

        if (mUsage >= 1073741824L) {
            mUsageUnit = 1073741824L;
        } else {
            mUsageUnit = 1048576L;
        }

        mUsageUnitSelector.setUnit(mUsageUnit == 1048576L ? 0 : 1);

    }

    private void updateEnabler() {
        // Sets the initial switch state and enables it only outside airplane mode; later airplane
        // changes arrive through mAirplaneModeListener.
        boolean enable = mNetManager.isMobileDataEnabled();
        mDataEnabler.setOnCheckedChangeListener(null);
        mDataEnabler.setChecked(enable);
        mDataEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNetManager.setMobileDataEnabled(isChecked);
            }
        });
        boolean onAirplaneMode = Settings.Global.getInt(
                getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        mDataEnabler.setEnabled(!onAirplaneMode);
    }

    /**
     * Turns the traffic package off when the raw system limit is at most the package size, e.g. a
     * 1 GB limit with a 2 GB package; equal sizes also disable it.
     */
    private void reevaluateTrafficPackage() {
        final Context context = getActivity();

        boolean packageInUse = mNetManager.isTrafficPackageEnabled(mTemplate);
        long trafficPackage = mNetManager.getTrafficPackageBytes(mTemplate);
        long systemLimitBytes = mNetManager.getRawLimit(mTemplate);

        // disable the traffic package once the system limit does not exceed it
        if (systemLimitBytes <= trafficPackage) {
            mNetManager.setTrafficPackageEnabled(mTemplate, false);
        }
    }

    private TextWatcher mLimitTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Unparseable text such as an empty field keeps the previous mLimitBytes, while the
        // warning label is still recomputed.
        @Override
        public void afterTextChanged(Editable s) {
            // update value and refresh warning text
            try {
                mLimitBytes = (long)(Float.parseFloat(s.toString()) * mLimitUnit);
            } catch (Exception expiontion) {
            }
            refreshWarningValue();
        }
    };

    private TextWatcher mUsageTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Unparseable text keeps the previous mInputUsage, so save adjusts by the last valid
        // value.
        @Override
        public void afterTextChanged(Editable s) {
            // update value
            try {
                mInputUsage = (long)(Float.parseFloat(s.toString()) * mUsageUnit);
            } catch (Exception expiontion) {
            }
        }
    };

    /**
     * The watcher is removed during setText so rewriting the field does not re-parse it into
     * mLimitBytes; negative limits display as 0.
     */
    private void refreshLimitValue() {
        if (!isResumed()) {
            return;
        }

        mEditorLimitText.removeTextChangedListener(mLimitTextWatcher);
        float limitValue = mLimitBytes / (float)mLimitUnit;
        mEditorLimitText.setText(NetworkManager
                .formatDecimal(limitValue > 0 ? limitValue : 0));
        mEditorLimitText.addTextChangedListener(mLimitTextWatcher);
    }

    /**
     * Unlike the other refreshes this runs even when not resumed; toggling the switch writes the
     * data plan state right away rather than in save.
     */
    private void refreshRestrictState() {
        mDataRestrictSwitch.setOnCheckedChangeListener(null);
        mDataRestrictSwitch.setChecked(mNetManager.isDataPlanEnabled(mTemplate));
        mDataRestrictSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mNetManager.setDataPlanEnabled(mTemplate, isChecked);
                    }
                });
    }

    /**
     * The checked state is restored without firing the listener; user toggles are written
     * immediately and are also read by save.
     */
    private void refreshUnlimitState() {
        if (!isResumed()) {
            return;
        }
        mUnlimitEnabler.setOnCheckedChangeListener(null);
        mUnlimitEnabler.setChecked(mNetManager.isUsageUnlimited(mTemplate));
        mUnlimitEnabler
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mNetManager.setUsageUnlimit(mTemplate, isChecked);
                    }
                });
    }

    /**
     * Shows mInputUsage in the chosen unit with the watcher detached, so switching units does not
     * change the stored byte value.
     */
    private void refreshUsageValue() {
        if (!isResumed()) {
            return;
        }
        mUsageTotal.removeTextChangedListener(mUsageTextWatcher);
        float usageValue = mInputUsage / (float)mUsageUnit;
        mUsageTotal.setText(NetworkManager
                .formatDecimal(usageValue > 0 ? usageValue : 0));
        mUsageTotal.addTextChangedListener(mUsageTextWatcher);
    }

    /**
     * Uses integer arithmetic on bytes, e.g. 90 on 1073741824 gives 966367641, formatted by
     * Formatter.formatFileSize. A negative result or any lookup failure leaves the label blank.
     */
    private void refreshWarningValue() {
        if (!isResumed()) {
            return;
        }
        long selectedWarningBytes = 0;
        try {
            int position = mWarningSelector.getSelectedItemPosition();
            Integer selectedWarningPct = mWarningValues.get(position);
            selectedWarningBytes = mLimitBytes * selectedWarningPct / 100;
        } catch (Exception expiontion) {
        }
        mEditorWarningText.setText(selectedWarningBytes > 0 ?
                Formatter.formatFileSize(getActivity(), selectedWarningBytes) : "");
    }

    private BroadcastReceiver mAirplaneModeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDataEnabler == null) {
                return;
            }
            // The "state" extra is true when airplane mode turns on, which disables the data
            // switch.
            boolean enable = intent.getBooleanExtra("state", false);
            mDataEnabler.setEnabled(!enable);
        }
    };

    /**
     * Dialog to edit {@link NetworkPolicy#cycleDay}.
     */
    public static class CycleEditorFragment extends DialogFragment {

        /**
         * Does nothing if the parent is not attached. The template travels in the arguments, and
         * the parent is set as target fragment for the callback.
         */
        public static void show(DataRestrictSettings parent) {
            if (!parent.isAdded())
                return;

            final Bundle args = new Bundle();
            args.putParcelable("template", parent.mTemplate);

            final CycleEditorFragment dialog = new CycleEditorFragment();
            dialog.setArguments(args);
            dialog.setTargetFragment(parent, 0);
            dialog.show(parent.getFragmentManager(), "cycleEditor");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = getActivity();
            final DataRestrictSettings target = (DataRestrictSettings)getTargetFragment();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            final LayoutInflater dialogInflater = LayoutInflater.from(builder.getContext());
            final View view = dialogInflater.inflate(R.layout.net_policy_cycle_editor,
                    (ViewGroup)getView(), false);

            final NumberPicker cycleDayPicker = (NumberPicker)view.findViewById(R.id.cycleDay);
            // The current day is read from NetworkManager for the template rather than from the
            // parent's fields.
            final NetworkTemplate template = getArguments().getParcelable("template");
            // Initialize state of interactive widgets
            final NetworkManager netmanager = NetworkManager.getInstance(context);
            final int cycleDay = netmanager.getCycleDay(template);

            // Days are limited to 1 to 31 and the wheel wraps, so a confirmed value always passes
            // the positive check in setPolicyCycleDay.
            cycleDayPicker.setMinValue(1);
            cycleDayPicker.setMaxValue(31);

            cycleDayPicker.setValue(cycleDay);
            cycleDayPicker.setWrapSelectorWheel(true);

            builder.setTitle(R.string.net_policy_cycle_editor_title);

            builder.setView(view);
            builder.setPositiveButton(R.string.net_policy_cycle_editor_positive,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // clear focus to finish pending text edits
                            cycleDayPicker.clearFocus();

                            final int cycleDay = cycleDayPicker.getValue();
                            // The cycle is stored in the device's current default time zone.
                            final String cycleTimezone = new Time().timezone;

                            target.setPolicyCycleDay(cycleDay, cycleTimezone);
                            // Recomputes the cycle window and usage after the new day is saved.
                            target.updateDataUsage();
                        }
                    });

            return builder.create();
        }
    }

}
