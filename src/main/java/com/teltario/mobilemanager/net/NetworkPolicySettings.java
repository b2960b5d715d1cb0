/*
 * Builds and drives a mobile-data settings screen for one network id, showing a usage meter plus
 * switches and summary texts for data limit, traffic package, leisure-time limit, the ignored-apps
 * count and cellular data. onCreate resolves the NetworkTemplate from the "net_id" argument,
 * onCreateView binds views and click handlers that open detail fragments, and onActivityCreated
 * obtains the shared NetworkManager that every refresh method reads and writes. refreshAll runs
 * when the application reports the controller ready, which can only happen between onResume and
 * onPause because that is when this fragment is registered as a listener. While resumed, an
 * airplane-mode broadcast receiver and a mobile-data settings observer keep the cellular switch in
 * sync.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.Calendar;
import java.util.List;

/**
 * Each detail fragment opened from here gets the same netId, so every screen edits the policy of
 * the one template resolved in onCreate.
 */
public class NetworkPolicySettings extends Fragment implements ServiceListener {

    private DataUsageMeter usageMeter;
    private TextView dataLimitText;
    private NetworkManager policyManager;

    private Calendar calendar = Calendar.getInstance();

    /**
     * Bounds of the current billing cycle in epoch milliseconds, computed by refreshDataUsage and
     * passed to the ignore-list screen, so that screen sees the cycle from the most recent
     * refresh.
     */
    private long cycleStart, cycleEnd;
    private NetworkTemplate template;
    private TextView trafficPackageText;
    private TextView leisureLimitText;
    private TextView ignoreListText;
    private Switch cellularDataSwitch;
    private Switch dataLimitSwitch;
    private Switch trafficSwitch;
    private Switch leisureSwitch;
    /**
     * Defaults to 1 and is overwritten in onCreate from the "net_id" argument, again falling back
     * to 1 when absent.
     */
    private int netId = 1;
    private ServiceVersionChecker dataPlanHelper;
    private ContentObserver mobileDataObserver;
    /**
     * Set by onControllerReady and cleared by onDisconnected; the mobile-data observer queries it,
     * and any exception from that query is caught and logged.
     */
    private IMobileManager mobileDataController;

