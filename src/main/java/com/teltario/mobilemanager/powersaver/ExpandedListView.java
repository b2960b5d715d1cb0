/*
 * Grows a ListView to the combined height of all its items. On each draw where the adapter's count
 * differs from the count recorded last time, it inflates and measures every item, then sums their
 * heights and the dividers between them. It sets that total as its own layout height, and
 * setLayoutParams then requests a new layout.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {

	private ViewGroup.LayoutParams params;
	private int lastItemCount = 0;

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		/* When the item count changes, measure the children again
		 * and expand the list height to fit all of them. */
		if (getCount() != lastItemCount) {
			lastItemCount = getCount();
			params = getLayoutParams();
			int totalHeight = 0, i;
			// Items may be no wider than the list's current width, and their height is left
			// unbounded below, so each one reports its full natural height.
			int desiredWidth = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
			for (i = 0; i < getCount(); i++) {
				View listItem = getAdapter().getView(i, null, this);
				listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			params = getLayoutParams();
			// The list has count minus one dividers, so three 40px items with a 2px divider give
			// 120 + 4 = 124. Math.max keeps an empty list at 0 instead of subtracting one divider.
			params.height = totalHeight + (getDividerHeight() * Math.max(0, getCount() - 1));
			setLayoutParams(params);
		}
		super.onDraw(canvas);
	}
}
