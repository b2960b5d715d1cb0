/*
 * Supplies three AppListFragments, for categories 0 to 2, to the pager and keeps pager and tab
 * host in step both ways. A selected page becomes the current tab, and a changed tab sets the
 * pager item and scrolls the tab strip to centre that tab. As a one-shot layout listener, it also
 * centres the tab after the first layout.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TabHost;
import android.widget.TabWidget;

final class TabPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener, TabHost.OnTabChangeListener {
    final AutoStartFragment host;
    private AppListFragment[] fragments;
    private int mCurPos;

    public TabPagerAdapter(AutoStartFragment host, FragmentManager fm) {
        super(fm);
        this.fragments = new AppListFragment[3];
        this.host = host;
        // Created once here; each index equals its category, so the page titles follow
        // getTitleResId.
        this.fragments[0] = createFragment(0);
        this.fragments[1] = createFragment(1);
        this.fragments[2] = createFragment(2);
    }

    private static AppListFragment createFragment(int category) {
        AppListFragment f = new AppListFragment(category);
        Bundle args = new Bundle();
        args.putInt("category", category);
        f.setArguments(args);
        return f;
    }

    private void scrollTabIntoView() {
        int currentIndex = host.tabHost.getCurrentTab();
        final View tab = host.tabHost.getTabWidget().getChildAt(currentIndex);
        int moveRemaining = host.tabScrollView.getWidth();
        int tabWidth = tab.getWidth();
        int tabLeft = tab.getLeft();
        // Centres the tab in the scroll view. Example: a view width of 720, tab width of 200 and
        // tab left of 900 give 900 - 260 = 640.
        int toScrollLeft = tabLeft - ((moveRemaining - tabWidth) / 2);
        host.tabScrollView.smoothScrollTo(toScrollLeft, 0);
    }

    @Override
    public final int getCount() {
        return fragments.length;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return host.getResources().getString(fragments[position].getTitleResId());
    }

    @Override
    public final void onGlobalLayout() {
        scrollTabIntoView();
        // Removed after the first call, so the layout-driven centring happens only once.
        host.tabHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        mCurPos = position;

        TabWidget widget = host.tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();

        // Keep the tabs from taking focus while the current tab is switched
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        host.tabHost.setCurrentTab(position);
        // The old focusability is restored so only this switch is affected.
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public final void onTabChanged(String tabId) {
        int currentTab = host.tabHost.getCurrentTab();

        // When setCurrentTab in onPageSelected calls back here, the position equals the pager's
        // current item, so no new page change follows.
        host.pager.setCurrentItem(currentTab);
        scrollTabIntoView();
    }
}
