/*
 * Per-app network settings screen: it shows the app's name and icon, switches that block cellular
 * or Wi-Fi and restrict background cellular data, and usage totals with an optional chart for one
 * cycle window. onCreate reads the setup from the fragment arguments, onCreateView builds the
 * views and wires the switches, and onActivityCreated puts the title on the action bar. While
 * resumed, the fragment is registered with the application as a service listener. onConnected
 * stores the service, sets panel visibility, syncs the background switch and fills in usage, while
 * listeners and dialogs reach mUid, networkService and cellularBgSwitch through package access.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.dataplan.DataPlanManager;
import com.teltario.mobilemanager.widget.NetUsageChart;

import java.util.List;

public final class FirewallAppSettingsFragment extends Fragment implements ServiceListener {
    /**
     * Bounds of the usage window in milliseconds; these defaults span all history and are used
     * only when there are no arguments.
     */
    private long cycleEnd = Long.MAX_VALUE;
    private long cycleStart = Long.MIN_VALUE;
    /**
     * Uid whose policies the switches change; mUids holds every uid whose usage is summed.
     */
    int mUid;
    /**
     * Network id for the cellular template; -1 means there is none, so cellular totals stay zero.
     */
    private int netId;
    private String mPackageName;
    private TextView wifiUsageText;
    private TextView cellularTotalUsageText;
    private TextView cellularBgUsageText;
    private CharSequence title;
    /**
     * The true default applies only without arguments; with arguments, a missing show_chart key
     * hides the chart.
     */
    private boolean showChart = true;
    private View cellularPanel;
    private View cellularPanelDivider;
    private View cellularBgPanel;
    private View cellularBgDivider;
    private View chartView;
    Switch cellularBgSwitch;
    private int[] mUids;
    IMobileManager networkService;

    /**
     * Sums foreground and background bytes on Wi-Fi, and on cellular when a template exists, for
     * every uid in mUids within the window, and merges all histories into one for the chart. It
     * does nothing unless the fragment is resumed and the service is connected.
     */
    private void updateStats() {
        if (isResumed()) {
            if (networkService != null) {
                Context context = getActivity();
                NetworkTemplate defaultNetTemplate;
                if (netId != -1) {
                    defaultNetTemplate = NetworkManager.buildNetworkTemplate(context, netId);
                } else {
                    defaultNetTemplate = null;
                }
                // Template id 0 is built for Wi-Fi whatever netId is.
                NetworkTemplate wifiTemplate = NetworkManager.buildNetworkTemplate(context, 0);
                long wifiFgBytes = 0;
                long wifiBgBytes = 0;
                long mobileFgBytes = 0;
                long mobileBgBytes = 0;
                long allBytes = 0;
                NetworkStatsHistory history = null;
                int i = 0;
                while (i < mUids.length) {
                    int uid = mUids[i];
                    // A remote failure skips the rest of that uid's sets but keeps the bytes
                    // already added, and the loop goes on with the next uid.
                    try {
                        NetworkStatsHistory temp = networkService.getNetworkHistoryForUid(wifiTemplate, uid, NetworkStats.SET_FOREGROUND);
                        NetworkStatsHistory.Entry stat = temp.getValues(cycleStart, cycleEnd, null);
                        wifiFgBytes += stat.rxBytes + stat.txBytes;
                        // The first history fetched becomes the merge target, and every later one
                        // is folded into it.
                        if (history == null) {
                            history = temp;
                        } else {
                            history.recordEntireHistory(temp);
                        }
                        // allBytes totals every set on every network and only decides the chart's
                        // unit label.
                        allBytes += stat.rxBytes + stat.txBytes;

                        temp = networkService.getNetworkHistoryForUid(wifiTemplate, uid, NetworkStats.SET_DEFAULT);
                        stat = temp.getValues(cycleStart, cycleEnd, null);
                        wifiBgBytes += stat.rxBytes + stat.txBytes;
                        history.recordEntireHistory(temp);
                        allBytes += stat.rxBytes + stat.txBytes;

                        if (defaultNetTemplate != null) {
                            temp = networkService.getNetworkHistoryForUid(defaultNetTemplate, uid, NetworkStats.SET_FOREGROUND);
                            stat = temp.getValues(cycleStart, cycleEnd, null);
                            mobileFgBytes += stat.rxBytes + stat.txBytes;
                            history.recordEntireHistory(temp);
                            allBytes += stat.rxBytes + stat.txBytes;

                            temp = networkService.getNetworkHistoryForUid(defaultNetTemplate, uid, NetworkStats.SET_DEFAULT);
                            stat = temp.getValues(cycleStart, cycleEnd, null);
                            mobileBgBytes += stat.rxBytes + stat.txBytes;
                            history.recordEntireHistory(temp);
                            allBytes += stat.rxBytes + stat.txBytes;
                        }
                    } catch (RemoteException e) {
                        Log.w("FirewallAppSettings", "Get network stats history failed, err: "
                                + e.getMessage());
                    }
                    i++;
                }
                // Background cellular is shown on its own and also counted in the cellular total;
                // the Wi-Fi figure is foreground plus background.
                cellularBgUsageText.setText(Formatter.formatFileSize(context, mobileBgBytes));
                cellularTotalUsageText.setText(
                        Formatter.formatFileSize(context, mobileFgBytes + mobileBgBytes));
                wifiUsageText.setText(Formatter.formatFileSize(context, wifiFgBytes + wifiBgBytes));

                if (chartView.getVisibility() == View.VISIBLE) {
                    NetUsageChart chart = (NetUsageChart) chartView.findViewById(R.id.usageChart);
                    chart.setHistory(history, cycleStart, cycleEnd);

                    TextView unitText = (TextView) chartView.findViewById(R.id.chartUnit);
                    // Windows longer than one day are labelled per day and shorter ones per hour;
                    // for example, a 30 day cycle gets the day label.
                    String unit = (cycleEnd - cycleStart) > DateUtils.DAY_IN_MILLIS ?
                            context.getString(R.string.day) : context.getString(R.string.hour);
                    String fileSize = Formatter.formatFileSize(context, allBytes);
                    String chartUnit = "B";
                    // Below 1024 bytes the unit stays the plain letter B.
                    if (allBytes >= 1024) {
                        // Take the unit suffix of the formatted total
                        chartUnit = fileSize.substring(fileSize.length() - 2);
                    }
                    unitText.setText(context.getString(R.string.net_usage_chart_unit, chartUnit, unit));
                }
            }
        }
    }

    /**
     * Sets the background switch from the service, where checked means not restricted. The
     * listener is removed first so this change in code does not fire BackgroundRestrictListener,
     * which would open the confirmation dialog again for a restricted uid. Any failure, including
     * a null service, is only logged.
     */
    final void updateRestrictSwitch() {
        try {
            cellularBgSwitch.setOnCheckedChangeListener(null);
            cellularBgSwitch.setChecked(!networkService.isUidBackgroundRestricted(mUid));
            cellularBgSwitch.setOnCheckedChangeListener(new BackgroundRestrictListener(this));
        } catch (Exception e) {
            Log.w("FirewallAppSettings", "Get app [" + mUid + "] restrict background failed, err: "
                    + e.getMessage());
        }
    }

    @Override
    public final void onConnected(IMobileManager service) {
        int visibility = View.VISIBLE;
        networkService = service;
        // If the radio check fails, the cellular panel is still shown.
        boolean hasMobile = true;
        try {
            hasMobile = networkService.hasReadyMobileRadio();
        } catch (Exception e) {
            Log.w("FirewallAppSettings", "Check has ready mobile radio failed, err: "
                    + e.getMessage());
        }

        cellularPanel.setVisibility(hasMobile ? View.VISIBLE : View.GONE);
        cellularPanelDivider.setVisibility(hasMobile ? View.VISIBLE : View.GONE);
        boolean hasDataPlan = new DataPlanManager(getActivity()).hasDataPlan();
        // The background panel and its divider need both a ready mobile radio and a data plan.
        cellularBgPanel.setVisibility(hasMobile && hasDataPlan ? View.VISIBLE : View.GONE);
        if (!hasMobile || !hasDataPlan) {
            visibility = View.GONE;
        }
        cellularBgDivider.setVisibility(visibility);
        // The switch is synced only here because its state comes from the service.
        updateRestrictSwitch();
        updateStats();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle getters return 0 for missing numeric keys, so arguments without cycle_start and
        // cycle_end give an empty window at 0, and a missing net_id gives 0 rather than -1.
        if (args != null) {
            mUid = args.getInt("uid");
            mUids = args.getIntArray("uids");
            netId = args.getInt("net_id");
            cycleStart = args.getLong("cycle_start");
            cycleEnd = args.getLong("cycle_end");
            mPackageName = args.getString("pkg_name");
            showChart = args.getBoolean("show_chart", false);
        }
        // An absent or empty uid list falls back to mUid alone, so usage covers at least this app.
        if (mUids == null || mUids.length == 0) {
            mUids = new int[] { mUid };
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Drawable drawable = null;
        View rootView = inflater.inflate(R.layout.firewall_app_settings, container, false);
        // Uid 1000 is the system uid
        boolean isKernel = mUid == Process.SYSTEM_UID;
        Context context = rootView.getContext();
        PackageManager pm = context.getPackageManager();
        // The system uid gets a fixed label and the default activity icon instead of package data.
        if (isKernel) {
            title = context.getText(R.string.process_kernel_label);
            drawable = pm.getDefaultActivityIcon();
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(mPackageName, 0);
            } catch (Exception e) {
                Log.w("FirewallAppSettings", "Get package info of " + mPackageName
                        + " failed, err: " + e.getMessage());
            }
            // If the package lookup failed, icon and title stay null and those views show nothing.
            if (packageInfo != null) {
                drawable = packageInfo.applicationInfo.loadIcon(pm);
                // A declared shared-user label names the app; if it cannot be resolved, the
                // application label is used.
                if (packageInfo.sharedUserLabel > 0) {
                    title = pm.getText(mPackageName, packageInfo.sharedUserLabel,
                            packageInfo.applicationInfo);
                    if (title == null) {
                        title = packageInfo.applicationInfo.loadLabel(pm);
                    }
                } else {
                    title = packageInfo.applicationInfo.loadLabel(pm);
                }
            }
        }
        ((ImageView) rootView.findViewById(R.id.appIcon)).setImageDrawable(drawable);
        ((TextView) rootView.findViewById(R.id.appName)).setText(title);
        ((TextView) rootView.findViewById(R.id.cycleDay)).setText(NetworkManager.formatDateRange(
                rootView.getContext(), cycleStart, cycleEnd));
        cellularPanel = rootView.findViewById(R.id.cellularPanel);
        cellularPanelDivider = rootView.findViewById(R.id.cellularPanelDivider);
        cellularTotalUsageText = (TextView) rootView.findViewById(R.id.cellularTotalUsg);
        cellularBgPanel = rootView.findViewById(R.id.cellularBgPanel);
        cellularBgDivider = rootView.findViewById(R.id.cellularBgDivider);
        cellularBgUsageText = (TextView) rootView.findViewById(R.id.cellularBgUsg);
        wifiUsageText = (TextView) rootView.findViewById(R.id.wifiUsg);
        NetworkManager networkManager = NetworkManager.getInstance(rootView.getContext());
        // Blocked interface ids for this uid: 1 sets the cellular switch and 0 the Wi-Fi switch,
        // the same ids the listeners write.
        List<Integer> blockedIfaces = networkManager.getBlockedInterfaces(mUid);
        Switch cellularPerAppState = (Switch) rootView.findViewById(R.id.cellularEnabler);
        // The checked state is set before the listener is attached, so the first state causes no
        // policy write.
        cellularPerAppState.setChecked(!blockedIfaces.contains(1));
        cellularPerAppState.setOnCheckedChangeListener(new AppSettingsCellularCheckListener(this, networkManager));
        cellularBgSwitch = (Switch) rootView.findViewById(R.id.cellularBgEnabler);
        // The background switch starts enabled only if cellular is allowed; its checked state
        // waits for updateRestrictSwitch once the service connects.
        cellularBgSwitch.setEnabled(cellularPerAppState.isChecked());
        Switch wifiPerAppState = (Switch) rootView.findViewById(R.id.wifiEnabler);
        wifiPerAppState.setChecked(!blockedIfaces.contains(Integer.valueOf(0)));
        wifiPerAppState.setOnCheckedChangeListener(new AppSettingsWifiCheckListener(this, networkManager));
        // Switches for the system uid are shown but cannot be changed.
        if (isKernel) {
            cellularPerAppState.setEnabled(false);
            cellularBgSwitch.setEnabled(false);
            wifiPerAppState.setEnabled(false);
        }
        chartView = rootView.findViewById(R.id.chartView);
        chartView.setVisibility(showChart ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public final void onPause() {
        // Pairs with onResume, so the fragment stays registered with the application only while it
        // is resumed.
        super.onPause();
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public final void onServiceDisconnected() {
        // With the service gone, updateStats does nothing until the next connection.
        networkService = null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set title, which is still null if the package could not be
        // read.
        getActivity().getActionBar().setTitle(title);
    }
}
