/*
 * Keeps a pinned view lined up with the top of a list that scrolls beneath a toolbar, while still
 * forwarding every scroll event to an optional wrapped listener. The constructor adds a spacer
 * header to the list and pushes the ruler layout down by contentOffset. onScroll then moves the
 * pinned view's top margin. Both rulerLayout and pinnedView must carry FrameLayout layout params,
 * because the casts fail otherwise.
 */
package com.teltario.mobilemanager.cleanup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

class HeaderScrollListener implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener wrappedListener;
    private View pinnedView;
    private int toolbarHeight, contentOffset;

    public HeaderScrollListener(AbsListView.OnScrollListener wrappedListener, ListView listView,
                                ViewGroup rulerLayout, int toolbarHeight, int contentOffset,
                                View pinnedView) {
        this.wrappedListener = wrappedListener;
        // A zero-width spacer of height toolbarHeight - contentOffset becomes list position 0, so
        // the first real row starts below the toolbar area.
        View hackView = new View(rulerLayout.getContext());
        hackView.setLayoutParams(new AbsListView.LayoutParams(0, toolbarHeight - contentOffset));
        listView.addHeaderView(hackView);

        FrameLayout.LayoutParams rulerLayoutParams = (FrameLayout.LayoutParams)
                rulerLayout.getLayoutParams();
        rulerLayoutParams.setMargins(rulerLayoutParams.leftMargin, contentOffset,
                rulerLayoutParams.rightMargin, rulerLayoutParams.bottomMargin);
        rulerLayout.setLayoutParams(rulerLayoutParams);

        this.toolbarHeight = toolbarHeight;
        this.contentOffset = contentOffset;
        this.pinnedView = pinnedView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (wrappedListener != null)
            wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // An empty or not yet laid out list has no child, so the pinned view is left where it is.
        if (view.getChildAt(0) == null) return;

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) pinnedView.getLayoutParams();
        // While the spacer is visible, the pinned view follows its top. After that it is parked at
        // the spacer's fully scrolled-off position. For example, with toolbarHeight 200 and
        // contentOffset 50 the spacer is 150 tall: at header top -40 the margin is -40, and past
        // it the margin stays -150.
        layoutParams.topMargin = firstVisibleItem == 0 ?
                view.getChildAt(0).getTop()
                : - toolbarHeight + contentOffset;
        pinnedView.setLayoutParams(layoutParams);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (wrappedListener != null) wrappedListener.onScrollStateChanged(view, scrollState);
    }
}
