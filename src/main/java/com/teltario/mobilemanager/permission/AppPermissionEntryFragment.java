/*
 * Shows two list screens, a permission list and an app list, as pages of a ViewPager kept in step
 * with a row of TabHost tabs. A single adapter object supplies the pages and listens to both
 * widgets. A tab change moves the pager, updates the action bar title and sends analytics. A page
 * swipe selects the matching tab, which in turn fires the tab handler. The tabs hold empty
 * placeholder views because the pager shows the real content. onCreateView must run before any
 * adapter callback, since those callbacks read the pager, tab host and analytics fields it sets.
 */
package com.teltario.mobilemanager.permission;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.permission.ui.AppListFragment;
import com.teltario.mobilemanager.permission.ui.BaseListFragment;
import com.teltario.mobilemanager.permission.ui.PermissionListFragment;

public class AppPermissionEntryFragment extends Fragment {

    private ViewPager mPager;
    private TabPagerAdapter mAdapter;
    private TabHost mTabHost;
    private MobileManagerAnalytics mAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAnalytics = MobileManagerAnalytics.getInstance(container.getContext());
        View view = inflater.inflate(R.layout.app_permission, container, false);

        mPager = (ViewPager) view.findViewById(R.id.pager);
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // The adapter doubles as the page listener, so swipes reach onPageSelected and move the
        // tab selection.
        mPager.setOnPageChangeListener(mAdapter);

        mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // A TabHost found by id must be set up before tabs are added to it.
        mTabHost.setup();
        mTabHost.clearAllTabs();
        mTabHost.setOnTabChangedListener(mAdapter);

        // Tab labels come from the adapter, so tabs and pages share one order: index 0 is the
        // permission list and index 1 is the app list.
        int tabAmount = mAdapter.getCount();
        for (int i = 0; i < tabAmount; i++) {
            String title = (String) mAdapter.getPageTitle(i);
            TabHost.TabSpec tab = mTabHost.newTabSpec(title);
            tab.setIndicator(title);
            // Each tab gets an empty view with zero minimum size because the visible content lives
            // in the pager, not in the tab host.
            tab.setContent(new TabHost.TabContentFactory() {

                @Override
                public View createTabContent(String tag) {
                    View v = new View(getActivity());
                    v.setMinimumHeight(0);
                    v.setMinimumWidth(0);
                    return v;
                }
            });
            mTabHost.addTab(tab);
        }

        TabWidget tabwidget = mTabHost.getTabWidget();
        int indicatorCount = tabwidget.getChildCount();

        Resources res = getResources();

        ColorStateList colors = null;
        // Applies the tab_text_color state list to every indicator's title, and try-with-resources
        // closes the parser. Any failure, such as a missing resource or an indicator without a
        // title TextView, is swallowed and leaves the default colors.
        try (XmlResourceParser parser = res.getXml(R.color.tab_text_color))
        {
            colors = ColorStateList.createFromXml(res, parser);
            for (int i = 0; i < indicatorCount; i++)
            {
                TextView tabIndicator = (TextView)tabwidget.getChildTabViewAt(i).findViewById(android.R.id.title);
                tabIndicator.setTextColor(colors);
            }
        }
        catch (Exception e)
        {
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a screen view on each start; the per-tab views are sent separately from
        // onTabChanged.
        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER)
                  .sendView("AppPermissionsPermissions");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the initial title; later tab changes replace it with the selected list's page
        // title.
        getActivity().getActionBar().setTitle(R.string.permission_app_permission_title);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
            ViewPager.OnPageChangeListener {

        /**
         * Both fragments are created once, when the adapter is built. Their order in this array
         * defines the tab and page positions used everywhere else.
         */
        private BaseListFragment[] mLists = {getFragment(0), getFragment(1)};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void onTabChanged(String tabId) {
            String gaLabel = null;
            // The position is read from the tab host instead of tabId, because the tab ids are the
            // title strings.
            int position = mTabHost.getCurrentTab();

            mPager.setCurrentItem(position);
            getActivity().getActionBar().setTitle(getResources().getString(mLists[position].getPageTitle()));
            switch (position) {
                case 0:
                    gaLabel = "Tab_Permission";
                    mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER)
                            .sendView("AppPermissionsPermission");
                    break;
                case 1:
                    gaLabel = "Tab_AppPermission";
                    mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER)
                            .sendView("AppPermissionsApplication");
                    break;
            }

            // gaLabel stays null for any position other than 0 or 1, and then no event is sent.
            // With two lists, every position sets it.
            if (null != gaLabel) {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY)
                        .sendEvent("Permissions/Data", "PermissionsManager", gaLabel, 0L);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the pre-built instance rather than creating a new fragment.
            return mLists[position];
        }

        @Override
        public int getCount() {
            return mLists.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label uses the fragment's getTitle resource, while the action bar uses its
            // getPageTitle resource.
            return getResources().getString(mLists[position].getTitle());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Keep the tab widget from taking focus while the tab follows the pager
            final TabWidget tabWidget = mTabHost.getTabWidget();
            final int oldDescendantFocusability = tabWidget.getDescendantFocusability();
            tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mTabHost.setCurrentTab(position);
            // The previous focusability is restored at once, so only this programmatic tab switch
            // is affected.
            tabWidget.setDescendantFocusability(oldDescendantFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Any category other than 1, including 0, gives a PermissionListFragment.
         */
        private BaseListFragment getFragment(int category) {
            BaseListFragment fragment;

            switch (category) {
                case 1:
                    fragment = new AppListFragment();
                    break;
                default:
                    fragment = new PermissionListFragment();
                    break;
            }

            return fragment;
        }
    }
}
