package com.teltario.mobilemanager.permission.ui;

import android.app.ListFragment;

/**
 * A page of the app-permission pager: a list with a tab title and an action bar title, both
 * string resource ids.
 */
public class BaseListFragment extends ListFragment {
    private int mTitle;
    private int mPageTitle;

    public void setTitle(int title) {
        mTitle = title;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setPageTitle(int pageTitle) {
        mPageTitle = pageTitle;
    }

    public int getPageTitle() {
        return mPageTitle;
    }
}
