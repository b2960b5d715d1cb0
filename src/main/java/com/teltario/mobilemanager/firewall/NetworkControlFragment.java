/*
 * Runs the data-usage home screen: a pager of per-SIM usage pages, today and this-month totals,
 * and ways into the plan, cycle-detail and firewall screens. Setup is spread over lifecycle
 * callbacks. onCreate drops pages left by an earlier instance and onCreateView builds the views.
 * onConnected, which receives the service, creates the pager adapter, and from then on the adapter
 * writes the selected slot, cycle bounds and usage text back into this fragment. onResume
 * registers with the service, schedules the refresh and starts the daily, weekly and monthly
 * report tasks, and onPause undoes the registration and refresh. buildAppUsageList turns a stats
 * summary into grouped usage rows for those tasks.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.DateUtils;
import androidx.viewpager.widget.ViewPager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.dataplan.DataPlanManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class NetworkControlFragment extends Fragment implements ServiceListener {
    /**
     * Created on the first onConnected and kept for the fragment's life; RefreshRunnable and
     * onInfoChanged reach the pages through this field.
     */
    NetworkPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    View indicatorView;

    /**
     * Slot ids shown as pager pages, in page order. The same list object is handed to the adapter,
     * whose constructor builds one page per entry, so it must be filled before the adapter is
     * created.
     */
    private List<Integer> simSlotIds = new ArrayList<Integer>();

    TextView todayUsedView;
    TextView thisMonthUsedView;

    private DataPlanManager capabilities;
    NetworkManager simManager;

    private View rootView;

    /**
     * Delay before the first refresh posted in onResume; RefreshRunnable reschedules itself with
     * the same 60000 ms.
     */
    private static final long PANEL_REFRESH_INTERVAL = DateUtils.MINUTE_IN_MILLIS;
    /**
     * Fragment-manager tags of pager pages. The set is static and shared with NetworkPagerAdapter,
     * which adds to it. It is saved in onPause, then read back and emptied in onCreate.
     */
    static Set<String> cachedFragmentTags = new HashSet<String>();
    private IMobileManager statsService;
    private Runnable refreshTask = new RefreshRunnable(this);
    Handler mHandler = new Handler();

    /**
     * Bounds of the selected page's billing cycle, written by the pager adapter and passed on by
     * showFirewallInfo.
     */
    long cycleEnd;
    long cycleStart;
    /**
     * Slot id of the selected page. It starts at 1, is overwritten by onConnected and
     * onPageSelected, and is passed as net_id to the detail screens.
     */
    int currentNetId = 1;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.net_control_title);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        simManager = NetworkManager.getInstance(activity);
        capabilities = new DataPlanManager(activity);
        setHasOptionsMenu(true);

        // Tags saved by an earlier instance's onPause name pager pages that the fragment manager
        // may still hold; removing them lets the new adapter build fresh pages.
        SharedPreferences pref = activity.getSharedPreferences("net_info_page", Context.MODE_PRIVATE);
        cachedFragmentTags = new HashSet<String>(pref.getStringSet("net_control_cached_tag", cachedFragmentTags));
        Iterator<String> it = cachedFragmentTags.iterator();
        while (it.hasNext()) {
            FragmentManager fm = getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(it.next());
            if (fragment instanceof NetControlFragment) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
        // Emptied so that only tags added by this instance's adapter are saved on the next pause.
        cachedFragmentTags.clear();
        SharedPreferences dailyTrackerPref = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
        // A stored time of 0 means no first-open time yet; it is written once and never changed
        // afterwards.
        if (dailyTrackerPref.getLong("time", 0L) == 0) {
            Date now = new Date();
            Editor editor = dailyTrackerPref.edit();
            editor.putLong("time", now.getTime());
            editor.commit();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Per-SIM plan items appear only for the primary user on a device with a ready mobile
        // radio; the same condition decides whether the cellular-network item is shown.
        boolean isPrimaryUser = Initializer.isPrimaryUser(this.getActivity());
        boolean isSupportMobileRadio = simManager.hasReadyMobileRadio();
        if (isPrimaryUser && isSupportMobileRadio) {
            Context context = getActivity();
            List<Integer> simSlots = new ArrayList<Integer>();

            // Dual-SIM (DSDS) gives one item each for slots 1 and 2; otherwise only slot 1 gets
            // one.
            if (NetworkManager.isMultiSimDSDS()) {
                simSlots.add(1);
                simSlots.add(2);
            } else {
                simSlots.add(1);
            }
            Iterator<Integer> it = simSlots.iterator();
            while (it.hasNext()) {
                Integer simSlotId = it.next();
                String title = context.getString(R.string.net_control_setup_spec_plan,
                        NetworkManager.getNetControlName(context, simSlotId));
                MenuItem item = menu.add(title);
                // These items have no resource id. Their clicks go to this listener, which returns
                // true, and never reach onOptionsItemSelected.
                item.setOnMenuItemClickListener(new PlanMenuClickListener(this, simSlotId));
            }
        }
        menuInflater.inflate(R.menu.net_control, menu);
        // The metered item is only ever made visible here, never hidden.
        if (capabilities.isMeteredMenuEnabled()) {
            menu.findItem(R.id.net_metered).setVisible(true);
        }
        menu.findItem(R.id.net_cellular_network).setVisible(isPrimaryUser && isSupportMobileRadio);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so the pager and
        // panels below are re-bound to the same views each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.net_control, container, false);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.netInfoPager);
        indicatorView = rootView.findViewById(R.id.netInfoIndicator);

        PanelClickListener panelClickListener = new PanelClickListener(this);
        rootView.findViewById(R.id.todayPanel).setOnClickListener(panelClickListener);
        rootView.findViewById(R.id.thisMonthPanel).setOnClickListener(panelClickListener);

        // Both totals show a formatted zero until the adapter reports page info.
        String defaultTodayUsed = Formatter.formatFileSize(rootView.getContext(), 0L);
        todayUsedView = (TextView) rootView.findViewById(R.id.todayUsed);
        todayUsedView.setText(defaultTodayUsed);

        thisMonthUsedView = (TextView) rootView.findViewById(R.id.thisMonthUsed);
        thisMonthUsedView.setText(defaultTodayUsed);

        // enable marquee for long string
        ((TextView) rootView.findViewById(R.id.firewallBlockedLabel)).setSelected(true);

        View firewallInfo = rootView.findViewById(R.id.firewallInfo);
        // Non-primary users get no firewall entry; INVISIBLE hides it but keeps its layout space.
        if (Initializer.isPrimaryUser(firewallInfo.getContext())) {
            firewallInfo.setOnClickListener(new FirewallClickListener(this));
        } else {
            firewallInfo.setVisibility(View.INVISIBLE);
        }
        return this.rootView;
    }

    /**
     * cycleType is 0 for today and 1 for the month, as sent by PanelClickListener. The detail
     * screen replaces this one on the back stack, and executePendingTransactions applies the
     * switch at once.
     */
    public final void showCycleDetail(int cycleType) {
        Fragment fragment = new NetworkUsageFragment();
        Bundle args = new Bundle();
        args.putInt("net_id", currentNetId);
        args.putInt("key_cycle", cycleType);
        fragment.setArguments(args);
        FragmentManager fm = getActivity().getFragmentManager();
        fm.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        fm.executePendingTransactions();
    }

    /**
     * Returns -1 instead of querying while the fragment is not resumed, so findCrossingTime passes
     * -1 to its predicate while paused.
     */
    final long getTotalBytes(NetworkTemplate template, long start, long end) {
        return !isResumed() ? -1L : simManager.getBytesInRange(template, start, end);
    }

    // Halves the range [low, high] until it is shorter than a day; returns the upper end,
    // which is the earliest probed time for which the predicate holds on the usage since start.
    final long findCrossingTime(long start, long low, long high, NetworkTemplate template, BytesPredicate predicate) {
        // Example: with low = 0 and high = 4 days, middle is 2 days; if the predicate holds, high
        // becomes 2 days, otherwise low does. The gap then goes from 2 days to 1 day, which is
        // still not below 86400000, so one more halving leaves a 12 h gap and the loop ends.
        while (high - low >= DateUtils.DAY_IN_MILLIS) {
            long middle = (low + high) / 2L;
            if (predicate.isLimitReached(getTotalBytes(template, start, middle))) {
                high = middle;
                continue;
            }
            low = middle;
        }
        return high;
    }

    /**
     * simSlotId comes from the plan menu item. Devices that support network policy get
     * NetworkPolicyFragment, others get DataRestrictFragment; both receive it as net_id.
     */
    public final void showNetDetail(int simSlotId) {
        Fragment fragment;
        if (capabilities.supportsNetworkPolicy()) {
            fragment = new NetworkPolicyFragment();
        } else {
            fragment = new DataRestrictFragment();
        }
        Bundle args = new Bundle();
        args.putInt("net_id", simSlotId);
        fragment.setArguments(args);
        FragmentManager fm = getActivity().getFragmentManager();
        fm.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        fm.executePendingTransactions();
    }

    /**
     * Returns null on any failure, including a null service, and callers treat that as an unknown
     * user.
     */
    private UserInfo getUserInfo(int userId) {
        UserInfo userInfo = null;
        try {
            userInfo = statsService.getUserInfo(userId);
        } catch (Exception e) {
            Log.w("NetworkControl", "Get user info of " + userId + " failed, err: " + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public final void onConnected(IMobileManager service) {
        statsService = service;
        // The adapter is built only on the first connection; later connections just restore and
        // refresh the selected page.
        if (pagerAdapter == null) {
            simSlotIds.clear();
            if (simManager.hasReadyMobileRadio()) {
                if (NetworkManager.isMultiSimDSDS()) {
                    simSlotIds.add(1);
                    simSlotIds.add(2);

                    // The dot indicator is visible only when there are two pages.
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    simSlotIds.add(1);
                    indicatorView.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no ready mobile radio, one page with slot id 0 is shown.
                simSlotIds.add(0);
                indicatorView.setVisibility(View.INVISIBLE);
            }
            pagerAdapter = new NetworkPagerAdapter(this, getFragmentManager(), simSlotIds);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(pagerAdapter);
        }
        // Page index saved by onPageScrollStateChanged; it defaults to the first page.
        int curPos = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE).getInt("net_info_page", 0);
        // When the pager already sits on the saved page, setCurrentItem would report no selection.
        // So the slot id and refresh are applied directly here, and onPageSelected runs only if
        // the adapter's own index differs.
        if (curPos == viewPager.getCurrentItem()) {
            currentNetId = simSlotIds.get(curPos).intValue();
            if (curPos != pagerAdapter.mCurPos) {
                pagerAdapter.onPageSelected(curPos);
            }
            pagerAdapter.refreshCurrentPage();
        } else {
            viewPager.setCurrentItem(curPos);
        }
    }

    /**
     * Returns null for a null summary. Otherwise it returns grouped rows: other users' totals,
     * then apps, then negligible apps, each group under its own header entry.
     */
    final List<AppUsage> buildAppUsageList(Context context, NetworkStats stats, long start, long end,
            NetworkTemplate[] templates) {
        // Rows are keyed by the lookup uid, so uids or packages folded onto one key share a row.
        HashMap<Integer, AppUsage> negligibleApps = new HashMap<Integer, AppUsage>();
        HashMap<Integer, AppUsage> apps = new HashMap<Integer, AppUsage>();
        HashMap<Integer, UserUsageEntry> users = new HashMap<Integer, UserUsageEntry>();
        List<AppUsage> usageList = new ArrayList<AppUsage>();
        if (stats == null) {
            usageList = null;
        } else {
            PackageManager packageManager = context.getPackageManager();
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            List<Integer> negligibleUids = NetworkManager.getInstance(context).getNegligibleUids();
            int currentUser;
            try {
                // Falls back to user 0 if the remote call fails.
                currentUser = statsService.getCurrentUser();
            } catch (RemoteException e) {
                Log.w("NetworkControl", "Get current user ID failed, err: " + e.getMessage());
                currentUser = 0;
            }
            List<UserHandle> userProfiles = ((UserManager) context.getSystemService(Context.USER_SERVICE)).getUserProfiles();
            int size = stats.size();
            NetworkStats.Entry entry = null;
            for (int i = 0; i < size; i++) {
                entry = stats.getValues(i, entry);
                int uid = entry.uid;
                int appUid;
                if (UserHandle.isApp(uid)) {
                    int userId = UserHandle.getUserId(uid);
                    // A uid belongs to the current user only if its user id is among the caller's
                    // profiles and also equals the current user. Anything else goes to per-user
                    // totals and is never broken down by app.
                    boolean otherUser = !userProfiles.contains(new UserHandle(userId)) || userId != currentUser;
                    if (otherUser) {
                        // traffic of other users is summed up per user
                        UserInfo userInfo = getUserInfo(userId);
                        int userKey;
                        if (userInfo == null) {
                            // All users whose info cannot be fetched share key -1 and one row
                            // built with null info.
                            userKey = -1;
                        } else {
                            userKey = userInfo.id;
                        }
                        UserUsageEntry userEntry = users.get(userKey);
                        if (userEntry == null) {
                            userEntry = new UserUsageEntry(context, userInfo);
                            users.put(userKey, userEntry);
                        }
                        userEntry.addTotalBytes(entry.rxBytes + entry.txBytes);
                        continue;
                    }
                    appUid = uid;
                } else if (uid != TrafficStats.UID_REMOVED && uid != TrafficStats.UID_TETHERING) {
                    // non-app uids other than removed apps and tethering are counted as system
                    appUid = Process.SYSTEM_UID;
                } else {
                    appUid = uid;
                }
                // A key with no packages, or with no package that has cached PackageInfo, yields
                // no row, so its traffic is dropped.
                String[] packages = packageManager.getPackagesForUid(appUid);
                if (packages != null && packages.length != 0) {
                    boolean negligible = negligibleUids.contains(appUid);
                    AppUsage appUsage;
                    if (negligible) {
                        appUsage = negligibleApps.get(appUid);
                    } else {
                        appUsage = apps.get(appUid);
                    }
                    // Packages sharing a uid collapse into one row: the first with PackageInfo
                    // creates it, and the rest are added to it.
                    for (String packageName : packages) {
                        PackageInfo info = pool.getPackageInfo(packageName);
                        if (info != null) {
                            if (appUsage == null) {
                                appUsage = new AppUsage(context, info);
                                if (negligible) {
                                    negligibleApps.put(appUid, appUsage);
                                } else {
                                    apps.put(appUid, appUsage);
                                }
                            } else {
                                appUsage.addPackage(context, info);
                            }
                        }
                    }
                    if (appUsage != null) {
                        // The original uid is recorded, so the system row gathers every non-app
                        // uid mapped to 1000, and history is later read for each recorded uid.
                        appUsage.addUid(uid);
                    }
                }
            }
            // App byte totals come only from the per-uid history read here; the summary entries
            // served only to find the uids.
            loadHistoryBytes(apps.values(), start, end, templates);
            if (negligibleApps.size() > 0) {
                loadHistoryBytes(negligibleApps.values(), start, end, templates);
            }
            // Groups are prepended in reverse. [Hn, N] becomes [Ha, A, Hn, N] and then [Hu, U, Ha,
            // A, Hn, N], while rows within a group keep HashMap order.
            if (negligibleApps.size() > 0) {
                usageList.addAll(new ArrayList<AppUsage>(negligibleApps.values()));
                usageList.add(0, new TitledUsageEntry(context, context.getString(R.string.net_policy_ignore_app_list)));
            }
            usageList.addAll(0, new ArrayList<AppUsage>(apps.values()));
            usageList.add(0, new TitledUsageEntry(context, context.getString(R.string.net_usage_app_usage)));
            if (users.size() > 0) {
                usageList.addAll(0, new ArrayList<UserUsageEntry>(users.values()));
                usageList.add(0, new TitledUsageEntry(context, context.getString(R.string.net_usage_user_usage)));
            }
        }
        return usageList;
    }

    /**
     * For each template and row, adds up foreground (set 1) and background (set 0) history of
     * every recorded uid within [start, end] and adds the result to the row. This runs once per
     * template, so on dual-SIM the figures cover both networks. A uid whose lookup throws is
     * logged and skipped, but foreground bytes read before the failure are kept.
     */
    private void loadHistoryBytes(Collection<AppUsage> appUsages, long start, long end, NetworkTemplate[] templates) {
        for (NetworkTemplate template : templates) {
            for (AppUsage appUsage : appUsages) {
                long backgroundBytes = 0L;
                long foregroundBytes = 0L;
                for (Integer uid : appUsage.getUids()) {
                    try {
                        NetworkStatsHistory.Entry foreground = statsService
                                .getNetworkHistoryForUid(template, uid.intValue(), NetworkStats.SET_FOREGROUND)
                                .getValues(start, end, null);
                        foregroundBytes += foreground.rxBytes + foreground.txBytes;
                        NetworkStatsHistory.Entry background = statsService
                                .getNetworkHistoryForUid(template, uid.intValue(), NetworkStats.SET_DEFAULT)
                                .getValues(start, end, null);
                        backgroundBytes += background.rxBytes + background.txBytes;
                    } catch (Exception e) {
                        Log.w("NetworkControl", "Get history for " + uid + " failed, err: " + e.getMessage());
                    }
                }
                appUsage.addBackgroundBytes(backgroundBytes);
                appUsage.addTotalBytes(foregroundBytes + backgroundBytes);
            }
        }
    }

    /**
     * Opens the firewall screen with the selected slot and the cycle bounds last copied in by the
     * pager adapter.
     */
    public final void showFirewallInfo() {
        Fragment fragment = new FirewallFragment();
        Bundle args = new Bundle();
        args.putInt("net_id", this.currentNetId);

        args.putLong("cycle_start", this.cycleStart);
        args.putLong("cycle_end", this.cycleEnd);

        fragment.setArguments(args);
        FragmentManager fm = getActivity().getFragmentManager();
        fm.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        fm.executePendingTransactions();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.net_metered:
                if (statsService != null) {
                    try {
                        statsService.startDataUsageMeteredSettings(item.getTitle().toString());
                    } catch (Exception e) {
                        Log.w("NetworkControl", "Metered menu action failed, err: " + e.getMessage());
                    }
                }
                break;
            case R.id.net_cellular_network:
                // Opens the phone app's mobile network settings through an explicit component.
                Intent settingsIntent = new Intent(Intent.ACTION_MAIN);
                settingsIntent.setComponent(new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings"));
                startActivity(settingsIntent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters from the service, saves page tags for the next onCreate, and stops the
        // periodic refresh; onResume undoes the registration and refresh.
        Activity activity = getActivity();
        ((MobileManagerApplication) activity.getApplication()).removeListener(this);
        Editor editor = activity.getSharedPreferences("net_info_page", Context.MODE_PRIVATE).edit();
        editor.putStringSet("net_control_cached_tag", cachedFragmentTags);
        editor.commit();
        mHandler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
        // Three timestamps gate the report tasks. On the first resume they are only seeded with
        // the current time and no task runs.
        SharedPreferences dailyTrackerPref = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long lastDay = dailyTrackerPref.getLong("network_control_time_day", 0L);
        long lastWeek = dailyTrackerPref.getLong("network_control_time_week", 0L);
        long lastMonth = dailyTrackerPref.getLong("network_control_time_month", 0L);
        Editor editor = dailyTrackerPref.edit();
        if (lastDay == 0) {
            editor.putLong("network_control_time_day", currentTime);
            editor.putLong("network_control_time_week", currentTime);
            editor.putLong("network_control_time_month", currentTime);
            editor.commit();
        } else {
            // Each task runs when its stamp is older than 24 h, 7 days or 30 days, and the stamp
            // then moves to now. For example, a day stamp 25 h old runs DailyUsageTask, while one
            // 23 h old waits.
            if (lastDay < currentTime - DateUtils.DAY_IN_MILLIS) {
                new DailyUsageTask(this).execute(new Context[]{getActivity().getApplicationContext()});
                editor.putLong("network_control_time_day", currentTime);
            }
            if (lastWeek < currentTime - DateUtils.WEEK_IN_MILLIS) {
                new SimStatusReportTask(this).execute(new Context[]{getActivity().getApplicationContext()});
                editor.putLong("network_control_time_week", currentTime);
            }
            if (lastMonth < currentTime - 2592000000L) {
                new DataUsageTask(this).execute(new Context[]{getActivity().getApplicationContext()});
                editor.putLong("network_control_time_month", currentTime);
            }
            editor.commit();
        }
        // The first refresh comes in one minute, and RefreshRunnable keeps rescheduling itself
        // while the fragment is resumed.
        mHandler.postDelayed(refreshTask, PANEL_REFRESH_INTERVAL);
    }

    @Override
    public final void onServiceDisconnected() {
        // getUserInfo returns null from then on until a new service arrives.
        statsService = null;
    }
}
