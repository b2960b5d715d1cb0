/*
 * When the adapter's animation ends, sorts the adapter's list in place with the pool's comparator
 * and hands it back through setData. It then refreshes the header switch and memory bar.
 */
package com.teltario.mobilemanager.autostart;

import android.view.animation.Animation;

import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.applications.PackageOpsEntry;

import java.util.Collections;
import java.util.List;

final class SortAnimationListener implements Animation.AnimationListener {
    final AppListFragment fragment;

    SortAnimationListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This is the adapter's own list object; if sorting throws, the list keeps its current
        // order.
        List<PackageOpsEntry> dataCopy = fragment.adapter.mList;
        if (dataCopy != null) {
            try {
                Collections.sort(dataCopy, ApplicationsPool.getInstance(
                        fragment.getActivity()).getSortComparator());
            } catch (Exception ex) {
            }
        }
        // setData runs even for a null list.
        fragment.adapter.setData(dataCopy);
        fragment.updateMemoryBar();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
