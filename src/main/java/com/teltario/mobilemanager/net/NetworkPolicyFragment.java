/*
 * Shows and edits the mobile-data policy of one network, chosen by the "net_id" argument: a data
 * on/off switch plus data-limit, traffic-package, leisure-limit and ignored-apps panels. onCreate
 * resolves the NetworkTemplate that every policy read and write uses, and onCreateView binds the
 * views and wires each panel to open its own settings fragment. onResume refreshes the policy,
 * registers this fragment as a service listener, and starts watching airplane mode and the
 * mobile_data setting; onPause removes those same registrations. Once the service connects,
 * onConnected fills every panel from NetworkManager, and each update method re-attaches the
 * listener that writes switch changes back to the policy.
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
import android.net.NetworkPolicyManager;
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
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

import java.util.Calendar;
import java.util.List;

/**
 * Implements ServiceListener so that onConnected and onServiceDisconnected hand over or clear the
 * IMobileManager used by the data-setting observer.
 */
public class NetworkPolicyFragment extends Fragment implements ServiceListener {

    private Calendar mCalendar;
    /**
     * Starts at 1 in the constructor, is replaced in onCreate by the "net_id" argument (also
     * defaulting to 1), and is forwarded to every settings fragment opened from this screen.
     */
    private int mNetId;
    /**
     * Identifies the network whose policy is read and written; its subscriber id also keys the
     * ignored-app list and the "usage_unlimit" preference.
     */
    private NetworkTemplate mTemplate;
    /**
     * Both cycle bounds stay 0 until updateDataUsage runs, and they are passed to the ignored-apps
     * screen.
     */
    private long mCycleStart;
    private long mCycleEnd;
    private NetworkManager mNetManager;
    /**
     * Null before onConnected and after a disconnect; only the mobile-data content observer reads
     * it.
     */
    private IMobileManager mService;
    private TextView mSettingsLimitText;
    private TextView mSettingsTrafficPkgText;
    private TextView mSettingsLeisureLimitText;
    private TextView mSettingsIgnoreListText;
    private Switch mDataSwitch;
    private Switch mLimitSwtich;
    private Switch mTrafficSwitch;
    private Switch mLeisureSwitch;
    /**
     * Created anew on every onResume and unregistered in onPause, so each resume/pause pair has
     * exactly one live observer.
     */
    private ContentObserver mDataEnableObserver;
    /**
     * Decides whether the traffic-package, leisure-limit and ignored-apps panels are shown; the
     * data-limit panel is always visible.
     */
    private AvailableFunctionChecker mFunChecker;

