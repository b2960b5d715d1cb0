/*
 * Keeps a floating copy of the current section's header pinned over the top of a ListView, and
 * pushes it up as the next section's header scrolls in. Copies of every section row are built with
 * the adapter's getView and added to a container that sits over the list. On each scroll,
 * updateHeaderPosition hides all copies above the container's top edge and brings back only the
 * one for the section holding the first visible item. A data-set observer rebuilds the copies when
 * the adapter changes without changing its count, and swaps the new copies in only after they have
 * been laid out. rebuildViews must run once before any of this takes effect, since until then
 * there are no copies to move.
 */
package com.teltario.mobilemanager.cleanup;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class CleanupScrollListener implements ListView.OnScrollListener {
    BaseCleanupAdapter adapter;
    /**
     * Adapter item count seen at the last rebuild or change. A change that alters the count only
     * updates this value and builds no new copies.
     */
    int lastCount;
    /**
     * Floating header copies, one per section, in the order of getSectionPositions. previousViews
     * holds the set being replaced until the new set has been laid out.
     */
    View[] previousViews, currentViews;
    /**
     * Parent that receives the copies. updateHeaderPosition casts their layout params to
     * FrameLayout.LayoutParams, so this must be a FrameLayout.
     */
    ViewGroup container;
    ListView listView;

    /**
     * Leaves every field null, so updateHeaderPosition returns at once because there are no
     * copies.
     */
    public CleanupScrollListener(){}

    public CleanupScrollListener(ListView lv, BaseCleanupAdapter a, ViewGroup parent) {
        super();
        adapter = a;
        container = parent;
        listView = lv;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (currentViews == null) {
                    return;
                }
                // A changed count, such as items added or removed, is only recorded. The copies
                // are rebuilt only on a change that keeps the count, such as a row's selection
                // toggling and its section total changing.
                if (lastCount != adapter.getCount()) {
                    lastCount = adapter.getCount();
                    return;
                }
                previousViews = currentViews;
                // One-element arrays let the anonymous listeners share and update these flags. The
                // first layout callback among all new copies skips positioning, and every later
                // one repositions the headers.
                final boolean[] firstPass = {false};
                // Starts true when there is at most one section, so the sole second-stage callback
                // removes the old copies.
                final boolean[] secondPass = {adapter.getSectionPositions().length <= 1};
                final int[] sectionPositions = adapter.getSectionPositions();

                currentViews = new View[sectionPositions.length];
                for (int i = 0; i < sectionPositions.length; i++) {
                    // A null convertView forces a fresh view, so the copy is never one of the
                    // list's own rows.
                    currentViews[i] = adapter.getView(adapter.getSectionPositions()[i], null, listView);

                    // invisible spare
                    currentViews[i].setVisibility(View.INVISIBLE);
                    final View child = currentViews[i];
                    // Each copy waits for its first layout, then registers a second listener for
                    // the next layout, which makes it visible. Both listeners remove themselves
                    // after one call.
                    currentViews[i].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            if (firstPass[0]) {
                                updateHeaderPosition(listView, listView.getFirstVisiblePosition());
                            } else {
                                firstPass[0] = true;
                            }

                            child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                public void onGlobalLayout() {
                                    if (secondPass[0]) {
                                        // Old copies are removed from the second such callback
                                        // on (from the only one when there is a single section),
                                        // after the new copies have been laid out.
                                        for (View view : previousViews) {
                                            container.removeView(view);
                                        }
                                    } else {
                                        secondPass[0] = true;
                                    }
                                    child.setVisibility(View.VISIBLE);
                                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                            child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    // Adding the copy triggers the layout that fires the listeners above.
                    container.addView(currentViews[i]);
                }
                for (View view : currentViews) {
                }
            }
        });
    }

    /**
     * Returns the largest section start at or before position, scanning from the last section
     * back. With sections {0, 5}, position 3 gives 0, position 7 gives 5, and -1 gives
     * Integer.MIN_VALUE.
     */
    private int findSectionStart(int position) {
        for (int i = adapter.getSectionPositions().length - 1; i >= 0; i--) {
            if (adapter.getSectionPositions()[i] <= position) {
                return adapter.getSectionPositions()[i];
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Maps a section start back to its index in getSectionPositions. Any value that is not a
     * start, including Integer.MIN_VALUE, maps to 0.
     */
    private int indexOfSection(int position) {
        for (int i = 0; i < adapter.getSectionPositions().length; i++) {
            if (adapter.getSectionPositions()[i] == position) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Discards any existing copies and builds a fresh, immediately visible copy per section.
     * Removal errors are printed and skipped so the rebuild still completes.
     */
    public void rebuildViews() {
        int[] sectionPositions = adapter.getSectionPositions();
        if (currentViews != null) {
            for (View view : currentViews) {
                try {
                    container.removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        currentViews = new View[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            currentViews[i] = adapter.getView(adapter.getSectionPositions()[i], null, listView);
            container.addView(currentViews[i]);
        }
        lastCount = adapter.getCount(); // ensure update
    }

    /**
     * Subtracting the list's header view count turns list positions into adapter positions. For
     * example, one header view and topItem 3 give adapter position 2, and with sections {0, 5} the
     * copy for section 0 is shown.
     */
    void updateHeaderPosition(AbsListView view, int topItem) {
        if (currentViews == null) {
            return;
        }

        // Every copy is first moved above the container's top by its own height, so only the
        // chosen one shows.
        for (View header : currentViews) {
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) header.getLayoutParams();
            lp2.setMargins(lp2.leftMargin, -header.getHeight(), lp2.rightMargin, lp2.bottomMargin);
            header.setLayoutParams(lp2);
        }

        int headerIndex = indexOfSection(findSectionStart(topItem - listView.getHeaderViewsCount()));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentViews[headerIndex].getLayoutParams();
        // When the item right after the first visible one starts a new section, the current copy
        // is pushed up by however far the second visible child's top overlaps it. A 60-pixel copy
        // with the second child at top 40 gets a top margin of -20. Otherwise the copy sits at the
        // top with margin 0.
        if (findSectionStart(topItem - listView.getHeaderViewsCount() + 1) == topItem - listView.getHeaderViewsCount() + 1) {
            int distance = 0;
            if (view.getChildAt(1) != null && view.getChildAt(1).getTop() - currentViews[headerIndex].getHeight() < 0) {
                distance = view.getChildAt(1).getTop() - currentViews[headerIndex].getHeight();
            }

            lp.setMargins(lp.leftMargin, distance + 0, lp.rightMargin, lp.bottomMargin);
        } else {
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);
        }
        currentViews[headerIndex].setLayoutParams(lp);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll event repositions the copies; the scroll state callback does nothing.
        updateHeaderPosition(view, firstVisibleItem);
    }
}
