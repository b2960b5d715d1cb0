/*
 * Shows one app's (or uid group's) network usage for a billing cycle and lets the user block its
 * cellular, Wi-Fi and background cellular data. Arguments read in onCreate fix the uids and cycle,
 * onCreateView builds the header and switches, and each service connection reads policy state,
 * syncs the background checkbox, and sums Wi-Fi and mobile histories into the text fields and
 * chart. Unchecking background data goes through RestrictConfirmDialog, whose dismissal always
 * re-reads the real policy into the checkbox. The service listener is added in onResume and
 * removed in onPause, and the time zone is checked on each resume.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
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
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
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

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.text.TutorialPopup;
import com.teltario.mobilemanager.widget.NetUsageChart;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AppNetworkUsageFragment extends Fragment implements ServiceListener {

    /**
     * Window label for the action bar, set in onCreateView and read later in onActivityCreated; it
     * stays null if package info cannot be loaded.
     */
    private CharSequence title;
    private int uid = -1;
    private int[] uids;
    private String packageName;
    /**
     * Open-ended defaults apply only when no arguments are given; otherwise onCreate overwrites
     * both bounds.
     */
    private long cycleStart = Long.MIN_VALUE;
    private long cycleEnd = Long.MAX_VALUE;
    private boolean showChart = true;
    /**
     * Values above zero turn on the cloud-usage hint and the tutorial path; the default of -1
     * keeps both off.
     */
    private float cloudNetUsage = -1;
    private TutorialPopup tutorialPopup;
    /**
     * Zone in effect when the cycle bounds were last set; onResume compares it with the current
     * default to decide whether to shift the cycle.
     */
    private String timeZoneId = TimeZone.getDefault().getID();
    /**
     * Runs once, on the first draw after the cloud hint is shown: it removes itself first so the
     * tutorial is not shown again on later frames, and it returns true so that frame still draws.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            cellularPanel.getViewTreeObserver().removeOnPreDrawListener(this);
            showTutorial();
            return true;
        }
    };

    /**
     * Network id passed in the arguments; -1 means no mobile template is built, so the cellular
     * totals stay at zero.
     */
    private int netId;
    private boolean dataSaverAvailable = false;
    /**
     * True when this uid is in the service's background-restriction whitelist; only then does the
     * data saver tip react to switch changes.
     */
    private boolean restrictWhitelisted;
    /**
     * Starts true so the cellular panel stays shown until the service reports otherwise.
     */
    private boolean hasMobileRadio = true;
    private IMobileManager policyController;

    private View dataSaverTip;
    private View dataSaverTipDivider;
    private View cellularPanel;
    private View cellularPanelDivider;
    private View cellularBgPanel;
    private View chartView;
    private TextView cellularTotalUsage;
    private TextView cellularBgUsage;
    private TextView wifiUsage;
    private Switch cellularEnabler;
    private CompoundButton cellularBgEnabler;

    /**
     * The listener is removed before setChecked so that setting the box from policy does not
     * trigger the confirm dialog, then added back. A checked box means background data is allowed,
     * which is the inverse of the service flag. Allowing takes effect at once; restricting first
     * asks through RestrictConfirmDialog, which calls back here on dismissal to make the box match
     * the stored policy again.
     */
    private void syncRestrictBackground() {
        try {
            cellularBgEnabler.setOnCheckedChangeListener(null);
            cellularBgEnabler.setChecked(!policyController.isUidBackgroundRestricted(uid));
            cellularBgEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        RestrictConfirmDialog.show(AppNetworkUsageFragment.this);
                    } else {
                        setRestrictBackground(false);
                        if (restrictWhitelisted) {
                            setDataSaverTipVisible(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // On failure the box keeps its old state and may have no listener, because the
            // exception can occur after the listener was cleared.
            Log.w("FirewallAppSettings", "Get app [" + uid + "] restrict background failed, err: " + e.getMessage());
        }

    }

    /**
     * The tip and its divider always change together so that an empty divider is never left
     * showing.
     */
    private void setDataSaverTipVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        dataSaverTip.setVisibility(visibility);
        dataSaverTipDivider.setVisibility(visibility);
    }

    /**
     * Failures are only logged, so a caller cannot tell whether the restriction was stored; the
     * next syncRestrictBackground shows the real value.
     */
    private void setRestrictBackground(boolean restricted) {
        try {
            policyController.setUidBackgroundRestricted(uid, restricted);
        } catch (Exception e) {
            Log.w("FirewallAppSettings", "Set app [" + uid + "] restrict background failed,");
        }
    }

    /**
     * Cycles of a day or less are rebuilt as today's local midnight through 23:59:59.999. A cycle
     * exactly four weeks minus 1 ms long is shifted by the old offset minus the new one, using the
     * DST savings when a zone's raw offset is zero. Example: from a +8h zone to one with raw
     * offset 0 and DST 1h, both bounds move by 28800000 - 3600000 = 25200000 ms. Cycles of any
     * other length are not changed.
     */
    private void adjustCycleForTimeZone() {
        long now = System.currentTimeMillis();
        if (cycleEnd - cycleStart <= DateUtils.DAY_IN_MILLIS) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cycleStart = cal.getTimeInMillis();
            // The end is inclusive, one millisecond before the next midnight, which matches the
            // length check used above.
            cycleEnd = cycleStart + DateUtils.DAY_IN_MILLIS - 1;
        } else if (cycleEnd - cycleStart == DateUtils.WEEK_IN_MILLIS * 4 - 1) {
            TimeZone oldTz = java.util.TimeZone.getTimeZone(timeZoneId);
            long oldOffset = oldTz.getRawOffset() == 0 ? oldTz.getDSTSavings() : oldTz.getRawOffset();
            TimeZone nowTz = java.util.TimeZone.getDefault();
            long nowOffset = nowTz.getRawOffset() == 0 ? nowTz.getDSTSavings() : nowTz.getRawOffset();
            cycleStart += (oldOffset - nowOffset);
            cycleEnd += (oldOffset - nowOffset);
        }
    }

    /**
     * Skipped when not resumed so no popup is attached to a hidden fragment; the skipped path also
     * leaves the placeholder switch showing.
     */
    private void showTutorial() {
        if (!isResumed()) {
            return;
        }
        final SharedPreferences prefs =
                getActivity().getSharedPreferences("soc", Context.MODE_PRIVATE);
        // The flag is cleared only when the user closes the tip, so a tip lost in other ways is
        // shown again on a later visit.
        if (prefs.getBoolean("soc_net_settings_show_tutorial", true)) {
            tutorialPopup = TutorialPopup.showTip(this, cellularPanel,
                    getResources().getString(R.string.tutorial_hint),
                    new TutorialPopup.TutorialDismissListener() {
                        @Override
                        public void onTipClosed() {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("soc_net_settings_show_tutorial", false);
                            editor.apply();
                            tutorialPopup.dismiss();
                            tutorialPopup = null;
                        }
                    });
        }

        // Swaps the placeholder switch shown by onCreateView back for the real cellular switch,
        // whether or not the tip was shown.
        Switch cellularEnabler = (Switch) cellularPanel.findViewById(R.id.cellularEnabler);
        Switch fakeEnabler = (Switch) cellularPanel.findViewById(R.id.fakeEnabler);
        cellularEnabler.setVisibility(View.VISIBLE);
        fakeEnabler.setVisibility(View.GONE);
    }

    /**
     * Needs both the resumed state and a live service; onServiceConnected is the caller that meets
     * both.
     */
    private void updateUsageViews() {
        if (!isResumed() || policyController == null) {
            return;
        }

        Context context = getActivity();
        NetworkManager manager = NetworkManager.getInstance(context);
        NetworkTemplate mobileTemplate = null;
        if (netId != -1) {
            mobileTemplate = NetworkManager.getTemplate(context, netId);
        }
        // Template id 0 is used for Wi-Fi, matching the network type numbering used with
        // getRestrictedNetworks.
        NetworkTemplate wifiTemplate = NetworkManager.getTemplate(context, 0);

        NetworkStatsHistory wifiHist;
        long wifiBgUsgAll = 0;
        long wifiFgUsgAll = 0;
        long mobileBgUsgAll = 0;
        long mobileFgUsgAll = 0;
        long totalUsgAll = 0;
        NetworkStatsHistory totalStatsAll = null;

        // Each uid adds its foreground and background bytes for Wi-Fi and, when a mobile template
        // exists, for mobile, counting only buckets inside cycleStart..cycleEnd.
        for (int uid : uids) {
            wifiHist = manager.getUidHistory(wifiTemplate, uid, NetworkStats.SET_FOREGROUND);
            NetworkStatsHistory.Entry wifiFgEntry = wifiHist.getValues(cycleStart, cycleEnd, null);
            long wifiFgUsg = wifiFgEntry.rxBytes + wifiFgEntry.txBytes;
            wifiFgUsgAll += wifiFgUsg;
            // The first Wi-Fi history becomes the chart total and every later history is recorded
            // into that same object, so the chart covers all networks and uids while the byte sums
            // stay split by network and state.
            if (totalStatsAll == null) {
                totalStatsAll = wifiHist;
            } else {
                totalStatsAll.recordEntireHistory(wifiHist);
            }

            // totalUsgAll counts every network and state and is used only to choose the chart
            // unit; the text fields below use the split sums.
            totalUsgAll += wifiFgUsg;
            wifiHist = manager.getUidHistory(wifiTemplate, uid, NetworkStats.SET_DEFAULT);
            NetworkStatsHistory.Entry wifiBgEntry = wifiHist.getValues(cycleStart, cycleEnd, null);
            long wifiBgUsg = wifiBgEntry.rxBytes + wifiBgEntry.txBytes;
            wifiBgUsgAll += wifiBgUsg;
            // totalStatsAll is non-null here because the first foreground history was just
            // assigned to it.
            totalStatsAll.recordEntireHistory(wifiHist);

            totalUsgAll += wifiBgUsg;
            if (mobileTemplate != null) {
                NetworkStatsHistory mobileHist;
                mobileHist = manager.getUidHistory(mobileTemplate, uid, NetworkStats.SET_FOREGROUND);
                NetworkStatsHistory.Entry mobileFgEntry = mobileHist.getValues(cycleStart, cycleEnd, null);
                long mobileFgUsg = mobileFgEntry.rxBytes + mobileFgEntry.txBytes;
                mobileFgUsgAll += mobileFgUsg;
                totalStatsAll.recordEntireHistory(mobileHist);

                mobileHist = manager.getUidHistory(mobileTemplate, uid, NetworkStats.SET_DEFAULT);
                NetworkStatsHistory.Entry mobileBgEntry = mobileHist.getValues(cycleStart, cycleEnd, null);
                long mobileBgUsg = mobileBgEntry.rxBytes + mobileBgEntry.txBytes;
                mobileBgUsgAll += mobileBgUsg;
                totalStatsAll.recordEntireHistory(mobileHist);

                totalUsgAll += mobileFgUsg + mobileBgUsg;
            }
        }

        cellularBgUsage.setText(Formatter.formatFileSize(context, mobileBgUsgAll));
        // Cellular total is foreground plus background; the background line shows the background
        // part alone.
        cellularTotalUsage.setText(Formatter.formatFileSize(context, mobileBgUsgAll + mobileFgUsgAll));
        wifiUsage.setText(Formatter.formatFileSize(context, wifiFgUsgAll + wifiBgUsgAll));

        // The chart is filled only when showChart made it visible; the totals above are always
        // written.
        if (chartView.getVisibility() == View.VISIBLE) {
            NetUsageChart chart = (NetUsageChart) chartView.findViewById(R.id.usageChart);
            chart.setHistory(totalStatsAll, cycleStart, cycleEnd);
            TextView chartUnit = (TextView) chartView.findViewById(R.id.chartUnit);
            // Cycles longer than a day are labelled per day, shorter ones per hour.
            boolean isDayUnit = cycleEnd - cycleStart > DateUtils.DAY_IN_MILLIS;
            String totalUsgStr = Formatter.formatFileSize(context, totalUsgAll);
            // The unit is taken as the last two characters of the formatted size, so 1572864 bytes
            // formatted as "1.50 MB" gives "MB"; totals under 1024 bytes use "B".
            chartUnit.setText(context.getString(R.string.net_usage_chart_unit,
                    totalUsgAll >= 1024 ? totalUsgStr.substring(totalUsgStr.length() - 2) : "B",
                    context.getString(isDayUnit ? R.string.unit_day : R.string.unit_hour)));
        }
    }

    @Override
    public void onConnected(IMobileManager policyController) {
        this.policyController = policyController;
        try {
            hasMobileRadio = this.policyController.hasReadyMobileRadio();
        } catch (Exception e) {
            // If the radio check fails the cellular controls stay visible instead of being hidden.
            hasMobileRadio = true;
            Log.w("FirewallAppSettings", "Check has ready mobile radio failed, err: " + e.getMessage());
        }
        cellularPanel.setVisibility(hasMobileRadio ? View.VISIBLE : View.GONE);
        cellularPanelDivider.setVisibility(hasMobileRadio ? View.VISIBLE : View.GONE);
        dataSaverAvailable = new ServiceVersionChecker(getActivity()).hasNotificationFix();
        NetworkManager.getInstance(getActivity());
        // The background panel needs both a mobile radio and the checker's notification flag.
        boolean background = hasMobileRadio && dataSaverAvailable;
        cellularBgPanel.setVisibility(background ? View.VISIBLE : View.GONE);
        try {
            // Reset before the scan so a failed call leaves the flag false instead of keeping an
            // earlier value.
            restrictWhitelisted = false;
            for (int id : this.policyController.getRestrictBackgroundWhitelistedUids()) {
                if (uid == id) {
                    restrictWhitelisted = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.w("FirewallAppSettings", "getRestrictBackgroundWhitelistedUids failed, err: " + e);
        }
        syncRestrictBackground();
        updateUsageViews();

        // The tip shows only when cellular and background data are both allowed and the uid is
        // whitelisted.
        boolean dataSaverVisible = hasMobileRadio && cellularEnabler.isChecked()
                && cellularBgEnabler.isChecked() && restrictWhitelisted;
        setDataSaverTipVisible(dataSaverVisible);
    }

    @Override
    public void onServiceDisconnected() {
        // Clearing the reference makes updateUsageViews return early until the next connection.
        this.policyController = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, which is where title is set.
        getActivity().getActionBar().setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys give 0 for uid and net_id, so callers are expected to pass them; uid 0
            // would be treated as a normal uid.
            uid = args.getInt("uid");
            uids = args.getIntArray("uids");
            netId = args.getInt("net_id");
            cycleStart = args.getLong("cycle_start");
            cycleEnd = args.getLong("cycle_end");
            packageName = args.getString("pkg_name");
            showChart = args.getBoolean("show_chart", true);
            cloudNetUsage = args.getFloat("cloud_net_usage", -1);
        }
        // Single-app callers may pass only uid; the loop in updateUsageViews then runs over that
        // one uid and never over an empty array.
        if (uids == null || uids.length == 0) {
            uids = new int[] { uid };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firewall_app_settings, container, false);

        Drawable appIcon = null;
        // SYSTEM_UID is shown with the kernel label, the default icon, and all switches disabled
        // further down.
        boolean isKernel = uid == Process.SYSTEM_UID;
        Context context = view.getContext();
        PackageManager pm = context.getPackageManager();
        if (isKernel) {
            title = context.getText(R.string.process_kernel_label);
            appIcon = pm.getDefaultActivityIcon();
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (Exception e) {
                Log.w("FirewallAppSettings", "Get package info of " + packageName + " failed, err: "
                        + e.getMessage());
            }
            if (packageInfo != null) {
                appIcon = packageInfo.applicationInfo.loadIcon(pm);
                UserManager userManager = (UserManager) context.getSystemService(
                        Context.USER_SERVICE);
                // A negative uid falls back to the package's own uid to pick the user whose badge
                // is drawn on the icon.
                int userId = UserHandle.getUserId(uid >= 0
                        ? uid : packageInfo.applicationInfo.uid);
                appIcon = userManager.getBadgedIconForUser(appIcon, new UserHandle(userId));

                // A shared-user label, when present and resolvable, takes priority over the
                // application label.
                if (packageInfo.sharedUserLabel > 0) {
                    title = pm.getText(packageName, packageInfo.sharedUserLabel,
                            packageInfo.applicationInfo);
                    if (title == null) {
                        title = packageInfo.applicationInfo.loadLabel(pm);
                    }
                } else {
                    title = packageInfo.applicationInfo.loadLabel(pm);
                }
            }
        }
        ((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(appIcon);
        ((TextView) view.findViewById(R.id.appName)).setText(title);

        ((TextView) view.findViewById(R.id.cycleDay)).setText(
                NetworkManager.formatDateRange(view.getContext(), cycleStart, cycleEnd));

        cellularPanel = view.findViewById(R.id.cellularPanel);
        cellularPanelDivider = view.findViewById(R.id.cellularPanelDivider);
        cellularTotalUsage = (TextView) view.findViewById(R.id.cellularTotalUsg);

        cellularBgPanel = view.findViewById(R.id.cellularBgPanel);
        cellularBgUsage = (TextView) view.findViewById(R.id.cellularBgUsg);

        wifiUsage = (TextView) view.findViewById(R.id.wifiUsg);

        final NetworkManager manager = NetworkManager.getInstance(view.getContext());
        // Network types: 1 is cellular, 0 is Wi-Fi
        List<Integer> netModules = manager.getBlockedModules(uid);

        cellularEnabler = (Switch) view.findViewById(R.id.cellularEnabler);
        // A switch is on when its network type is absent from the restricted list.
        cellularEnabler.setChecked(!netModules.contains(1));
        cellularEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background checkbox only makes sense while cellular is allowed, so it
                // follows the switch state.
                cellularBgEnabler.setEnabled(isChecked);
                manager.setUidBlocked(uid, 1, !isChecked);

                // The tip follows the switches only for whitelisted uids; for others it stays as
                // onServiceConnected set it.
                if (restrictWhitelisted) {
                    setDataSaverTipVisible(isChecked && cellularBgEnabler.isChecked());
                }
            }
        });
        cellularBgEnabler = (CompoundButton) view.findViewById(R.id.cellularBgEnabler);
        // The initial enabled state must be set after cellularEnabler is checked, since its
        // listener does not fire on that first setChecked.
        cellularBgEnabler.setEnabled(cellularEnabler.isChecked());

        Switch wifiEnabler = (Switch) view.findViewById(R.id.wifiEnabler);
        wifiEnabler.setChecked(!netModules.contains(0));
        wifiEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manager.setUidBlocked(uid, 0, !isChecked);
            }
        });

        if (isKernel) {
            cellularEnabler.setEnabled(false);
            cellularBgEnabler.setEnabled(false);
            wifiEnabler.setEnabled(false);
        }

        this.chartView = view.findViewById(R.id.chartView);
        chartView.setVisibility(showChart ? View.VISIBLE : View.GONE);

        boolean hasCloudNetHint = cloudNetUsage > 0;
        view.findViewById(R.id.hintView).setVisibility(
                hasCloudNetHint ? View.VISIBLE : View.GONE);
        // With a cloud hint, a placeholder switch stands in until the first pre-draw, where
        // showTutorial shows the tip anchored to the panel and brings the real switch back.
        if (hasCloudNetHint) {
            Switch fakeEnabler = (Switch) cellularPanel.findViewById(R.id.fakeEnabler);
            cellularEnabler.setVisibility(View.GONE);
            fakeEnabler.setVisibility(View.VISIBLE);
            cellularPanel.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        dataSaverTip = view.findViewById(R.id.data_saver_tip);
        dataSaverTipDivider = view.findViewById(R.id.data_saver_tip_divider);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps a confirm dialog from outliving the screen; the listener is
        // removed so no service callback arrives while paused.
        RestrictConfirmDialog.dismissExisting(this);
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String newTz = TimeZone.getDefault().getID();
        // The cycle is shifted only when the zone id changed since the last check, and the new id
        // is stored afterwards so the shift is applied once per change.
        if (!timeZoneId.equals(newTz)) {
            adjustCycleForTimeZone();
            timeZoneId = newTz;
        }

        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The dismiss listener is cleared before dismissing so the tip's own close handling does
        // not run; tutorialPopup is not set to null and the preference keeps the tip enabled, so
        // it can be shown again.
        if (tutorialPopup != null) {
            tutorialPopup.getDialog().setOnDismissListener(null);
            tutorialPopup.dismiss();
        }
    }

    public static class RestrictConfirmDialog extends DialogFragment {
        /**
         * Any dialog already shown under the tag is dismissed first so at most one is open;
         * nothing is shown once the parent is no longer added.
         */
        public static void show(AppNetworkUsageFragment parent) {
            dismissExisting(parent);
            if (!parent.isAdded()) {
                return;
            }

            final RestrictConfirmDialog dialog = new RestrictConfirmDialog();
            // The target fragment is how the buttons and onDismiss reach the parent's private
            // methods and fields.
            dialog.setTargetFragment(parent, 0);
            dialog.show(parent.getFragmentManager(), "confirmAppRestrict");
        }

        public static void dismissExisting(AppNetworkUsageFragment parent) {
            final RestrictConfirmDialog dialog = (RestrictConfirmDialog) parent.getFragmentManager()
                    .findFragmentByTag("confirmAppRestrict");
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.net_policy_restrict_dialog_title);
            builder.setMessage(R.string.net_policy_restrict_app_dialog_content);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final AppNetworkUsageFragment target =
                            (AppNetworkUsageFragment) getTargetFragment();
                    if (target != null) {
                        // OK stores the restriction and hides the tip, because background data is
                        // now blocked.
                        target.setRestrictBackground(true);
                        if (target.restrictWhitelisted) {
                            target.setDataSaverTipVisible(false);
                        }
                    }
                }
            });
            // Cancel stores nothing; onDismiss then re-checks the box from the unchanged policy.
            builder.setNegativeButton(android.R.string.cancel, null);

            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            final AppNetworkUsageFragment target =
                    (AppNetworkUsageFragment) getTargetFragment();
            if (target != null) {
                target.syncRestrictBackground();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Clearing the target on save means a dialog restored later finds a null target and
            // skips its callbacks, which the null checks above allow for.
            setTargetFragment(null, -1);
        }
    }
}
