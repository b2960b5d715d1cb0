/*
 * Shows one app's network settings: its icon, name and billing-cycle range, switches that block
 * cellular or Wi-Fi, a background-data switch, usage totals and an optional chart. onCreate reads
 * the fragment arguments into fields, and onCreateView builds the views and wires the block
 * switches to NetworkManager. While resumed, the fragment is registered as a ServiceListener, and
 * onConnected uses the service to set panel visibility, sync the background switch and call
 * updateDataUsage. onConnected relies on the views made in onCreateView. Turning background data
 * off goes through the nested confirmation dialog, which calls back into this fragment.
 */
package com.teltario.mobilemanager.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;
import com.teltario.mobilemanager.utils.TipDialog;
import com.teltario.mobilemanager.widget.NetUsageChart;

import java.util.List;

/**
 * Everything except the views and the service comes from the arguments read in onCreate.
 */
public class FirewallAppSettings extends Fragment
            implements ServiceListener {

    private static final String TAG = "FirewallAppSettings";

    /**
     * mUid is the uid whose block rules and background restriction are read and changed; mUids
     * lists every uid whose usage is summed, and falls back to just mUid.
     */
    private int mUid;
    private int[] mUids;
    /**
     * When arguments are present, onCreate overwrites both bounds with Bundle.getLong, which
     * returns 0 for a missing key.
     */
    private long mCycleStart = Long.MIN_VALUE;
    private long mCycleEnd = Long.MAX_VALUE;
    private CharSequence mAppName;
    private String mPackageName;
    private IMobileManager mService;
    private View mCellularPanel;
    private View mCellularDivider;
    private TextView mCellularUsageView;
    private View mCellularBgPanel;
    private TextView mCellularBgUsageView;
    private TextView mWifiUsageView;
    private CompoundButton mCellularBgEnabler;
    private View mChartView;
    private TipDialog mTipDialog;
    /**
     * A value of -1 skips every cellular query in updateDataUsage; a missing argument reads as 0,
     * not -1.
     */
    private int mCellularNetId;
    /**
     * Defaults to true only when there are no arguments; with arguments, a missing key gives
     * false.
     */
    private boolean mShowChart = true;
    /**
     * Treated as mebibytes when shown: 1.5 is formatted as 1572864 bytes. Only values above zero
     * show the hint, so the default -1 hides it.
     */
    private float mCloudNetUsage = -1f;
    /**
     * Set in onConnected; the cellular switch listener reads it to decide whether re-allowing
     * cellular may show the background panel again.
     */
    private boolean mBgPanelAvailable;
    /**
     * True only while setUidRestrictBackground puts the switch back, so the background listener
     * ignores that change instead of opening the confirm dialog.
     */
    private boolean mRevertingCellularBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.firewall_app_settings, container, false);
        // The system uid is labelled as the kernel, gets the default icon, and later has all
        // switches disabled.
        boolean androidOs = (mUid == Process.SYSTEM_UID);
        Context context = view.getContext();
        PackageManager pm = context.getPackageManager();
        Drawable drawable = null;
        if (androidOs) {
            mAppName = context.getText(R.string.process_kernel_label);
            drawable = pm.getDefaultActivityIcon();
        } else {
            PackageInfo pkgInfo = null;
            // On failure the icon and name stay unset, and the action-bar title set in
            // onActivityCreated does too.
            try {
                pkgInfo = pm.getPackageInfo(mPackageName, 0);
            } catch (Exception e) {
                Log.w(TAG, "Get package info of " + mPackageName + " failed, err: " + e.getMessage());
            }
            if (pkgInfo != null) {
                drawable = pkgInfo.applicationInfo.loadIcon(pm);
                // A positive sharedUserLabel names the shared uid; if that resource gives no text,
                // the app label is used instead.
                if (pkgInfo.sharedUserLabel > 0) {
                    mAppName = pm.getText(mPackageName, pkgInfo.sharedUserLabel, pkgInfo.applicationInfo);
                    if (mAppName == null) {
                        mAppName = pkgInfo.applicationInfo.loadLabel(pm);
                    }
                } else {
                    mAppName = pkgInfo.applicationInfo.loadLabel(pm);
                }
            }
        }
        ImageView appIconView = (ImageView) view.findViewById(R.id.appIcon);
        appIconView.setImageDrawable(drawable);
        TextView appNameView = (TextView) view.findViewById(R.id.appName);
        appNameView.setText(mAppName);
        TextView cycleDayView = (TextView) view.findViewById(R.id.cycleDay);
        cycleDayView.setText(NetworkManager.formatDateRange(view.getContext(),
                              mCycleStart, mCycleEnd));
        mCellularPanel = view.findViewById(R.id.cellularPanel);
        mCellularDivider = view.findViewById(R.id.cellularPanelDivider);
        mCellularUsageView = (TextView) view.findViewById(R.id.cellularTotalUsg);
        mCellularBgPanel = view.findViewById(R.id.cellularBgPanel);
        mCellularBgUsageView = (TextView) view.findViewById(R.id.cellularBgUsg);
        mWifiUsageView = (TextView) view.findViewById(R.id.wifiUsg);
        final NetworkManager nm = NetworkManager.getInstance(view.getContext());
        // Module code 1 is cellular and 0 is Wi-Fi here. A switch is checked when its module is
        // not blocked.
        List<Integer> blockedIfaces = nm.getBlockedModules(mUid);
        Switch cellularEnabler = (Switch) view.findViewById(R.id.cellularEnabler);
        cellularEnabler.setChecked(!blockedIfaces.contains(1));
        // Block state follows the switch. The background switch is usable only while cellular is
        // allowed, and its panel reappears only if onConnected found it available.
        cellularEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCellularBgEnabler.setEnabled(isChecked);
                mCellularBgPanel.setVisibility(isChecked && mBgPanelAvailable ? View.VISIBLE : View.GONE);
                NetworkManager netManager = NetworkManager.getInstance(buttonView.getContext());
                netManager.setUidBlocked(mUid, 1, !isChecked);
            }
        });
        // The cellular listener above reads this field only when the user toggles, which is after
        // this assignment.
        mCellularBgEnabler = (CompoundButton) view.findViewById(R.id.cellularBgEnabler);
        mCellularBgEnabler.setEnabled(cellularEnabler.isChecked());
        Switch wifiEnabler = (Switch) view.findViewById(R.id.wifiEnabler);
        wifiEnabler.setChecked(!blockedIfaces.contains(0));
        wifiEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nm.setUidBlocked(mUid, 0, !isChecked);
            }
        });
        // The system uid's rules are shown but cannot be changed.
        if (androidOs) {
            cellularEnabler.setEnabled(false);
            mCellularBgEnabler.setEnabled(false);
            wifiEnabler.setEnabled(false);
        }
        mChartView = view.findViewById(R.id.chartView);
        mChartView.setVisibility(mShowChart ? View.VISIBLE : View.GONE);
        boolean showHint = mCloudNetUsage > 0f;
        View mHintView = view.findViewById(R.id.hintView);
        mHintView.setVisibility(showHint ? View.VISIBLE : View.GONE);
        if (showHint) {
            TextView hintText = (TextView) view.findViewById(R.id.hintText);
            String hint = getString(R.string.high_data_usage_app_hint,
                    Formatter.formatFileSize(view.getContext(), (long) (mCloudNetUsage * 1048576)));
            hintText.setText(hint);
            Switch fakeEnabler = (Switch) mCellularPanel.findViewById(R.id.fakeEnabler);
            cellularEnabler.setVisibility(View.GONE);
            fakeEnabler.setVisibility(View.VISIBLE);
            // Waiting for pre-draw means the panel is laid out before the tip is anchored to it.
            mCellularPanel.getViewTreeObserver().addOnPreDrawListener(mOnCellularPanelPreDrawListener);
        }
        return view;
    }

    @Override
    public void onPause() {
        // Unregistering here keeps service callbacks from updating views while the fragment is not
        // in front.
        super.onPause();
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAppName was set in onCreateView, which runs before this callback.
        getActivity().getActionBar().setTitle(mAppName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the field defaults stay: the full cycle range, the chart shown and no
        // hint.
        Bundle args = getArguments();
        if (args != null) {
            mUid = args.getInt("uid");
            mUids = args.getIntArray("uids");
            mCellularNetId = args.getInt("net_id");
            mCycleStart = args.getLong("cycle_start");
            mCycleEnd = args.getLong("cycle_end");
            mPackageName = args.getString("pkg_name");
            mShowChart = args.getBoolean("show_chart", false);
            mCloudNetUsage = args.getFloat("cloud_net_usage", -1f);
        }
        // This guarantees the usage loop covers at least the main uid.
        if (mUids == null || mUids.length == 0) {
            mUids = new int[] { mUid };
        }
    }

    @Override
    public void onConnected(IMobileManager service) {
        mService = service;
        // Starts true, so if the radio check fails the cellular panel is still shown.
        boolean radioReady = true;
        try {
            radioReady = mService.hasReadyMobileRadio();
        } catch (Exception e) {
            Log.w(TAG, "Check has ready mobile radio failed, err: " + e.getMessage());
        }
        mCellularPanel.setVisibility(radioReady ? View.VISIBLE : View.GONE);
        mCellularDivider.setVisibility(radioReady ? View.VISIBLE : View.GONE);
        AvailableFunctionChecker funChecker = new AvailableFunctionChecker(getActivity());
        boolean restrictBgAvailable = funChecker.isRestrictBackgroundAvailable();
        NetworkManager netManager = NetworkManager.getInstance(getActivity());
        // The global background setting comes from the firewall package's NetworkManager, not the
        // one used for block rules.
        boolean isRestrictBackground = com.teltario.mobilemanager.firewall.NetworkManager
                .getInstance(getActivity()).isRestrictBackground();
        List<Integer> blockedIfaces = netManager.getBlockedModules(mUid);
        boolean isRestrictMobileData = blockedIfaces.contains(1);
        // Availability ignores whether cellular is blocked, so re-allowing cellular can show the
        // panel later. Example: radio ready, feature available, no global restriction, cellular
        // blocked gives available true and panel hidden; turning cellular on then shows it.
        mBgPanelAvailable = radioReady && restrictBgAvailable && !isRestrictBackground;
        boolean showBgPanel = radioReady &&
                                restrictBgAvailable &&
                                !isRestrictBackground &&
                                !isRestrictMobileData;
        mCellularBgPanel.setVisibility(showBgPanel ? View.VISIBLE : View.GONE);
        // The background switch is synced before the usage is loaded; both need the service just
        // stored.
        setupCellularBgEnabler();
        updateDataUsage();
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tip dialog is dismissed before state is saved, with its dismiss listener cleared
        // first.
        if (mTipDialog != null) {
            mTipDialog.getDialog().setOnDismissListener(null);
            mTipDialog.dismiss();
        }
    }

    /**
     * Called with true from the dialog's OK button and with false when the user turns the switch
     * on. On failure the switch is set to restrictBackground, which is the opposite of what the
     * user chose: true re-checks it, false unchecks it.
     */
    final void setUidRestrictBackground(boolean restrictBackground) {
        try {
            mService.setUidBackgroundRestricted(mUid, restrictBackground);
        } catch (Exception e) {
            Log.w(TAG, "Set app [" + mUid + "] restrict background failed,");
            mRevertingCellularBg = true;
            mCellularBgEnabler.setChecked(restrictBackground);
            mRevertingCellularBg = false;
        }
    }

    /**
     * The listener is detached before setChecked so that syncing to the service's state doesn't
     * open the confirm dialog. The dialog's Cancel button also calls this to undo the user's
     * toggle.
     */
    final void setupCellularBgEnabler() {
        try {
            mCellularBgEnabler.setOnCheckedChangeListener(null);
            mCellularBgEnabler.setChecked(!mService.isUidBackgroundRestricted(mUid));
            mCellularBgEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mRevertingCellularBg) {
                        return;
                    }
                    boolean restrictBackground = !isChecked;
                    // Turning background data off asks for confirmation first; turning it on
                    // applies right away.
                    if (restrictBackground) {
                        ConfirmAppRestrictFragment.show(FirewallAppSettings.this);
                    } else {
                        setUidRestrictBackground(false);
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "Get app [" + mUid + "] restrict background failed, err: " + e.getMessage());
        }
    }

    ViewTreeObserver.OnPreDrawListener mOnCellularPanelPreDrawListener =
        new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener makes it run once; returning true lets the draw go ahead.
                mCellularPanel.getViewTreeObserver().removeOnPreDrawListener(this);
                showTutorial();
                return true;
            }
        };
    private void showTutorial() {
        if (isResumed()) {
            final SharedPreferences prefs =
                    getActivity().getSharedPreferences("soc", Context.MODE_PRIVATE);
            // The flag defaults to true and is cleared by the got-it button, so the tip is shown
            // until the user acknowledges it.
            boolean showTutorial = prefs.getBoolean("soc_net_settings_show_tutorial", true);
            if (showTutorial) {
                mTipDialog = TipDialog.showTip(this,
                        mCellularPanel,
                        getResources().getString(R.string.tutorial_hint),
                        new TipDialog.OnGotItButtonClickListener() {
                            @Override
                            public void onClick() {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("soc_net_settings_show_tutorial", false);
                                editor.apply();
                                mTipDialog.dismiss();
                                mTipDialog = null;
                            }
                });
            }
            // The real switch is restored whether or not the tip was shown.
            Switch cellularEnabler = (Switch) mCellularPanel.findViewById(R.id.cellularEnabler);
            Switch fakeEnabler = (Switch) mCellularPanel.findViewById(R.id.fakeEnabler);
            cellularEnabler.setVisibility(View.VISIBLE);
            fakeEnabler.setVisibility(View.GONE);
        }
    }

    private void updateDataUsage() {
        // This is reached from onConnected; it does nothing unless the fragment is resumed and has
        // a service.
        if (!isResumed() || mService == null) {
            return;
        }
        Context context = getActivity();
        NetworkTemplate cellularTemplate = null;
        // With no cellular network id, only the two Wi-Fi queries run for each uid.
        if (mCellularNetId != -1) {
            cellularTemplate = NetworkManager.getTemplate(context, mCellularNetId);
        }
        NetworkTemplate wifiTemplate = NetworkManager.getTemplate(context, 0);
        NetworkStatsHistory chartHistory = null;
        long totalBytes = 0;
        long fgCellBytes = 0;
        long bgCellBytes = 0;
        long fgWifiBytes = 0;
        long bgWifiBytes = 0;
        // For each uid, four histories are read: Wi-Fi foreground and default, then cellular
        // foreground and default, with the default set counting as background. Each sums rx plus
        // tx over the cycle. The first history returned becomes the chart base, and the others are
        // merged into it. A RemoteException skips the rest of that uid's queries, and the loop
        // moves on to the next uid.
        for (int uid : mUids) {
            try {
                NetworkStatsHistory history = mService.getNetworkHistoryForUid(wifiTemplate,
                                                                        uid,
                                                                        NetworkStats.SET_FOREGROUND);
                NetworkStatsHistory.Entry entry = history.getValues(mCycleStart,
                                                                    mCycleEnd,
                                                                    null);
                fgWifiBytes += entry.rxBytes + entry.txBytes;
                if (chartHistory == null) {
                    chartHistory = history;
                } else {
                    chartHistory.recordEntireHistory(history);
                }
                // totalBytes adds up all four sets for all uids and sets only the chart unit.
                // Example: uids with 300 and 700 bytes total give 1000, so the unit is "B".
                totalBytes += entry.rxBytes + entry.txBytes;

                history = mService.getNetworkHistoryForUid(wifiTemplate,
                                                    uid,
                                                    NetworkStats.SET_DEFAULT);
                entry = history.getValues(mCycleStart, mCycleEnd, null);
                bgWifiBytes += entry.rxBytes + entry.txBytes;
                chartHistory.recordEntireHistory(history);
                totalBytes += entry.rxBytes + entry.txBytes;
                if (cellularTemplate != null) {
                    history = mService.getNetworkHistoryForUid(cellularTemplate,
                                                        uid,
                                                        NetworkStats.SET_FOREGROUND);
                    entry = history.getValues(mCycleStart,
                                                    mCycleEnd,
                                                    null);
                    fgCellBytes += entry.rxBytes + entry.txBytes;
                    chartHistory.recordEntireHistory(history);
                    totalBytes += entry.rxBytes + entry.txBytes;

                    history = mService.getNetworkHistoryForUid(cellularTemplate,
                                                        uid,
                                                        NetworkStats.SET_DEFAULT);
                    entry = history.getValues(mCycleStart, mCycleEnd, null);
                    bgCellBytes += entry.rxBytes + entry.txBytes;
                    chartHistory.recordEntireHistory(history);
                    totalBytes += entry.rxBytes + entry.txBytes;
                }
            } catch (RemoteException e) {
                Log.w(TAG, "Get network stats history failed, err: " + e.getMessage());
            }
        }

        // The cellular total shows foreground plus background, and the background part is also
        // shown on its own.
        mCellularBgUsageView.setText(Formatter.formatFileSize(context, bgCellBytes));
        mCellularUsageView.setText(Formatter.formatFileSize(context, fgCellBytes + bgCellBytes));
        mWifiUsageView.setText(Formatter.formatFileSize(context, fgWifiBytes + bgWifiBytes));

        // The chart is drawn only if shown. The chart history stays null when no Wi-Fi query
        // succeeded.
        if (mChartView.getVisibility() == View.VISIBLE) {
            NetUsageChart usageChart = (NetUsageChart) mChartView.findViewById(R.id.usageChart);
            usageChart.setHistory(chartHistory, mCycleStart, mCycleEnd);
            TextView chartUnit = (TextView) mChartView.findViewById(R.id.chartUnit);
            // A cycle longer than one day is labelled per day; otherwise per hour.
            String time = (mCycleEnd - mCycleStart) > DateUtils.DAY_IN_MILLIS ?
                    context.getString(R.string.day) :
                    context.getString(R.string.hour);
            String byteStr = Formatter.formatFileSize(context, totalBytes);
            // Take the unit suffix from the formatted total size
            final String byteUnit = totalBytes < 1024 ? "B" :
                    byteStr.substring(byteStr.length() - 2);
            chartUnit.setText(context.getString(R.string.net_usage_chart_unit,
                    byteUnit, time));
        }
    }

    /**
     * A confirmation dialog whose target fragment is the settings page, so its buttons can act on
     * that page's background switch.
     */
    public static class ConfirmAppRestrictFragment extends DialogFragment {

        public static void show(FirewallAppSettings parent) {
            // A fragment that is not added has no fragment manager to show the dialog with.
            if (!parent.isAdded()) {
                return;
            }
            final ConfirmAppRestrictFragment dialog = new ConfirmAppRestrictFragment();
            dialog.setTargetFragment(parent, 0);
            dialog.show(parent.getFragmentManager(), "confirmAppRestrict");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.net_policy_restrict_dialog_title);
            builder.setMessage(R.string.net_policy_restrict_app_dialog_content);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK applies the restriction. The target is null if the settings page has
                    // gone, and then nothing happens.
                    FirewallAppSettings target = (FirewallAppSettings) getTargetFragment();
                    if (target != null) {
                        target.setUidRestrictBackground(true);
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel reloads the switch from the service, which puts it back to its
                    // unchanged state.
                    FirewallAppSettings target = (FirewallAppSettings) getTargetFragment();
                    if (target != null) {
                        target.setupCellularBgEnabler();
                    }
                }
            });
            return builder.create();
        }
    }

}
