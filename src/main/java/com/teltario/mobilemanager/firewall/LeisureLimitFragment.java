/*
 * Screen for editing one network's leisure-time data limit: an on/off switch, a byte limit shown
 * in units of 1024*1024 or 1024*1024*1024 bytes, and a start and end time of day. The network
 * comes from the "net_id" argument in onCreate, and the policy is loaded in onConnected, which
 * relies on policyManager having been set in onActivityCreated. The helper listener classes edit
 * the shared policy, unitSize and mCalendar fields and call back into updateTotal and
 * updateTimeTexts. The switch and the times are saved through NetworkManager.setLeisurePolicy as
 * soon as they change, while a typed limit is only saved in onPause.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;

import java.util.Calendar;

public final class LeisureLimitFragment extends Fragment implements
        ServiceListener {
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.net_policy_title);
        // policyManager is set here, before onResume registers for service callbacks, so
        // onConnected can use it.
        policyManager = NetworkManager.getInstance(activity);
    }

    @Override
    public final void onConnected(IMobileManager service) {
        this.service = service;
        getActivity();
        // Wraps the stored policy in a new LeisureLimitInfo; the listener classes change this
        // object in place, and it is what onPause saves.
        policy = new LeisureLimitInfo(policyManager
                .getLeisurePolicy(networkTemplate));
        // The listener is detached while the stored state is applied, so the programmatic
        // setChecked does not write the policy back through EnabledCheckListener.
        enabledSwitch.setOnCheckedChangeListener(null);
        enabledSwitch.setChecked(policy.enabled);
        enabledSwitch.setOnCheckedChangeListener(new EnabledCheckListener(this));
        // Chooses the display unit: limits of at least 1 GiB are shown in GiB and all others in
        // MiB, e.g. 1610612736 bytes gives unitSize 1073741824 and a shown total of 1.5.
        if (policy.limit >= 1024 * 1024 * 1024) {
            unitSize = 1024 * 1024 * 1024;
        } else {
            unitSize = 1024 * 1024;
        }
        updateTotal();
        // Spinner index 0 stands for the 1024*1024 unit and index 1 for the 1024*1024*1024 unit,
        // the same mapping UnitSelectedListener uses.
        unitSpinner.setSelection(unitSize == 1024 * 1024 ? 0 : 1);
        updateTimeTexts();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to network id 1 when the argument is absent.
        this.netId = bundle.getInt("net_id", 1);
        networkTemplate = NetworkManager.buildNetworkTemplate(getActivity(),
                this.netId);
        return;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_policy_leisure_limit,
                container, false);
        totalText = (TextView) view.findViewById(R.id.leisureTimeTotalText);
        ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter
                .createFromResource(view.getContext(), R.array.unit,
                        android.R.layout.simple_spinner_item);
        unitAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner = ((Spinner) view.findViewById(R.id.limitUnitSelector));
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(new UnitSelectedListener(this));
        startTimeText = (TextView) view.findViewById(R.id.leisureLimitStartText);
        endTimeText = (TextView) view.findViewById(R.id.leisureLimitEndText);
        enabledSwitch = ((Switch) view.findViewById(R.id.leisureLimitSwitch));
        TimeClickListener timeClick = new TimeClickListener(this);
        view.findViewById(R.id.leisureLimitStartBtn).setOnClickListener(
                timeClick);
        view.findViewById(R.id.leisureLimitEndBtn).setOnClickListener(timeClick);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves the whole policy, including a limit typed into totalText, because TotalTextWatcher
        // only updates the in-memory field.
        policyManager.setLeisurePolicy(networkTemplate, policy);
        ((MobileManagerApplication) getActivity().getApplication())
                .removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public final void onServiceDisconnected() {
        service = null;
    }

    /**
     * Renders the start and end times in the device's time format by using mCalendar, which is
     * reused and only has its hour and minute overwritten.
     */
    final void updateTimeTexts() {
        Context context = getActivity();
        // 11 = Calendar.HOUR_OF_DAY, 12 = Calendar.MINUTE
        mCalendar.set(11, policy.startHour);
        mCalendar.set(12, policy.startMinute);
        java.text.DateFormat df = android.text.format.DateFormat
                .getTimeFormat(context);
        String startTimeString = df.format(Long.valueOf(mCalendar
                .getTimeInMillis()));
        startTimeText.setText(startTimeString);
        mCalendar.set(11, policy.endHour);
        mCalendar.set(12, policy.endMinute);
        df = android.text.format.DateFormat.getTimeFormat(context);
        String endTimeString = df.format(Long.valueOf(mCalendar
                .getTimeInMillis()));
        // An end time before the start time means the period ends on the next day
        if (policy.endHour < policy.startHour
                || (policy.endHour == policy.startHour && policy.endMinute < policy.startMinute)) {
            // For example, a start of 22:00 and an end of 06:00 gives 6 < 22, so the end text is
            // wrapped in the next-day format string.
            endTimeString = context.getString(
                    R.string.net_policy_leisure_time_end_format, endTimeString);
        }
        endTimeText.setText(endTimeString);
    }

    /**
     * Shows policy.limit divided by unitSize, e.g. 2621440 bytes at unitSize 1048576 shows 2.5;
     * the isResumed check skips the update while the fragment is not resumed.
     */
    final void updateTotal() {
        if (isResumed()) {
            // The watcher is detached so that setting the text here is not parsed back into
            // policy.limit.
            totalText.removeTextChangedListener(totalWatcher);
            float limit = policy.limit / (float) unitSize;
            float total = 0.0F;
            // A zero or negative limit is displayed as 0.
            if (limit > 0.0F) {
                total = limit;
            }
            totalText.setText(NetworkManager.formatNumber(total));
            totalText.addTextChangedListener(totalWatcher);
        }
    }

    /**
     * Edited in place by the listener classes; null until onConnected runs.
     */
    LeisureLimitInfo policy;
    /**
     * Bytes per displayed unit, either 1024*1024 or 1024*1024*1024; TotalTextWatcher multiplies
     * typed values by it.
     */
    long unitSize;
    NetworkTemplate networkTemplate;
    private NetworkManager policyManager;
    private Spinner unitSpinner;
    private TextView totalText;
    private TextView startTimeText;
    private TextView endTimeText;
    private Switch enabledSwitch;
    private IMobileManager service;
    private TextWatcher totalWatcher = new TotalTextWatcher(this);
    /**
     * Shared scratch calendar; only its hour and minute are set, so its date stays at the moment
     * the fragment object was created.
     */
    Calendar mCalendar = Calendar.getInstance();
    private int netId = 1;
}