    /**
     * Pushes the restrict fragment onto the back stack in place of R.id.container and marks this
     * fragment as its target; executePendingTransactions applies the swap at once instead of on
     * the next main-loop pass.
     */
    private void setupDataLimitClick(View root) {
        View v = root.findViewById(R.id.settingsDataLimit);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment dataLimitFrag = new NetPolicyRestrictFragment();
                dataLimitFrag.setTargetFragment(NetworkPolicySettings.this, 0);
                Bundle arg = new Bundle();
                arg.putInt("net_id", netId);
                dataLimitFrag.setArguments(arg);
                FragmentManager fm = getActivity().getFragmentManager();
                fm.beginTransaction().replace(R.id.container, dataLimitFrag).addToBackStack(null).commit();
                fm.executePendingTransactions();
            }
        });
    }

    private void setupIgnoreListClick(View root) {
        View v = root.findViewById(R.id.settingsIgnoreList);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Fragment appListFragment = new IgnoreAppsFragment();
                Bundle args = new Bundle();
                args.putInt("net_id", netId);
                args.putLong("cycle_start", cycleStart);
                args.putLong("cycle_end", cycleEnd);
                appListFragment.setArguments(args);
                FragmentManager fm = getActivity().getFragmentManager();
                fm.beginTransaction().replace(R.id.container, appListFragment).addToBackStack(null).commit();
                fm.executePendingTransactions();
            }
        });
        // The row stays shown unless the checker reports no background-init support.
        int visibility = View.VISIBLE;
        if (!dataPlanHelper.supportsBackgroundInit()) {
            visibility = View.GONE;
        }
        v.setVisibility(visibility);
    }

    /**
     * One shared listener instance so refreshCellularSwitch and the observer can detach and
     * re-attach it around programmatic setChecked calls, keeping those calls from writing the
     * mobile-data setting back.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            Context ctx = buttonView.getContext();
            NetworkManager.getInstance(ctx).setMobileDataEnabled(isChecked);
        }
    };

    private BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (cellularDataSwitch == null)
                return;
            // Airplane mode on disables the cellular switch; a broadcast without the "state" extra
            // counts as off and enables it.
            boolean isAirplaneOn = intent.getBooleanExtra("state", false);
            cellularDataSwitch.setEnabled(!isAirplaneOn);
        }
    };

    /**
     * Sets dataLimitSwitch from whether a data plan is active for the template, installs a
     * listener that writes the limit and warning on user toggles, then fills the summary text; it
     * does nothing until onActivityCreated has set policyManager.
     */
    private void refreshDataLimitText() {
        if (policyManager == null) {
            return;
        }
        final Context context = getActivity();
        boolean hasPolicy = policyManager.isDataPlanEnabled(template);
        dataLimitSwitch.setChecked(hasPolicy);
        // A new listener replaces the previous one on every refresh; it closes over the template
        // and policyManager fields rather than copying them.
        dataLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Context context = buttonView.getContext();
                policyManager.setDataPlanEnabled(template, isChecked);
                TextView tv;
                CharSequence text;
                if (isChecked) {
                    long limit = policyManager.getEffectiveUsageLimit(template);
                    long warning = policyManager.getUsageWarning(template);
                    // No warning configured yet: default to 90% of the limit
                    if (warning == -2L) {
                        warning = (long) (.9f * limit);
                    }
                    // Enabling stores the effective limit and warning back into the policy and
                    // writes "usage_unlimit" as false for this subscriber, so the screen shows a
                    // byte limit instead of the unlimited text on its next refresh.
                    policyManager.setUsageLimit(template, limit, true);
                    policyManager.setUsageWarning(template, warning, true);
                    NetworkManager.setPreference(context, template.getSubscriberId(),
                            "usage_unlimit", Boolean.toString(false));
                    String text1 = context.getString(R.string.net_policy_limit_byte) + " ";
                    tv = dataLimitText;
                    text = text1 + Formatter.formatFileSize(context, limit);
                } else {
                    // Disabling clears both thresholds with the NetworkPolicy disabled constants
                    // rather than deleting the policy.
                    policyManager.setUsageLimit(template, NetworkPolicy.LIMIT_DISABLED, true);
                    policyManager.setUsageWarning(template, NetworkPolicy.WARNING_DISABLED, true);
                    tv = dataLimitText;
                    text = context.getText(R.string.disabled);
                }
                tv.setText(text);
            }
        });

        // Text precedence: the unlimited flag wins; otherwise an explicit policy limit is shown
        // with the limit label, and with no limit the warning threshold is shown with the warning
        // label.
        if (hasPolicy) {
            long limit;
            String text;
            boolean hasLimit = policyManager.hasPolicyLimit(template);
            boolean unlimit = policyManager.isUsageUnlimited(template);
            if (unlimit) {
                text = context.getString(R.string.net_policy_enable_unlimit);
            } else {
                if (hasLimit) {
                    limit = policyManager.getEffectiveUsageLimit(template);
                    text = context.getString(R.string.net_policy_limit_byte) + " ";
                } else {
                    limit = policyManager.getPolicyWarning(template);
                    text = context.getString(R.string.net_policy_warning_byte) + " ";
                }

                text += Formatter.formatFileSize(context, limit);
            }
            dataLimitText.setText(text);
        } else {
            dataLimitText.setText(context.getText(R.string.disabled));
        }
    }

    /**
     * Same navigation pattern as the data-limit row, but without a target fragment, and the row is
     * hidden when background init is unsupported.
     */
    private void setupTrafficPackageClick(View root) {
        View v = root.findViewById(R.id.settingsTrafficPackage);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment packageFrag = new TrafficPackageFragment();
                Bundle args = new Bundle();
                args.putInt("net_id", netId);
                packageFrag.setArguments(args);
                FragmentManager fm = getActivity().getFragmentManager();
                fm.beginTransaction().replace(R.id.container, packageFrag).addToBackStack(null).commit();
                fm.executePendingTransactions();
            }
        });

        int visibility = View.VISIBLE;
        if (!dataPlanHelper.supportsBackgroundInit()) {
            visibility = View.GONE;
        }
        v.setVisibility(visibility);
    }

    private void setupLeisureLimitClick(View root) {
        View v = root.findViewById(R.id.settingsLeisureTimeLimit);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Fragment appListFragment = new LeisureTimeFragment();
                Bundle args = new Bundle();
                args.putInt("net_id", netId);
                appListFragment.setArguments(args);
                FragmentManager fm = getActivity().getFragmentManager();
                fm.beginTransaction().replace(R.id.container, appListFragment).addToBackStack(null).commit();
                fm.executePendingTransactions();
            }
        });
        int visibility = View.VISIBLE;
        if (!dataPlanHelper.supportsBackgroundInit()) {
            visibility = View.GONE;
        }
        v.setVisibility(visibility);
    }

    /**
     * Computes the cycle window, gathers usage figures from NetworkManager into a NetControlInfo
     * for the meter, then updates the ignored-app count.
     */
    private void refreshDataUsage() {
        if (policyManager == null) {
            return;
        }
        Context ctx = getActivity();

        NetworkPolicy policy = policyManager.getPolicy(template);
        final long now = System.currentTimeMillis();
        // Without a policy the cycle is the 28 days ending just after now: for now = T, cycleEnd =
        // T + 1 and cycleStart = T + 1 - 4 weeks.
        cycleEnd = now + 1;
        cycleStart = cycleEnd - DateUtils.WEEK_IN_MILLIS * 4;
        if (policy != null) {
            // With a policy, the end snaps to the next cycle boundary after now + 1 and the start
            // to the boundary before that end, so the window covers the current billing cycle.
            cycleEnd = NetworkManager.getNextCycleBoundary(cycleEnd, policy);
            cycleStart = NetworkManager.getLastCycleBoundary(cycleEnd, policy);
        }

        if (usageMeter != null) {
            NetControlFragment.NetControlInfo info = new NetControlFragment.NetControlInfo();
            info.netId = netId;
            info.hasSubscriber = template.getSubscriberId() != null;
            info.cycleStart = cycleStart;
            info.cycleEnd = cycleEnd;

            long summaryUsage = policyManager.getSummary(template, info.cycleStart, info.cycleEnd).getTotalBytes();
            long policyUsage = policyManager.getUsageBytes(template, info.cycleStart, info.cycleEnd);

            // Today's window runs from local midnight to one millisecond before the next midnight,
            // measured on a fresh Calendar so the calendar field is left unchanged.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(now);
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            long todayFrom = calendar1.getTimeInMillis();
            long todayUsage = policyManager.getUsageBytes(template, todayFrom, todayFrom + DateUtils.DAY_IN_MILLIS - 1);
            // Usage is the larger of cycle usage and today's usage, and maxUsage also takes the
            // summary total into account: with 500 MB for the cycle, 600 MB today and a 550 MB
            // summary, both usage and maxUsage become 600 MB.
            info.usage = Math.max(policyUsage, todayUsage);
            info.maxUsage = Math.max(summaryUsage, info.usage);
            info.todayUsage = todayUsage;
            info.usageLimit = policyManager.getEffectiveUsageLimit(template);
            long rawUsageLimit = policyManager.getRawLimit(template);
            // A raw limit of zero or below is passed through unchanged in place of the effective
            // limit; only a positive raw limit keeps the effective limit and, when the traffic
            // package is on, adds the package bytes to it.
            info.usageLimit = rawUsageLimit <= 0 ? rawUsageLimit : info.usageLimit;
            if (rawUsageLimit > 0 && policyManager.isTrafficPackageEnabled(template)) {
                info.usageLimit += policyManager.getTrafficPackageBytes(template);
            }

            info.usageWarning = policyManager.getPolicyWarning(template);
            if (policy != null) {
                // Integer division truncates, so 3.5 days left until the next boundary shows as 3.
                long cycleLeft = NetworkManager.getNextCycleBoundary(now + 1, policy) - now;
                info.cycleDayLeft = (int) (cycleLeft / DateUtils.DAY_IN_MILLIS);
            }
            NetworkManager.LeisureLimitInfo leisureInfo = policyManager.getLeisureInfo(template);
            long leisureUsage = policyManager.getLeisureUsage(template);
            // Leisure-time traffic is subtracted from the shown usage when that limit is on, and
            // today's figure is capped at the result: usage 600 MB with 100 MB leisure gives 500
            // MB, and today's 600 MB becomes 500 MB.
            if (leisureInfo.enabled) {
                info.usage -= leisureUsage;
                info.todayUsage = Math.min(info.usage, info.todayUsage);
            }

            info.leisureEnabled = leisureInfo.enabled;
            info.leisureLimit = leisureInfo.limit;
            info.leisureUsage = leisureUsage;

            usageMeter.setNetControlInfo(info);
        }
        // The ignored-app count is updated even when the meter view is absent.
        List<Integer> ignores = policyManager.getNegligibleUids(template.getSubscriberId());
        ignoreListText.setText(ctx.getString(R.string.net_policy_ignore_app_count, ignores.size()));

    }

    /**
     * Reads the mobile-data state and airplane mode directly, not through callbacks, and returns
     * without touching the switch when the fragment is not in the resumed state.
     */
    private void refreshCellularSwitch() {
        if (!isResumed())
            return;
        Context context = getActivity();
        NetworkManager manager = NetworkManager.getInstance(context);
        boolean isEnabled = manager.isMobileDataEnabled();
        cellularDataSwitch.setOnCheckedChangeListener(null);
        cellularDataSwitch.setChecked(isEnabled);
        cellularDataSwitch.setOnCheckedChangeListener(checkedChangeListener);

        // Settings.Global stores airplane mode as an int; any non-zero value counts as on and
        // disables the switch.
        boolean isAirplaneModeOn = Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        cellularDataSwitch.setEnabled(!isAirplaneModeOn);
    }

    private void refreshLeisureLimit() {
        if (policyManager == null) {
            return;
        }
        Context ctx = getActivity();
        // Works on a copy built from the stored info; the listener also copies before changing
        // enabled, then saves the copy with setLeisureInfo.
        NetworkManager.LeisureLimitInfo info = policyManager.getLeisureInfo(template);
        info = new NetworkManager.LeisureLimitInfo(info);
        boolean isEnabled = info.enabled;
        leisureSwitch.setChecked(isEnabled);
        leisureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NetworkManager.LeisureLimitInfo info = policyManager.getLeisureInfo(template);
                info = new NetworkManager.LeisureLimitInfo(info);
                info.enabled = isChecked;
                policyManager.setLeisureInfo(template, info);
                Context context = buttonView.getContext();
                // The limit is formatted before the enabled check, though it is only shown when
                // the leisure limit is on.
                String formatSize = Formatter.formatFileSize(context, info.limit);
                if (info.enabled) {
                    leisureLimitText.setText(formatSize);
                } else {
                    leisureLimitText.setText(context.getText(R.string.disabled));
                }
            }
        });
        String formatSize = Formatter.formatFileSize(ctx, info.limit);
        if (isEnabled) {
            leisureLimitText.setText(formatSize);
        } else {
            leisureLimitText.setText(ctx.getText(R.string.disabled));
        }
    }

    /**
     * Reads the package state, turns the package off and persists that when the raw limit is not
     * larger than the package size, then binds the switch and its text.
     */
    private void refreshTrafficPackage() {
        if (policyManager == null) {
            return;
        }
        Context ctx = getActivity();

        boolean enabled = policyManager.isTrafficPackageEnabled(template);
        long size = policyManager.getTrafficPackageBytes(template);
        long limit = policyManager.getRawLimit(template);
        // For example, a 1 GB raw limit with a 2 GB package disables the package, and a raw limit
        // of -1 disables any package of 0 bytes or more.
        if (limit <= size) {
            policyManager.setTrafficPackageEnabled(template, false);
            enabled = false;
        }
        trafficSwitch.setChecked(enabled);
        trafficSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling only stores the flag and refreshes this row's text; the meter limit
                // that includes package bytes is recomputed on the next refreshDataUsage.
                policyManager.setTrafficPackageEnabled(template, isChecked);
                Context context = buttonView.getContext();
                TextView tv;
                CharSequence text;
                if (isChecked) {
                    String text1 = Formatter.formatFileSize(context, policyManager.getTrafficPackageBytes(template));
                    tv = trafficPackageText;
                    text = text1;
                } else {
                    tv = trafficPackageText;
                    text = context.getText(R.string.disabled);
                }
                tv.setText(text);
            }
        });

        String formatSize = Formatter.formatFileSize(ctx, size);
        if (enabled) {
            trafficPackageText.setText(formatSize);
        } else {
            trafficPackageText.setText(ctx.getText(R.string.disabled));
        }
    }

    /**
     * Order matters: refreshTrafficPackage may switch the package off after refreshDataUsage has
     * already added its bytes to the meter limit, so the meter reflects the state from before that
     * check until the next refreshAll.
     */
    public void refreshAll() {
        refreshDataUsage();
        refreshTrafficPackage();
        refreshDataLimitText();
        refreshLeisureLimit();
    }

    @Override
    public void onConnected(IMobileManager mobileManager) {
        mobileDataController = mobileManager;
        refreshAll();
    }

    @Override
    public void onServiceDisconnected() {
        mobileDataController = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity ctx = getActivity();
        ctx.getActionBar().setTitle(R.string.net_policy_title);
        policyManager = NetworkManager.getInstance(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netId = getArguments().getInt("net_id", 1);
        template = NetworkManager.getTemplate(getActivity(), netId);
        dataPlanHelper = new ServiceVersionChecker(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.net_policy, container, false);
        Context context = root.getContext();

        dataLimitText = (TextView) root.findViewById(R.id.settingsDataLimitText);
        trafficPackageText = (TextView) root.findViewById(R.id.settingsTrafficPackageText);
        leisureLimitText = (TextView) root.findViewById(R.id.settingsLeisureLimitText);
        ignoreListText = (TextView) root.findViewById(R.id.settingsIgnoreListText);
        cellularDataSwitch = (Switch) root.findViewById(R.id.cellularDataSwitch);
        dataLimitSwitch = (Switch) root.findViewById(R.id.dataLimitSwitch);
        trafficSwitch = (Switch) root.findViewById(R.id.trafficSwitch);
        leisureSwitch = (Switch) root.findViewById(R.id.leisureSwitch);
        usageMeter = (DataUsageMeter) root.findViewById(R.id.netControlSummary);
        setupDataLimitClick(root);
        setupTrafficPackageClick(root);
        setupLeisureLimitClick(root);
        setupIgnoreListClick(root);
        return root;
    }

    @Override
    public void onPause() {

        super.onPause();
        MobileManagerApplication application = (MobileManagerApplication) getActivity().getApplication();
        application.removeListener(this);
        application.unregisterReceiver(airplaneModeReceiver);
        application.getContentResolver().unregisterContentObserver(mobileDataObserver);
    }

    @Override
    public void onResume() {

        super.onResume();
        policyManager.refreshPolicy();

        MobileManagerApplication application = (MobileManagerApplication) getActivity().getApplication();
        application.addListener(this);
        refreshCellularSwitch();
        IntentFilter airplaneIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        application.registerReceiver(airplaneModeReceiver, airplaneIntentFilter);
        // A new observer is created on every resume and dispatches on the main looper, so its
        // onChange can touch the switch directly.
        mobileDataObserver = new ContentObserver(new Handler(application.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                if (cellularDataSwitch == null)
                    return;

                try {
                    cellularDataSwitch.setOnCheckedChangeListener(null);
                    // The checked state comes from the controller's isMobileDataEnabled result rather than the
                    // settings value that triggered the change; any exception from the call is
                    // logged and the switch is left as it was.
                    cellularDataSwitch.setChecked(mobileDataController.isMobileDataEnabled());
                } catch (Exception e) {
                    Log.w("NetworkPolicyFragment", "Check mobile data enabled failed, err: " + e.getMessage());
                } finally {
                    cellularDataSwitch.setOnCheckedChangeListener(checkedChangeListener);
                }
            }
        };

        // Passing true also reports changes to descendant URIs of the mobile-data setting.
        application.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.MOBILE_DATA),
                true,
                mobileDataObserver);
    }
}
