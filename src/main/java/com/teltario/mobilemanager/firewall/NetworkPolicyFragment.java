/*
 * Data-policy page for one network id: a cellular data switch and rows summarizing traffic
 * package, data limit, leisure limit and ignore-list size, each opening its own screen on tap.
 * onCreate builds the NetworkTemplate, onActivityCreated obtains NetworkManager and onCreateView
 * binds the views, all before onConnected fills the summaries. onResume syncs the switch,
 * registers an airplane-mode receiver and a mobile_data observer, and defers service-listener
 * registration; onPause removes all three. netId, the cycle bounds, the switch and the service are
 * package fields read by the helper listener classes.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;

import java.util.Calendar;
import java.util.List;

public final class NetworkPolicyFragment extends Fragment implements ServiceListener {
    private Calendar mCalendar = Calendar.getInstance();
    private ContentObserver dataObserver;
    private TextView dataLimitText;
    /**
     * Cycle bounds in epoch milliseconds, set in onConnected and handed to the ignore list by
     * IgnoreListOpener.
     */
    long cycleStart;
    long cycleEnd;
    /**
     * Stays 1 when the arguments carry no net_id.
     */
    int netId = 1;
    private TextView leisureLimitText;
    private TextView ignoreListText;
    private NetworkTemplate template;
    private NetworkManager policyHelper;
    private TextView trafficPackageText;
    View policySettingsView;
    Switch cellularDataSwitch;
    /**
     * One shared instance, so onResume and MobileDataObserver can detach and reattach the same
     * listener around programmatic setChecked calls.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new MobileDataSwitchListener(this);
    private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);
    /**
     * Null until onConnected and again after onServiceDisconnected; MobileDataObserver calls
     * through it.
     */
    IMobileManager service;

    @Override
    public final void onConnected(IMobileManager mobileManagerService) {
        long trafficLimit = 0;
        this.service = mobileManagerService;
        Context context = getActivity();
        NetworkPolicy policy = this.policyHelper.getPolicy(this.template);
        this.cycleEnd = System.currentTimeMillis() + 1;
        // without a policy the cycle covers the last 28 days
        this.cycleStart = this.cycleEnd - 2419200000L;
        if (policy != null) {
            this.cycleEnd = NetworkManager.computeNextCycleBoundary(this.cycleEnd, policy);
            // Order matters: the start is derived from the already moved end, not from the current
            // time.
            this.cycleStart = NetworkManager.computeLastCycleBoundary(this.cycleEnd, policy);
        }
        List<Integer> ignoreList = this.policyHelper.getNegligibleUids();
        // Shows how many UIDs NetworkManager reports as negligible.
        this.ignoreListText.setText(context.getString(R.string.net_policy_ignore_app_count, new Object[]{Integer.valueOf(ignoreList.size())}));
        context = getActivity();
        boolean enableTrafficLimit = this.policyHelper.isTrafficPkgEnabled(this.template);
        trafficLimit = this.policyHelper.getTrafficPkgBytes(this.template);
        // A package not below the policy limit is switched off and saved. For example, a 2 GB
        // limit with a 3 GB package, or both at 2 GB, shows Disabled.
        if (this.policyHelper.getPolicyLimitBytes(this.template) <= trafficLimit) {
            this.policyHelper.setTrafficPkgEnabled(this.template, false);
            enableTrafficLimit = false;
        }
        String strTrafficLimit = Formatter.formatFileSize(context, trafficLimit);
        if (enableTrafficLimit) {
            this.trafficPackageText.setText(strTrafficLimit);
        } else {
            this.trafficPackageText.setText(context.getText(R.string.disabled));
        }
        context = getActivity();
        boolean enableDataLimit = this.policyHelper.hasPolicyLimit(this.template);
        strTrafficLimit = Formatter.formatFileSize(context, this.policyHelper.getUsageLimit(this.template));
        if (enableDataLimit) {
            this.dataLimitText.setText(strTrafficLimit);
        } else {
            this.dataLimitText.setText(context.getText(R.string.disabled));
        }
        context = getActivity();
        // The leisure policy for this template is wrapped in LeisureLimitInfo, whose enabled flag
        // chooses between the formatted limit and Disabled.
        LeisureLimitInfo ll = new LeisureLimitInfo(NetworkManager.getInstance(context).getLeisurePolicy(this.template));
        strTrafficLimit = Formatter.formatFileSize(context, ll.limit);
        if (ll.enabled) {
            this.leisureLimitText.setText(strTrafficLimit);
        } else {
            this.leisureLimitText.setText(context.getText(R.string.disabled));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.net_policy_title);
        // onConnected uses policyHelper, and it can only be called after onResume registers the
        // listener, so this assignment comes first.
        this.policyHelper = NetworkManager.getInstance(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.netId = getArguments().getInt("net_id", 1);
        // Built once; each NetworkManager query on this page uses this template.
        this.template = NetworkManager.buildNetworkTemplate(getActivity(), this.netId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_policy, container, false);
        view.getContext();
        this.dataLimitText = (TextView) view.findViewById(R.id.settingsDataLimitText);
        this.trafficPackageText = (TextView) view.findViewById(R.id.settingsTrafficPackageText);
        this.leisureLimitText = (TextView) view.findViewById(R.id.settingsLeisureLimitText);
        this.ignoreListText = (TextView) view.findViewById(R.id.settingsIgnoreListText);
        this.policySettingsView = view.findViewById(R.id.netPolicySettings);
        this.cellularDataSwitch = (Switch) view.findViewById(R.id.cellularDataSwitch);
        // Each opener keeps this fragment and reads its fields when clicked, so it sees the values
        // of the latest onConnected.
        view.findViewById(R.id.settingsDataLimit).setOnClickListener(new DataLimitOpener(this));
        view.findViewById(R.id.settingsTrafficPackage).setOnClickListener(new TrafficPackageOpener(this));
        view.findViewById(R.id.settingsLeisureTimeLimit).setOnClickListener(new LeisureLimitOpener(this));
        view.findViewById(R.id.settingsIgnoreList).setOnClickListener(new IgnoreListOpener(this));
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
        app.removeListener(this);
        // unregisterReceiver throws if the receiver is not registered, which holds only because
        // every onResume registers it.
        app.unregisterReceiver(this.airplaneReceiver);
        // Removes the observer instance the latest onResume created.
        app.getContentResolver().unregisterContentObserver(this.dataObserver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
        // Android 15 pauses a page popped off the back stack after this one resumes, so the
        // summary is read once that page has saved its setting.
        this.policySettingsView.post(new Runnable() {
            @Override
            public void run() {
                // isResumed is checked again because the fragment may pause before this runs;
                // adding then would leave a listener that onPause already removed.
                if (isResumed()) app.addListener(NetworkPolicyFragment.this);
            }
        });
        if (isResumed()) {
            Context context = getActivity();
            boolean enabled = NetworkManager.getInstance(context).isMobileDataEnabled();
            this.policySettingsView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // Detaching the listener keeps this restore from calling setMobileDataEnabled.
            this.cellularDataSwitch.setOnCheckedChangeListener(null);
            this.cellularDataSwitch.setChecked(enabled);
            this.cellularDataSwitch.setOnCheckedChangeListener(this.checkedListener);
            // Enabled only while airplane_mode_on reads 0; AirplaneModeReceiver updates it after
            // this.
            this.cellularDataSwitch.setEnabled(Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 0);
        }
        app.registerReceiver(this.airplaneReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // The handler runs onChange on the main looper, where the switch may be changed; a new
        // observer is made on each resume.
        this.dataObserver = new MobileDataObserver(this, new Handler(app.getMainLooper()));
        // Passing true also reports changes on URIs below mobile_data.
        app.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"), true, this.dataObserver);
    }

    @Override
    public final void onServiceDisconnected() {
        // Summaries keep their last values; only the handle is dropped.
        this.service = null;
    }
}
