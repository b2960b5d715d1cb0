/*
 * Hosts two firewall list pages, one per network category, in a ViewPager with a scrollable tab
 * strip kept in step with it, and passes each page the network id and usage cycle bounds from its
 * own arguments. The inner adapter creates both page fragments up front, serves them to the pager,
 * and listens to both pager and tab changes so that each control follows the other. The options
 * menu toggles system apps, picks a per-category sort order and opens the data saver screen; list
 * preferences live in the private "net" preferences shared with the pages. While resumed, the
 * fragment listens for mobile radio state and drops the first page when no mobile radio is
 * reported.
 */
package com.teltario.mobilemanager.net;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;
import com.teltario.tabs.TabHelper;

public class DataUsageFragment extends Fragment
        implements ServiceListener {

    /**
     * Network id and cycle bounds read in onCreate; they must be set before the adapter is built
     * there, because createPageFragment copies them into each page's arguments.
     */
    private int netId;
    private long cycleStart, cycleEnd;

    private HorizontalScrollView tabScrollView;
    private TabHost tabHost;
    private ViewPager viewPager;
    private FirewallPagerAdapter pagerAdapter;

    private MenuItem showSystemItem;
    private MenuItem dataSaverItem;

    /**
     * Service handle from the last radio state callback; null until one arrives or after a
     * disconnect, in which case the data saver item does nothing.
     */
    private IMobileManager radioCallback;
    /**
     * Starts true so both pages are shown until the service reports otherwise; it keeps its last
     * value when the check throws.
     */
    private boolean hasMobileRadio = true;
    /**
     * Scratch sort value for the open sort dialog: loaded from preferences when the dialog opens,
     * changed by each choice, and stored only on OK.
     */
    private int sortBy;

    /**
     * Pager adapter that also acts as the page listener, the one-shot layout listener and the tab
     * listener, so pager and tabs drive each other through it.
     */
    private class FirewallPagerAdapter extends FragmentPagerAdapter
            implements ViewPager.OnPageChangeListener,
            ViewTreeObserver.OnGlobalLayoutListener,
            TabHost.OnTabChangeListener {

        private FragmentManager fragmentManager;
        /**
         * Page fragments keyed by category: key 0 is the page the sort dialog treats as cellular,
         * key 1 the Wi-Fi page.
         */
        private SparseArray<FirewallListFragment> fragmentCache;
        /**
         * True while both pages are present; once false every position maps to key 1.
         */
        private boolean mobileOnly = true;
        private int currentPage;

        public FirewallPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            fragmentCache = new SparseArray<FirewallListFragment>();
            fragmentCache.put(0, createPageFragment(0));
            fragmentCache.put(1, createPageFragment(1));
            notifyDataSetChanged();
        }

        /**
         * Centres the selected tab in the scroll view, e.g. a tab at left 300 and width 100 in a
         * 400-wide view gives 300 - (400 - 100) / 2 = 150, so it spans 150 to 250 of the visible
         * area.
         */
        private void scrollToCurrentTab() {
            final int currentTab = tabHost.getCurrentTab();
            final View theTab = tabHost.getTabWidget().getChildAt(currentTab);
            final int scrollPos = theTab.getLeft()
                    - (tabScrollView.getWidth() - theTab.getWidth()) / 2;
            tabScrollView.smoothScrollTo(scrollPos, 0);
        }

        private FirewallListFragment createPageFragment(int type) {
            final FirewallListFragment f = new FirewallListFragment();
            final Bundle args = new Bundle();
            args.putInt("category", type);
            args.putInt("net_id", netId);
            args.putLong("cycle_start", cycleStart);
            args.putLong("cycle_end", cycleEnd);
            f.setArguments(args);
            return f;
        }

        // Without the mobile page only the Wi-Fi fragment (key 1) is left.
        @Override
        public Fragment getItem(int position) {
            return fragmentCache.get(mobileOnly ? position : 1);
        }

        // Ids follow the category key, so each page keeps its own fragment tag.
        @Override
        public long getItemId(int position) {
            return mobileOnly ? position : 1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Looks each page up by the tag FragmentPagerAdapter gives the fragments it adds (pager
         * view id plus item id, which is the category key), because the pager may hold instances
         * other than the ones in fragmentCache, such as those restored by the fragment manager.
         */
        public void refreshFragments(Context context) {
            for (int i = 0; i < fragmentCache.size(); i++) {
                FirewallListFragment fragment = (FirewallListFragment) fragmentManager
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":"
                                + fragmentCache.keyAt(i));
                fragment.applySortOrder(context);
            }
        }

        public void refreshFragment(Context context, int position) {
            FirewallListFragment fragment = (FirewallListFragment) fragmentManager
                    .findFragmentByTag(
                            "android:switcher:" + R.id.pager + ":" + position);
            fragment.applySortOrder(context);
        }

        /**
         * Removes the key 0 page and remaps positions, so getCount drops from 2 to 1 and position
         * 0 then serves the key 1 page.
         */
        public void setMobileOnly(boolean mobileOnly) {
            this.mobileOnly = mobileOnly;
            fragmentCache.remove(0);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragmentCache.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Uses the same position mapping as getItem, so titles always match the fragment
            // shown.
            return getResources()
                    .getString(
                            fragmentCache
                                    .get(mobileOnly ? position : 1)
                                    .getTitleResId());
        }

        @Override
        public void onGlobalLayout() {
            // Runs once after the first layout, when tab widths are known, then unregisters itself
            // so later layouts do not undo the user's scrolling.
            scrollToCurrentTab();
            tabHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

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

            // Descendant focus is blocked while the tab is switched so the tab widget does not
            // take focus from the page, then the old setting is restored; onTabChanged then moves
            // the pager to the position it already shows.
            TabWidget widget = tabHost.getTabWidget();
            final int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onTabChanged(String tabId) {
            final int position = tabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
            scrollToCurrentTab();
        }

    }

    /**
     * Only updates while resumed, when the menu item and activity exist; the title names the next
     * action, so a stored true offers "hide system".
     */
    private void updateShowSystemTitle() {
        if (!isResumed()) {
            return;
        }
        final Context context = getActivity();
        SharedPreferences prefs = context.getSharedPreferences("net",
                Context.MODE_PRIVATE);
        showSystemItem.setTitle(
                context.getString(prefs.getBoolean("net_firewall_show_system",
                        false) ? R.string.menu_hide_system
                                : R.string.menu_show_system));
    }

    private void showSortDialog() {
        if (!isResumed()) {
            return;
        }
        final Context context = getActivity();
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.auto_start_menu_sort);

        // The cellular sort applies only when a mobile radio is present and the first tab is
        // selected; otherwise the Wi-Fi menu and key are used.
        boolean isMobile = hasMobileRadio && tabHost.getCurrentTab() == 0;
        final int sortMenu = isMobile ? R.array.firewall_sort_by_menu_mobile
                : R.array.firewall_sort_by_menu_wifi;
        // Maps list row to stored sort value: row 0 is always 2 and row 1 is 0 for cellular or 1
        // for Wi-Fi. For example, a stored cellular value 0 checks row 1; choosing row 0 then sets
        // sortBy to 2.
        final SparseIntArray sortValues = new SparseIntArray();
        sortValues.put(sortValues.size(), 2);
        sortValues.put(sortValues.size(), isMobile ? 0 : 1);
        final SharedPreferences prefs = context.getSharedPreferences("net",
                Context.MODE_PRIVATE);
        final String prefName = isMobile ? "net_firewall_cellular_sort_by"
                : "net_firewall_wifi_sort_by";
        sortBy = prefs.getInt(prefName, 2);
        // A stored value absent from the map gives -1, which leaves no row checked.
        final int selectedItem = sortValues.indexOfValue(sortBy);
        alert.setSingleChoiceItems(sortMenu, selectedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sortBy = sortValues.get(which);
                    }
                });
        final boolean isMobileCopy = isMobile;
        alert.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the choice under the tab's own key, then makes the matching page
                        // re-read its sort order.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt(prefName, sortBy);
                        editor.apply();
                        pagerAdapter.refreshFragment(context,
                                isMobileCopy ? 0 : 1);
                    }
                });
        alert.setNegativeButton(android.R.string.cancel, null);
        alert.create().show();
    }

    @Override
    public void onConnected(IMobileManager manager) {
        // The call arrives from the application's state listener registered in onResume; the
        // service check may throw, and the failure is only logged.
        radioCallback = manager;
        try {
            hasMobileRadio = radioCallback.hasReadyMobileRadio();
        } catch (Exception e) {
            Log.w("FirewallFragment",
                    "Check has ready mobile radio failed, err: "
                            + e.getMessage());
        }

        // Acts only on the first report of no radio while both pages still exist, so repeated
        // callbacks do not rebuild the tabs again.
        if (pagerAdapter.getCount() == 2 && !hasMobileRadio) {
            pagerAdapter.setMobileOnly(false);
            final int tabsCount = pagerAdapter.getCount();

            tabHost.clearAllTabs();
            // The tab listener is cleared before rebuilding, so adding tabs does not move the
            // pager.
            tabHost.setOnTabChangedListener(null);
            for (int i = 0; i < tabsCount; i++) {
                final String tabTitle = (String) pagerAdapter.getPageTitle(i);
                View tabIndicatorView = TabHelper.createTabIndicator(getActivity(),
                        tabTitle);
                TabHost.TabSpec spec = tabHost.newTabSpec(tabTitle);
                spec.setIndicator(tabIndicatorView);
                // Tabs act only as indicators, since the pager shows the pages; each tab gets an
                // empty zero-size view as its content.
                spec.setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(final String tag) {
                        View temp = new View(getActivity());
                        temp.setMinimumHeight(0);
                        temp.setMinimumWidth(0);
                        return temp;
                    }
                });
                tabHost.addTab(spec);
            }
            TabHelper.updateTabIndicatorWidth(getActivity(), tabScrollView, tabHost);
        }
    }

    @Override
    public void onServiceDisconnected() {
        radioCallback = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().getActionBar().setTitle(R.string.firewall_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the caller's arguments with "net_id", "cycle_start" and "cycle_end"; missing
        // longs or ints read as 0.
        final Bundle extra = this.getArguments();
        netId = extra.getInt("net_id");
        cycleStart = extra.getLong("cycle_start");
        cycleEnd = extra.getLong("cycle_end");
        pagerAdapter = new FirewallPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.net_firewall, menu);
        showSystemItem = menu.findItem(R.id.showSystem);
        dataSaverItem = menu
                .findItem(R.id.dataSaver);
        final Context context = getActivity();
        Resources res = context.getResources();
        // Takes the data saver title from the system settings app's resources when available, else
        // falls back to this app's own string.
        CharSequence charSequence = NotificationSettingsHelper
                .getResourceText(
                        context,
                        "com.android.settings",
                        "data_saver_title");
        dataSaverItem.setTitle(charSequence != null ? charSequence
                : res.getString(R.string.net_data_saver_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.firewall, container,
                false);
        final Context context = getActivity();
        viewPager = (ViewPager) content.findViewById(R.id.pager);
        // The adapter is wired in as page listener, tab listener and one-shot layout listener
        // before tabs are added, so each tab is built from the adapter's current count and titles.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);

        tabScrollView = (HorizontalScrollView) content
                .findViewById(R.id.scroll_tab);
        tabHost = (TabHost) content.findViewById(android.R.id.tabhost);
        // setup must run before tabs are added to a TabHost found in a layout.
        tabHost.setup();
        tabHost.clearAllTabs();
        tabHost.setOnTabChangedListener(pagerAdapter);

        tabHost.getViewTreeObserver()
                .addOnGlobalLayoutListener(pagerAdapter);

        final int tabsCount = pagerAdapter.getCount();
        for (int i = 0; i < tabsCount; i++) {
            final String tabTitle = (String) pagerAdapter.getPageTitle(i);
            View tabIndicatorView = TabHelper.createTabIndicator(context, tabTitle);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitle);
            spec.setIndicator(tabIndicatorView);
            spec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(final String tag) {
                    View temp = new View(context);
                    temp.setMinimumHeight(0);
                    temp.setMinimumWidth(0);
                    return temp;
                }
            });
            tabHost.addTab(spec);
        }
        TabHelper.updateTabIndicatorWidth(getActivity(), tabScrollView, tabHost);
        return content;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Flips the shared show-system flag, then has every page reload, since both lists
            // depend on it.
            case R.id.showSystem: {
                final Context context = getActivity();
                SharedPreferences prefs = context.getSharedPreferences("net",
                        Context.MODE_PRIVATE);
                final String prefKey = "net_firewall_show_system";
                final boolean showSystem = prefs.getBoolean(prefKey, false);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(prefKey, !showSystem);
                edit.apply();
                pagerAdapter.refreshFragments(context);
                return true;
            }
            case R.id.item_sort: {
                showSortDialog();
                return true;
            }
            case R.id.dataSaver: {
                // Opens the settings app's data saver screen through the service rather than from
                // this fragment, and only when the service is connected; failures are logged and
                // the item still counts as handled.
                if (radioCallback != null) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName(
                            "com.android.settings",
                            "com.android.settings.SubSettings"));
                    intent.putExtra(":settings:show_fragment",
                            "com.android.settings.datausage.DataSaverSummary");
                    intent.putExtra(":settings:show_fragment_title",
                            item.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        radioCallback.dispatchIntent(intent);
                    } catch (Exception e) {
                        Log.w("FirewallFragment",
                                "startSubSettings failed, err: " + e);
                    }
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MobileManagerApplication) getActivity().getApplication())
                .removeListener(this);
        final int currentTab = tabHost.getCurrentTab();
        SharedPreferences.Editor edit = getActivity()
                .getSharedPreferences("net", Context.MODE_PRIVATE).edit();
        edit.putInt("current_tab", currentTab);
        edit.apply();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateShowSystemTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication())
                .addListener(this);
        // Restores the tab saved in onPause, defaulting to the first; onTabChanged then moves the
        // pager to match.
        int currentTab = getActivity()
                .getSharedPreferences("net", Context.MODE_PRIVATE)
                .getInt("current_tab", 0);
        tabHost.setCurrentTab(currentTab);
    }

}
