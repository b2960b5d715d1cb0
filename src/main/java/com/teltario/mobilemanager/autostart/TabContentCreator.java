/*
 * Gives each tab an empty view with zero minimum size. The pages live in the ViewPager, and
 * TabPagerAdapter keeps tab and page selection in step.
 */
package com.teltario.mobilemanager.autostart;

import android.view.View;
import android.widget.TabHost;

final class TabContentCreator implements TabHost.TabContentFactory {
    final AutoStartFragment host;

    TabContentCreator(AutoStartFragment host) {
        this.host = host;
    }

    @Override
    public final View createTabContent(String tag) {
        View v = new View(host.getActivity());
        v.setMinimumHeight(0);
        v.setMinimumWidth(0);
        return v;
    }
}
