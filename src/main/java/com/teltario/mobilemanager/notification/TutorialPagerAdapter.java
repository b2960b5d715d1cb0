package com.teltario.mobilemanager.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * One TutorialFragment per page of the host activity; getFragment gives the one already made
 * for a position, or null.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {
    private final TutorialActivity activity;
    private final SparseArray<TutorialFragment> fragments = new SparseArray<TutorialFragment>();

    public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public TutorialFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.getTutorialPages().size();
    }

    @Override
    public Fragment getItem(int position) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("tutorial_page", position);
        fragment.setArguments(args);
        fragments.put(position, fragment);
        return fragment;
    }
}
