/*
 * A ListView that registers itself as its own scroll listener and passes each scroll event on to
 * up to three optional listeners: an ordinary scroll listener, a load-more listener and a
 * scrolled-to-top listener. Load-more fires once when the visible range reaches 70% of the items.
 * It then stays blocked until the caller reports completion through onLoadMoreComplete. On every
 * scroll event, the scrolled-to-top listener is told whether the first item is showing with its
 * top edge not above the list's top.
 */
package com.uservoice.uservoicesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = "LoadMoreListView";
    /**
     * Set when a load-more request is raised and cleared only by onLoadMoreComplete. If the caller
     * never clears it, no further load-more events fire.
     */
    private boolean mIsLoadingMore = false;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    private OnScrollTopListener mOnScrollTopListener;

    public UListView(Context context) {
        super(context);
        init(context);
    }

    public UListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls the superclass setter directly because this class's own setOnScrollListener only
        // stores an outside listener and registers nothing with the list.
        super.setOnScrollListener(this);
    }

    public void onLoadMore() {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Call after each load finishes so the next threshold crossing can trigger onLoadMore again.
     */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if (mOnLoadMoreListener != null) {
            // Example: with 100 items, first visible 60 and 10 visible, 70 >= 70.0, so loading
            // triggers. With 0 items the test is 0 >= 0, which is also true.
            boolean loadMore =
                    firstVisibleItem + visibleItemCount >= totalItemCount * 0.7f;
            if (!mIsLoadingMore && loadMore) {//in case many load many event trigger
                mIsLoadingMore = true;
                onLoadMore();
            }
        }

        if (mOnScrollTopListener != null) {
            int top = 0;
            if (getChildCount() != 0) {
                top = getChildAt(0).getTop();
            }

            // True when the list has no children, or when the first child's top is at or below the
            // list's top edge. Together with firstVisibleItem == 0, this means the list cannot
            // scroll further up.
            boolean scrolledToTop = getChildCount() == 0 || getChildAt(0).getTop() >= 0;
            mOnScrollTopListener.onScrollToTop(firstVisibleItem == 0 && scrolledToTop);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Overridden so a caller's listener is stored and forwarded from onScroll. Replacing the
     * registration made in init would stop load-more and scroll-to-top detection.
     */
    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void setOnScrollTopListener(OnScrollTopListener onScrollTopListener) {
        this.mOnScrollTopListener = onScrollTopListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Listener to monitor whether ListView is scrolled to top
     */
    public interface OnScrollTopListener {
        /**
         * on scrolled to top
         *
         * @param isScrolledToTop: whether scrolled to top
         */
        void onScrollToTop(boolean isScrolledToTop);
    }
}