    public NetworkPolicyFragment() {
        mCalendar = Calendar.getInstance();
        mNetId = 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.net_policy_title);
        // get NetworkManager instance
        mNetManager = NetworkManager.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null, because a fragment created without an arguments bundle
        // fails here.
        mNetId = getArguments().getInt("net_id", 1);
        final Context context = getActivity();
        // The template is resolved once, so a fragment instance stays tied to one network for its
        // whole life.
        mTemplate = NetworkManager.getTemplate(context, mNetId);
        mFunChecker = new AvailableFunctionChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.net_policy, container, false);
        Context context = view.getContext();

        mSettingsLimitText = (TextView) view.findViewById(R.id.settingsDataLimitText);
        mSettingsTrafficPkgText = (TextView) view.findViewById(R.id.settingsTrafficPackageText);
        mSettingsLeisureLimitText = (TextView) view.findViewById(R.id.settingsLeisureLimitText);
        mSettingsIgnoreListText = (TextView) view.findViewById(R.id.settingsIgnoreListText);
        mDataSwitch = (Switch) view.findViewById(R.id.cellularDataSwitch);
        mLimitSwtich = (Switch) view.findViewById(R.id.dataLimitSwitch);
        mTrafficSwitch = (Switch) view.findViewById(R.id.trafficSwitch);
        mLeisureSwitch = (Switch) view.findViewById(R.id.leisureSwitch);

        // These calls only attach click handlers and set visibility; the panel texts are filled
        // later by updateData once the service connects.
        setUpDataRestrictPanel(view);
        setUpTrafficPackagePanel(view);
        setUpLeisureLimitPanel(view);
        setUpIgnoreListPanel(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume: receivers and observers registered there must be removed here, or they
        // outlive the fragment and keep references to its views.
        MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
        app.removeListener(this);
        app.unregisterReceiver(mAirplaneModeListener);
        app.getContentResolver().unregisterContentObserver(
                mDataEnableObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update network policy
        mNetManager.refreshPolicy();

        MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
        app.addListener(NetworkPolicyFragment.this);

        // Sets the data switch from NetworkManager straight away, so it is correct even before the
        // service connects.
        updateEnabler();

        IntentFilter filter =
                new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        app.registerReceiver(mAirplaneModeListener, filter);
        // Observe changes of the mobile data setting
        mDataEnableObserver = new ContentObserver(new Handler(
                app.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // Guards against a change arriving when no view has been bound yet.
                if (NetworkPolicyFragment.this.mDataSwitch == null) {
                    return;
                } else {
                    try {
                        // Removing the listener first stops the programmatic setChecked from
                        // calling setMobileDataEnabled and writing the setting that just changed.
                        // The finally block puts the listener back even when reading the state
                        // fails, for example while mService is still null.
                        mDataSwitch.setOnCheckedChangeListener(null);
                        mDataSwitch.setChecked(
                                mService.isMobileDataEnabled());
                    } catch (Exception e) {
                        Log.w("NetworkPolicyFragment",
                                "Check mobile data enabled failed, err: "
                                        + e.getMessage());
                    } finally {
                        mDataSwitch.setOnCheckedChangeListener(
                                mDataSwitchChangeListener);
                    }
                    return;
                }
            }
        };
        // The second argument is true, so changes to URIs below the mobile_data setting also
        // trigger the observer.
        app.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("mobile_data"), true,
                mDataEnableObserver);
    }

    @Override
    public void onConnected(IMobileManager service) {
        mService = service;

        // updateData reads everything through NetworkManager; the service reference is kept only
        // for the content observer.
        updateData();
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    private void setUpDataRestrictPanel(View content) {
        View settingsDataLimit = content.findViewById(R.id.settingsDataLimit);
        // Each panel opens its settings fragment the same way: it replaces R.id.container and adds
        // the transaction to the back stack, so Back returns here. executePendingTransactions then
        // runs the commit at once instead of on a later pass of the main loop.
        settingsDataLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new DataRestrictSettings();
                Bundle args = new Bundle();
                args.putInt("net_id", mNetId);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
                fragmentManager.executePendingTransactions();
            }
        });
    }

    private void setUpIgnoreListPanel(View content) {
        View ignoreList = content.findViewById(R.id.settingsIgnoreList);
        ignoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new NetworkPolicyIgnoreApps();
                Bundle args = new Bundle();
                args.putInt("net_id", mNetId);
                // Unlike the other panels, this one also passes the current cycle bounds, so the
                // ignored-apps screen covers the same period that updateDataUsage computed.
                args.putLong("cycle_start", mCycleStart);
                args.putLong("cycle_end", mCycleEnd);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
                fragmentManager.executePendingTransactions();
            }
        });
        // GONE removes the row from the layout rather than leaving an empty space.
        if (mFunChecker.isDataUsage2Available()) {
            ignoreList.setVisibility(View.VISIBLE);
        } else {
            ignoreList.setVisibility(View.GONE);
        }
    }

    private void setUpLeisureLimitPanel(View content) {
        View settingsLeisureLimit = content.findViewById(R.id.settingsLeisureTimeLimit);
        settingsLeisureLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new LeisureLimitSettings();
                Bundle args = new Bundle();
                args.putInt("net_id", mNetId);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
                fragmentManager.executePendingTransactions();
            }
        });
        if (mFunChecker.isDataUsage2Available()) {
            settingsLeisureLimit.setVisibility(View.VISIBLE);
        } else {
            settingsLeisureLimit.setVisibility(View.GONE);
        }
    }

    private void setUpTrafficPackagePanel(View content) {
        View settingsTrafficPackage = content.findViewById(R.id.settingsTrafficPackage);
        settingsTrafficPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new TrafficPackageSettings();
                Bundle args = new Bundle();
                args.putInt("net_id", mNetId);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
                fragmentManager.executePendingTransactions();
            }
        });
        if (mFunChecker.isDataUsage2Available()) {
            settingsTrafficPackage.setVisibility(View.VISIBLE);
        } else {
            settingsTrafficPackage.setVisibility(View.GONE);
        }
    }

    /**
     * updateDataUsage runs first because it sets mCycleStart and mCycleEnd; the other three
     * methods each set their switch state and then attach a new change listener.
     */
    private void updateData() {
        updateDataUsage();
        updateTrafficPackage();
        updateDataLimit();
        updateLeisureLimit();
    }

    /**
     * Kept in a field so that updateEnabler and the observer can detach and re-attach the same
     * instance around programmatic setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener mDataSwitchChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Context context = buttonView.getContext();
            NetworkManager networkManager = NetworkManager.getInstance(context);
            networkManager.setMobileDataEnabled(isChecked);
        }
    };

    private void updateDataLimit() {
        final Context context = getActivity();

        // enable DataRestrict switch
        boolean enableLimit = mNetManager.isDataPlanEnabled(mTemplate);
        // The checked state is set before this call's listener is attached, so it does not write
        // the policy back on the first fill.
        mLimitSwtich.setChecked(enableLimit);
        mLimitSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Context context = buttonView.getContext();
                mNetManager.setDataPlanEnabled(mTemplate, isChecked);
                if (isChecked) {
                    long limit = mNetManager.getEffectiveUsageLimit(mTemplate);
                    long snoozeByte = mNetManager.getUsageWarning(mTemplate);

                    // A stored warning of -2 is replaced by 90% of the limit; for example, a limit
                    // of 2,000,000,000 bytes gives a warning near 1,800,000,000. The product is
                    // computed in float, so large limits are rounded to float precision before the
                    // cast to long.
                    if (snoozeByte == -2L) {
                        snoozeByte = (long) (0.9f * limit);
                    }

                    // Turning the plan on also stores "usage_unlimit" as false, so the label logic
                    // below will not show the unlimited text for this subscriber.
                    mNetManager.setUsageLimit(mTemplate, limit, true);
                    mNetManager.setUsageWarning(mTemplate, snoozeByte, true);
                    NetworkManager.setPreference(context, mTemplate.getSubscriberId(),
                            "usage_unlimit", Boolean.toString(false));

                    String limitStr = Formatter.formatFileSize(context, limit);
                    String dataLimit = context.getString(R.string.net_policy_limit_byte) + " ";
                    mSettingsLimitText.setText(dataLimit + limitStr);
                } else {
                    // Turning the plan off clears both the limit and the warning, using the
                    // platform's LIMIT_DISABLED value.
                    mNetManager.setUsageLimit(mTemplate, NetworkPolicy.LIMIT_DISABLED, true);
                    mNetManager.setUsageWarning(mTemplate, NetworkPolicy.LIMIT_DISABLED, true);

                    mSettingsLimitText.setText(context.getText(R.string.disabled));
                }
            }
        });

        // The label is chosen in order: the unlimited flag wins, then an explicit policy limit
        // shown as the effective limit, and otherwise the policy warning. For example, with no
        // limit set and a 500 MB warning, the label reads the warning string followed by "500 MB".
        if (enableLimit) {
            boolean enableDataPlan = mNetManager.hasPolicyLimit(mTemplate);
            String dataLimit = "";
            if (mNetManager.isUsageUnlimited(mTemplate)) {
                // Enable unlimit
                dataLimit = context.getString(R.string.net_policy_enable_unlimit);
            } else if (enableDataPlan) {
                long limit = mNetManager.getEffectiveUsageLimit(mTemplate);
                String limitStr = Formatter.formatFileSize(context, limit);
                dataLimit = context.getString(R.string.net_policy_limit_byte) + " ";
                dataLimit += limitStr;
            } else {
                long warning = mNetManager.getPolicyWarning(mTemplate);
                String warningStr = Formatter.formatFileSize(context, warning);
                dataLimit = context.getString(R.string.net_policy_warning_byte) + " ";
                dataLimit += warningStr;
            }

            mSettingsLimitText.setText(dataLimit);
        } else {
            // disabled
            mSettingsLimitText.setText(context.getText(R.string.disabled));
        }
    }

    private void updateDataUsage() {
        final Context context = getActivity();

        // ignore app list
        NetworkPolicy policy = mNetManager.getPolicy(mTemplate);
        long now = System.currentTimeMillis();

        // Fallback cycle when no policy exists: it ends 1 ms after now and starts four weeks
        // (2,419,200,000 ms) before that end.
        mCycleEnd = now + 1;
        mCycleStart = mCycleEnd - DateUtils.WEEK_IN_MILLIS * 4;

        if (policy != null) {
            // These helpers come from the firewall package's NetworkManager, not the one in this
            // package. The next boundary after now+1 ms becomes the end, and the last boundary
            // before that end becomes the start, which together give the current billing cycle.
            mCycleEnd = com.teltario.mobilemanager.firewall.NetworkManager.computeNextCycleBoundary(mCycleEnd,
                    policy);

            mCycleStart = com.teltario.mobilemanager.firewall.NetworkManager.computeLastCycleBoundary(
                    mCycleEnd, policy);
        }
        // Only the number of negligible UIDs for this subscriber is shown; the list itself is not
        // kept.
        List<Integer> appList = mNetManager.getNegligibleUids(mTemplate.getSubscriberId());
        mSettingsIgnoreListText.setText(context.getString(
                R.string.net_policy_ignore_app_count, appList.size()));
    }

    private BroadcastReceiver mAirplaneModeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDataSwitch == null) {
                return;
            } else {
                // The "state" extra is true when airplane mode turns on, which greys out the data
                // switch. A missing extra counts as off and leaves the switch enabled.
                boolean enabled = intent.getBooleanExtra("state", false);
                mDataSwitch.setEnabled(!enabled);
                return;
            }
        }
    };

    private void updateEnabler() {
        // Does nothing unless the fragment is resumed, so calls outside that state leave the
        // switch as it was.
        if (!isResumed()) {
            return;
        }

        final Context context = getActivity();
        // data switch UI
        NetworkManager netManager =
                NetworkManager.getInstance(context);
        boolean isMobileDataEnabled = netManager.isMobileDataEnabled();
        // The same detach/set/re-attach sequence as the observer, so that syncing the UI does not
        // toggle mobile data.
        mDataSwitch.setOnCheckedChangeListener(null);
        mDataSwitch.setChecked(isMobileDataEnabled);
        mDataSwitch.setOnCheckedChangeListener(mDataSwitchChangeListener);
        // set ui enable
        boolean airplaneModeOn = (Settings.Global.getInt(
                context.getContentResolver(), "airplane_mode_on", 0) != 0);
        mDataSwitch.setEnabled(!airplaneModeOn);

    }

    private void updateLeisureLimit() {
        final Context context = getActivity();

        // A copy of the stored leisure settings, used only to fill the switch and the label below.
        final NetworkManager.LeisureLimitInfo info = new NetworkManager.LeisureLimitInfo(
                mNetManager.getLeisureInfo(mTemplate));

        mLeisureSwitch.setChecked(info.enabled);
        mLeisureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Reloads the stored info at the moment of toggling instead of using the copy
                // above, so a limit edited on the leisure screen since the fill is written back
                // unchanged and only the enabled flag changes.
                NetworkManager.LeisureLimitInfo info = new NetworkManager.LeisureLimitInfo(
                        mNetManager.getLeisureInfo(mTemplate));
                info.enabled = isChecked;
                mNetManager.setLeisureInfo(mTemplate, info);
                Context context = buttonView.getContext();
                // The label shows the stored leisure limit as a size string when enabled, and the
                // "disabled" text otherwise.
                String limitStr = Formatter.formatFileSize(context, info.limit);
                if (info.enabled) {
                    mSettingsLeisureLimitText.setText(limitStr);
                } else {
                    // disabled
                    mSettingsLeisureLimitText.setText(context.getText(R.string.disabled));
                }
            }
        });

        String limitStr = Formatter.formatFileSize(context, info.limit);
        if (info.enabled) {
            mSettingsLeisureLimitText.setText(limitStr);
        } else {
            // disabled
            mSettingsLeisureLimitText.setText(context.getText(R.string.disabled));
        }
    }

    private void updateTrafficPackage() {
        final Context context = getActivity();

        boolean enabled = mNetManager.isTrafficPackageEnabled(mTemplate);
        long pkg = mNetManager.getTrafficPackageBytes(mTemplate);
        long limit = mNetManager.getRawLimit(mTemplate);
        // A traffic package that is not smaller than the raw limit is switched off and stored as
        // off. For example, a 1 GB limit with a 2 GB package disables it, and a disabled limit of
        // -1 is at most any non-negative package, so that also disables it.
        if (limit <= pkg) {
            enabled = false;
            mNetManager.setTrafficPackageEnabled(mTemplate, false);
        }
        mTrafficSwitch.setChecked(enabled);
        mTrafficSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling stores the new state first and then re-reads the package size for the
                // label.
                mNetManager.setTrafficPackageEnabled(mTemplate, isChecked);
                Context context = buttonView.getContext();
                if (isChecked) {
                    long pkg = mNetManager.getTrafficPackageBytes(mTemplate);

                    String pkgStr = Formatter.formatFileSize(context, pkg);
                    mSettingsTrafficPkgText.setText(pkgStr);
                } else {
                    // disabled
                    mSettingsTrafficPkgText.setText(context.getText(R.string.disabled));
                }
            }
        });

        // The size string is formatted even when the package is disabled, but it is shown only
        // when enabled.
        String pkgStr = Formatter.formatFileSize(context, pkg);
        if (enabled) {
            mSettingsTrafficPkgText.setText(pkgStr);
        } else {
            // disabled
            mSettingsTrafficPkgText.setText(context.getText(R.string.disabled));
        }
    }
}
