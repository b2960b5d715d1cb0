/*
 * Manages which apps may start themselves. A fragment shows three category pages in a ViewPager
 * that is kept in step with a TabHost, and its menu sorts the shared ApplicationsPool, shows tips,
 * and restores every app to allowed before a final service call. All screen state and tip flags
 * live in the private "auto_start" preferences file, which onResume, onPause, the dialogs and
 * resetPreferences read and write. Static helpers let other code collect running packages whose
 * auto-run op is not allowed, act on them through the IActivityManager and IMobileManager
 * services, and toggle the clear-memory setting.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.IActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemProperties;
import android.os.UserHandle;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.BaseOptimizeFragment;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.applications.PackageOpsEntry;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.tabs.TabHelper;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoStartDefaults extends BaseOptimizeFragment {
    /**
     * Read once from the persist.sys.mm.puremode system property, defaulting to true, and written
     * back into preferences when settings are restored.
     */
    public static final boolean pureMode;
    /**
     * Set once in the static block from the first value Debug.getMemInfo fills in; nothing in this
     * class changes it afterwards.
     */
    public static boolean lowMemory;

    private List<AlertDialog> dialogs = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;
    private ViewPager pager;

    private HorizontalScrollView tabScrollView;
    private TabHost tabHost;

    /**
     * The choice highlighted in the sort dialog; it is applied and saved only when OK is pressed.
     */
    private int sortBy;
    /**
     * Stops the short tip from showing twice for the same screen; it is saved in
     * onSaveInstanceState and restored in onCreate, so a recreated screen does not show it again.
     */
    private boolean shortTipShown = false;

    private MobileManagerAnalytics analytics;

    /**
     * Supplies the content view for each TabHost tab. The tabs act only as indicators because the
     * pages live in the ViewPager, so an empty view with zero minimum size keeps them from taking
     * up space; the tag argument is not used.
     */
    private static View createEmptyTabContent(final Context context,
            String category) {
        View view = new View(context);
        view.setMinimumHeight(0);
        view.setMinimumWidth(0);
        return view;
    }

    /**
     * Collects the packages of running processes whose auto-run op is not allowed, acts on them,
     * and returns them. Input-method packages in processes with importance 230 or above are passed
     * to forceStopPackage, and all other packages get killBackgroundProcesses. Afterwards, entries of
     * the second group whose uid still owns a running process are dropped from the result.
     */
    public static List<SuspendedPackage> killAutoStartApps(final Context context) {
        List<SuspendedPackage> autoStartApps = new ArrayList<>();

        IMobileManager mm = ApplicationsPool.getService();
        // Without the service no op state can be read, so an empty list is returned and nothing is
        // killed.
        if(mm == null){
            return autoStartApps;
        }

        ApplicationsPool pool = ApplicationsPool.getInstance(context);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = pool.getRunningAppProcesses();

        Set<SuspendedPackage> tobeSuspended = new HashSet<>();
        Set<SuspendedPackage> tobeSuspendedByAm = new HashSet<>();

        context.getResources();
        Set<String> inputMethods =  pool.getInputMethodPackages();
        IActivityManager am = ActivityManagerNative.getDefault();
        // Both sets are filled in one pass. Mind the argument order: inputMethods is the remind
        // set, tobeSuspendedByAm receives the input-method entries and tobeSuspended receives the
        // rest.
        runningProcesses.forEach(p -> collectProcessPackages(
                                         mm, inputMethods, tobeSuspendedByAm, tobeSuspended, p));

        // Each kill or policy call swallows its own exception, so one failing package never stops
        // the others.
        tobeSuspended.forEach(p -> killBackgroundProcess(am, p));
        tobeSuspendedByAm.forEach(p -> forceStopApp(mm, p));

        autoStartApps.addAll(tobeSuspended);
        autoStartApps.addAll(tobeSuspendedByAm);

        // The process list is fetched again after the kills. For example, if uid 10050 was in
        // tobeSuspended and still has a process now, its entry is removed from the returned list.
        pool.getRunningAppProcesses().forEach(p -> removeRunningApps(tobeSuspended, autoStartApps, p));
        return autoStartApps;
    }

    private static void collectProcessPackages(IMobileManager mm,
            Set<String> remind, Set<SuspendedPackage> byAm,
            Set<SuspendedPackage> byApp, RunningAppProcessInfo process) {
        // The manager's own process is never collected, so this app never targets itself.
        if (process.pid == Process.myPid()) return;

        // Each package sharing the process is checked on its own, and all of them use the process
        // uid.
        Arrays.stream(process.pkgList).forEach(p -> {
            // skip packages whose auto start op is allowed, or whose state can't be read
            try {
                // Packages whose op is allowed are left alone, and a status that cannot be read
                // also skips the package.
                if (mm.checkOp(AppFeatures.OpModes.opAutoRun, process.uid, p) ==
                                AppOpsManager.MODE_ALLOWED) {
                    return;
                }
            } catch (Exception ignored) {
                return;
            }
            // Only input-method packages in a process with importance 230 or higher go to byAm.
            // Everything else, including input methods of more important processes, goes to byApp.
            if (process.importance >= RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE &&
                    remind.contains(p)) {
                // to be suspended
                boolean already = byAm.stream().anyMatch(
                        existing -> matchesPackageForUid(p, process, existing));
                // SuspendedPackage does not override equals, so the sets compare entries by
                // identity; this scan is what keeps one entry per package and uid. For example,
                // two processes of uid 10050 that both list package b produce a single entry.
                if (!already) byAm.add(new SuspendedPackage(process.uid, p));
            } else {
                boolean already = byApp.stream().anyMatch(
                        existing -> matchesPackage(p, process, existing));
                if (!already) byApp.add(new SuspendedPackage(process.uid, p));
            }
        });
    }

    /**
     * True when the entry has the same package name and the same uid as the process.
     */
    private static boolean matchesPackageForUid(
            String pkg, RunningAppProcessInfo process, SuspendedPackage existing) {
        return existing.getPackageName().equals(pkg) &&
                existing.getUid() == process.uid;
    }

    /**
     * Applies the same test as matchesPackageForUid, but is used for the byApp set.
     */
    private static boolean matchesPackage(
            String pkg, RunningAppProcessInfo process, SuspendedPackage existing) {
        return existing.getPackageName().equals(pkg) &&
                existing.getUid() == process.uid;
    }

    /**
     * Asks the activity manager to kill the package's background processes for the user that owns
     * the uid; any failure is ignored.
     */
    private static void killBackgroundProcess(IActivityManager am, SuspendedPackage p) {
        try {
            am.killBackgroundProcesses(p.getPackageName(), p.getUserId());
        } catch (Exception ignored) {
        }
    }

    /**
     * A package and uid pair used for both result groups; userId is derived from the uid once, in
     * the constructor, through UserHandle.getUserId.
     */
    public static class SuspendedPackage {
        String packageName;
        int uid;
        int userId;

        public SuspendedPackage(int uid, String packageName) {
            this.uid = uid;
            this.packageName = packageName;
            this.userId = UserHandle.getUserId(uid);
        }

        public int getUid() {
            return this.uid;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public int getUserId() {
            return userId;
        }
    }

    /**
     * Called once per running process: it drops from the result every tobeSuspended entry with
     * that process's uid. Entries from the forceStopPackage group are never removed here.
     */
    private static void removeRunningApps(Set<SuspendedPackage> tobeSuspended,
            List<SuspendedPackage> autoStartApps, RunningAppProcessInfo p) {
        tobeSuspended.stream().filter(task -> matchesUid(p, task)).forEach(
                task -> removeEntry(autoStartApps, task));
    }

    private static boolean matchesUid(RunningAppProcessInfo p, SuspendedPackage task) {
        return task.getUid() == p.uid;
    }

    private static void removeEntry(List<SuspendedPackage> autoStartApps,
            SuspendedPackage task) {
        // List.remove uses equals, which is identity for this class, so only the exact instance
        // added earlier is removed; removing an entry that is already gone does nothing.
        autoStartApps.remove(task);
    }

    /**
     * Passes the package name and user id to forceStopPackage on the mobile manager service; failures
     * are ignored.
     */
    private static void forceStopApp(IMobileManager mm, SuspendedPackage p) {
        try {
            mm.forceStopPackage(p.getPackageName(), p.getUserId());
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the clear-memory switch in the shared "auto_start" file; apply writes asynchronously,
     * and resetPreferences later removes this key.
     */
    public static void setClearMemoryEnabled(Context context, boolean enable) {
        SharedPreferences.Editor ed = context.getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE).edit();
        ed.putBoolean("enable_clear_memory", enable);
        ed.apply();
        Log.i("AppAutoStart", "Clean in suspend: " + (enable ? "on" : "off"));
    }

    static {
        // Both static values are computed once, when the class loads.
        pureMode = SystemProperties.getBoolean("persist.sys.mm.puremode", true);

        long[] memInfo = new long[13];
        // Disk reads are allowed on this thread only for the getMemInfo call; the finally block
        // restores the previous policy even if the call throws.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(memInfo);
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
        // lowMemory is true when the first value filled in is below 5 * 1024 * 1024, which is
        // 5,242,880.
        lowMemory = memInfo[0] < 5 * 1024 * 1024;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        final SharedPreferences prefs = getActivity()
                .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        // Applies the saved sort order (0 when unset) to the shared pool before the pages display
        // it.
        sortApps(prefs.getInt("sort_by", 0));
        getActivity().getActionBar().setTitle(R.string.auto_start);
        analytics = MobileManagerAnalytics.getInstance(getActivity());
        // Records when the screen was first opened. A stored nonzero value is never overwritten
        // here, and resetPreferences does not clear it.
        if (0 == prefs.getLong("time", 0)) {
            Date date = new Date();
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong("time", date.getTime());
            ed.apply();
        }
    }

    @Override
    protected boolean shouldDismissKeyguard() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment starts with shortTipShown false; only a recreated one restores the saved
        // value.
        if (savedInstanceState != null) {
            shortTipShown = savedInstanceState.getBoolean("short_tip_has_shown", false);
        }
    }

    private void sortApps(int sortBy) {
        ApplicationsPool pool = ApplicationsPool.getInstance(getActivity());

        Comparator<PackageOpsEntry> cmp = null;
        // Values 0, 1 and 2 each pick a pool comparator; any other stored value leaves the current
        // pool order untouched.
        switch (sortBy) {
            case 0 :
                cmp = ApplicationsPool.autoRunComparator;
                break;
            case 1 :
                cmp = ApplicationsPool.labelPssComparator;
                break;
            case 2 :
                cmp = ApplicationsPool.pssComparator;
                break;
        }

        if (cmp != null) {
            pool.setSortComparator(cmp);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.auto_run, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auto_run, container, false);
        final Context context = getActivity();

        // Construct the ViewPager and tab host
        pager = (ViewPager) view.findViewById(R.id.pager);
        // One adapter object serves as pager adapter, page listener, tab listener and one-shot
        // layout listener, which keeps the pager and the tabs in step in both directions.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pagerAdapter);

        tabScrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_tab);

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.clearAllTabs();

        tabHost.setOnTabChangedListener(pagerAdapter);
        tabHost.getViewTreeObserver().addOnGlobalLayoutListener(pagerAdapter);

        // Create tab indicators
        final int tabCount = pagerAdapter.getCount();
        // One tab per adapter page, in the same order, so a tab index and a page position always
        // match; the page title serves as both the tab tag and the indicator text.
        for (int i = 0; i < tabCount; i++) {
            final String category = (String) pagerAdapter.getPageTitle(i);
            final View tabIndicator = TabHelper.createTabIndicator(context, category);
            final TabHost.TabSpec tabSpec = tabHost.newTabSpec(category);
            tabSpec.setIndicator(tabIndicator);
            tabSpec.setContent(t -> createEmptyTabContent(context, t));
            tabHost.addTab(tabSpec);
        }

        TabHelper.updateTabIndicatorWidth(getActivity(), tabScrollView, tabHost);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_sort:
                showSortDialog();
                return true;
            case R.id.item_restore:
                showRestoreDialog();
                return true;
            case R.id.item_about:
                // The tip is shown only while the fragment is resumed, because showing a dialog
                // fragment commits a transaction, and that cannot happen after the state has been
                // saved.
                if (!isResumed()) {
                    return true;
                }
                showStartUpTip(getActivity());
                // Once the tip has been opened, the new-feature flag is turned off, so the next
                // time the menu is prepared the icon is gone.
                hideNewFeatureIcon();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved so that onResume can reopen the same tab.
        final int currentTab = tabHost.getCurrentTab();
        SharedPreferences.Editor ed = getActivity().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE).edit();
        ed.putInt("current_tab", currentTab);
        ed.apply();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final SharedPreferences prefs = getActivity()
                .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        MenuItem item = menu.findItem(R.id.item_about);
        // The flag defaults to true, so the icon keeps showing until the about tip has been opened
        // from the menu.
        if (prefs.getBoolean("new_feature_icon", true)) {
            ImageSpan imageSpan = new ImageSpan(getActivity(),
                    R.drawable.asus_new_feature_icon,
                    ImageSpan.ALIGN_BASELINE);
            // the last trailing space is replaced by the icon
            String aboutStr = getString(R.string.auto_start_menu_about) + "  ";
            // For example, "About" becomes "About  " (length 7) and the span covers index 6 to 7.
            // The icon therefore replaces the final space, while the first space separates it from
            // the text.
            SpannableString ss = new SpannableString(aboutStr);
            ss.setSpan(imageSpan, aboutStr.length() - 1,
                    aboutStr.length(), 0);
            item.setTitle(ss);
        } else {
            item.setTitle(R.string.auto_start_menu_about);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Activity activity = getActivity();
        final SharedPreferences prefs = activity.getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE);
        // Tab 1 is the default. Tab 0 is restored only if some package was first installed within
        // the last week; otherwise the screen falls back to tab 1.
        int currentTab = prefs.getInt("current_tab", 1);
        if (currentTab == 0) {
            List<PackageInfo> installedApps = ApplicationsPool.getInstance(activity).getAllPackageInfos();
            long time = System.currentTimeMillis();
            boolean hasNew = installedApps.stream().anyMatch(
                    packageInfo -> isRecentlyInstalled(time, packageInfo));
            if (!hasNew) {
                currentTab = 1;
            }
        }

        // This also triggers onTabChanged, which moves the pager to the same page and recentres
        // the tab strip.
        tabHost.setCurrentTab(currentTab);

        // By default the long start-up tip shows only once; its flag is cleared right after it is
        // shown.
        boolean startupTipNeeded = prefs.getBoolean("show_start_tip", true);

        final Bundle args = getArguments();
        if (args != null) {
            // When the screen was launched with the notice, the short tip replaces the start-up
            // tip for this resume. This holds even when the short tip itself is skipped because it
            // was already shown or the user opted out.
            if (args.getBoolean("show_short_tip")) {
                if (!shortTipShown && prefs.getBoolean("show_short_tip", true)) {
                    showShortTip();
                }
                startupTipNeeded = false;
            }
        }
        if (startupTipNeeded) {
            showStartUpTip(activity);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("show_start_tip", false);
            ed.apply();
        }
    }

    /**
     * The limit 1000*60*60*24*7 is 604,800,000 ms, which fits in an int. For example, a package
     * first installed three days ago gives 259,200,000 and counts as recent; an install time in
     * the future gives a negative difference and also counts.
     */
    private static boolean isRecentlyInstalled(long time, PackageInfo installedApp) {
        // within one week
        return time - installedApp.firstInstallTime <= 1000 * 60 * 60 * 24 * 7;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("short_tip_has_shown", shortTipShown);
    }

    @Override
    public void onStart() {
        super.onStart();
        // analytics is set in onActivityCreated, which runs before onStart, so it is not null
        // here.
        if (analytics.isAnalyticsEnabled()) {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (analytics.isAnalyticsEnabled()) {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        }
    }

    /**
     * True when the package declares at least one receiver, service or provider. Activities are
     * not considered, and a null array counts as none.
     */
    public static boolean hasComponents(PackageInfo curr) {
        return curr.receivers != null && curr.receivers.length > 0 ||
                curr.services != null && curr.services.length > 0 ||
                curr.providers != null && curr.providers.length > 0;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Holds the three category pages, keeps the pager and the tab host in sync, and scrolls the
     * tab strip so the selected tab sits in the centre.
     */
    private class TabPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter
            implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener,
                    TabHost.OnTabChangeListener {
        private AppListFragment[] pages;
        private int currentPage;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // All pages are built up front with categories 0, 1 and 2, and getItem always returns
            // these same instances.
            pages = new AppListFragment[] {
                    createPage(0),
                    createPage(1),
                    createPage(2),
            };
        }

        /**
         * Centres the current tab by taking its left edge minus half of the spare width. For
         * example, with tab left 400, tab width 200 and scroll view width 600, the result is 400 -
         * (600 - 200) / 2 = 200, so the tab spans 200 to 400 inside the visible 600.
         */
        private void scrollTabToCurrent() {
            final int currentTabIndex = tabHost.getCurrentTab();
            final View tabWidget = tabHost.getTabWidget().getChildAt(currentTabIndex);
            final int maxScrollX = tabWidget.getLeft() -
                    (tabScrollView.getWidth() - tabWidget.getWidth()) / 2;
            tabScrollView.smoothScrollTo(maxScrollX, 0);
        }

        private AppListFragment createPage(int category) {
            AppListFragment fragment = new AppListFragment(category);
            Bundle bundle = new Bundle();
            bundle.putInt("category", category);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each page's category string resource, and the same text becomes the
            // tab tag in onCreateView.
            return getResources().getString(pages[position].getTitleResId());
        }

        /***********************/
        /** OnGlobalLayoutListener **/
        /***********************/

        @Override
        public void onGlobalLayout() {
            // Runs once, after the first layout when widths are known, and then unregisters itself
            // so later layouts do not scroll the strip again.
            scrollTabToCurrent();
            tabHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        /********************************/
        /** ViewPager.OnPageChangeListener **/
        /********************************/

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            final TabWidget tabWidget = tabHost.getTabWidget();
            // Descendant focus is blocked while a swipe changes the tab, so the tab widget's
            // children cannot take focus during the switch; the old setting is restored right
            // after.
            final int oldFocusability = tabWidget.getDescendantFocusability();
            tabWidget.setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            tabHost.setCurrentTab(position);

            tabWidget.setDescendantFocusability(oldFocusability);
        }

        /**************************/
        /** TabHost.OnTabChangeListener **/
        /**************************/

        @Override
        public void onTabChanged(String tabId) {
            // Both tab taps and setCurrentTab calls end up here; the pager follows the tab and the
            // strip is recentred.
            final int position = tabHost.getCurrentTab();
            pager.setCurrentItem(position);
            scrollTabToCurrent();
        }
    }

    /**
     * Only records the highlighted choice; nothing is applied until OK is pressed.
     */
    private void sort(DialogInterface dialog, int which) {
        sortBy = which;
    }

    /**
     * The OK handler applies sortBy to the pool and saves it as the new default.
     */
    private void finishSort(final SharedPreferences prefs, DialogInterface dialog, int which) {
        sortApps(sortBy);

        final SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("sort_by", sortBy);
        ed.apply();
    }

    /**
     * Shows the sort dialog with the saved sort order preselected, and does nothing unless the
     * fragment is resumed. Cancel leaves the saved value and the pool order unchanged.
     */
    private void showSortDialog() {
        if (!isResumed()) {
            return;
        }

        final Context context = getActivity();
        final SharedPreferences prefs = context
                .getSharedPreferences("auto_start", Context.MODE_PRIVATE);

        sortBy = prefs.getInt("sort_by", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.auto_start_menu_sort);
        builder.setSingleChoiceItems(R.array.sort_by_menu, sortBy,
                (dialog, which) -> sort(dialog, which));
        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> finishSort(prefs, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog sort = builder.create();
        sort.show();
    }

    /**
     * Turns off the new-feature icon shown next to the about menu item.
     */
    private void hideNewFeatureIcon() {
        final SharedPreferences prefs = getActivity()
                .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("new_feature_icon", false);
        ed.apply();
    }

    // Tip for auto start
    public static void showStartUpTip(Activity activity) {
        // The method is static and can be called from outside, so a null activity is handled by
        // simply returning.
        if (activity == null) {
            return;
        }
        TipDialogFragment.showTip(activity.getFragmentManager(), false);
    }

    private void showShortTip() {
        // Skipped when the fragment is not resumed; shortTipShown then stays false, so a later
        // resume can still show the tip.
        if (!isResumed()) {
            return;
        }
        TipDialogFragment.showTip(getActivity().getFragmentManager(), true);
        shortTipShown = true;
    }

    /**
     * One dialog fragment class serves both tips. The "arg_short_tip" argument decides which
     * dialog onCreateDialog builds, so the choice survives recreation.
     */
    public static class TipDialogFragment extends DialogFragment {

        private Dialog createShortTipDialog(Activity activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.auto_start_tip_title);

            View view = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.auto_run_warning, (ViewGroup) getView(), false);
            ((TextView) view.findViewById(R.id.warning_view))
                    .setText(R.string.auto_start_short_tip);
            ((TextView) view.findViewById(R.id.tips_view)).setVisibility(View.GONE);

            ((CheckBox) view.findViewById(R.id.dont_ask_checkbox)).setOnCheckedChangeListener(
                    (group, checked) -> onDontAskChanged(group, checked));
            // Ticking the don't-ask box stores show_short_tip as false, which onResume checks
            // before it shows this tip again.
            builder.setView(view);

            builder.setPositiveButton(android.R.string.ok, null);
            return builder.create();
        }

        public static void showTip(FragmentManager manager, boolean shortTip) {
            String tag = "start_up_tip";
            if (shortTip) {
                tag = "short_tip";
            }
            // Any earlier tip with the same tag is removed first, so only one of each kind is
            // shown; the short and start-up tips use different tags and can both be shown at once.
            Fragment existing = manager.findFragmentByTag(tag);
            if (existing != null) {
                FragmentTransaction tx = manager.beginTransaction();
                tx.remove(existing);
                tx.commit();
            }
            TipDialogFragment dialog = new TipDialogFragment();
            Bundle arg = new Bundle();
            arg.putBoolean("arg_short_tip", shortTip);
            dialog.setArguments(arg);
            dialog.show(manager, tag);
        }

        /**
         * Writes the inverse of the box state, so unticking the box brings the short tip back.
         */
        private static void onDontAskChanged(CompoundButton group, boolean checked) {
            final SharedPreferences prefs = group.getContext()
                    .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();

            ed.putBoolean("show_short_tip", !checked);

            ed.apply();
        }

        private Dialog createStartUpTipDialog(Activity activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.auto_start_tip_title);
            builder.setMessage(R.string.auto_start_tip);
            builder.setPositiveButton(android.R.string.ok, null);
            return builder.create();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // Relies on showTip having set the arguments.
            return args.getBoolean("arg_short_tip") ? createShortTipDialog(getActivity()) :
                    createStartUpTipDialog(getActivity());
        }
    }

    /**
     * Confirming starts restoreAndReboot; cancel only closes the dialog.
     */
    private void showRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.auto_start_restore_title);
        builder.setMessage(R.string.auto_start_restore_message);
        builder.setPositiveButton(R.string.auto_start_restore_reboot,
                (dialog, which) -> onRestoreConfirmed(dialog, which));
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    private void onRestoreConfirmed(DialogInterface dialog, int which) {
        restoreAndReboot();
        dialog.dismiss();
    }

    private void restoreAndReboot() {
        // Does nothing unless the fragment is resumed; the work runs on the application's worker
        // looper, not on the calling thread.
        if (!isResumed()) {
            return;
        }

        final MobileManagerApplication app =
                (MobileManagerApplication) getActivity().getApplication();
        final Handler h = new Handler(app.getWorkerLooper());
        h.post(new Runnable() {
            // This is a field of the Runnable rather than a local variable, so a run rescheduled
            // after a failure can still see and dismiss the dialog an earlier run showed.
            ProgressDialog progressDialog = null;

            @Override
            public void run() {
                final Activity activity = getActivity();
                final IMobileManager service =
                        ((MobileManagerApplication) activity.getApplication()).getService();
                try {
                    // Every package that has the auto-run op recorded is set back to allowed.
                    List<AppOpsManager.PackageOps> packages = service.getPackagesForOps(
                            new int[] { AppFeatures.OpModes.opAutoRun });
                    if (packages != null) {
                        for (AppOpsManager.PackageOps pkg : packages) {
                            service.setAppOpMode(AppFeatures.OpModes.opAutoRun, pkg.getUid(),
                                    pkg.getPackageName(), AppOpsManager.MODE_ALLOWED);
                        }
                    }
                } catch (RemoteException e) {
                    // On a remote failure the whole runnable is posted again after 5000 ms and a
                    // progress dialog is shown; this run stops here and the retry does the steps below.
                    h.postDelayed(this, 5000);
                    progressDialog = ProgressDialog.show(activity, "", activity.getText(R.string.restoring));
                    return;
                }

                // resetPreferences returns early on its own if the fragment is no longer resumed
                // by this point.
                resetPreferences();
                Initializer.initPreloadedAppsAutoStart(activity, false);
                Initializer.initDownloadedAppsAutoStart(activity, false);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Under the monkey test tool the final service call is skipped.
                if (ActivityManager.isUserAMonkey()) {
                    Log.i("AppAutoStart", "User is monkey, skip reboot device");
                    return;
                }
                try {
                    // A failure here is only logged, with a message saying the reboot failed.
                    service.removePackage("Reset auto start state");
                } catch (RemoteException e) {
                    Log.w("AppAutoStart", "Reboot failed, msg:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Puts the preferences back to the defaults the rest of the class reads: tips and the
     * new-feature icon on, tab 1, sort order 0 and a notification count of 0. enable_clear_memory
     * is removed rather than set, pure_mode takes the system property value, and "time" is left as
     * it is.
     */
    private void resetPreferences() {
        if (!isResumed()) {
            return;
        }

        final SharedPreferences prefs = getActivity()
                .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove("enable_clear_memory");
        ed.putBoolean("new_feature_icon", true);
        ed.putBoolean("pure_mode", pureMode);
        ed.putBoolean("security_notice", true);
        ed.putBoolean("show_allow_warn_msg", true);
        ed.putBoolean("show_deny_warn_msg", true);
        ed.putBoolean("show_short_tip", true);
        ed.putBoolean("show_start_tip", true);
        ed.putInt("current_tab", 1);
        ed.putInt("notification_count", 0);
        ed.putInt("sort_by", 0);
        ed.apply();
    }
}
