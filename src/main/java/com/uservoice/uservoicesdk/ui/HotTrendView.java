/*
 * Builds a vertical block of keyword buttons from a list of trending strings: a title, then up to
 * two rows (three in wide mode), each row filled left to right by layout weight. addRows copies
 * the list and passes the copy row by row to addItem, which takes items off the front until the
 * row's weight sum is used up. updateHotTrend swaps in a new list and rebuilds every child, and
 * all buttons share the one click listener given at construction.
 */
package com.uservoice.uservoicesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.util.ArrayList;

public class HotTrendView extends LinearLayout implements View.OnTouchListener {
	private static final String TAG = "HotTrendView";
	/**
	 * Threshold in bytes of the platform default charset: a keyword shorter than this gets weight
	 * 1, any other gets weight 2.
	 */
	private static int SHORT_WORD_LENGTH = 14;
	private Context mContext;
	private boolean mIsWideWidth;
	private ArrayList<String> mHotTrend;
	/**
	 * Weight sum of every row; init raises it to 4 in wide mode.
	 */
	private int mRowWeight = 3;

	private OnClickListener mKeywordClickListener;

	public HotTrendView(Context context) {
		super(context);
		mContext = context;
	}

	public HotTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public HotTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * The only constructor that stores a list and builds content; the others leave mHotTrend null
	 * and add no children.
	 */
	public HotTrendView(Context activity, boolean isWideWidth, final ArrayList<String> hotTrend,
			final OnClickListener onClickListener) {
		super(activity);
		mContext = activity;
		mIsWideWidth = isWideWidth;
		mKeywordClickListener = onClickListener;
		mHotTrend = hotTrend;

		init();
	}
	
	private boolean isKeywordShort(String keyword) {
		if (keyword.getBytes().length < SHORT_WORD_LENGTH) {
			return true;
		}
		return false;
	}

	private int getDefaultLayoutWeight(String keyword) {
		return isKeywordShort(keyword) ? 1 : 2;
	}

	/**
	 * Consumes items from the front of the list passed in, so the next row continues where this
	 * one stopped.
	 */
	private void addItem(LinearLayout layout, ArrayList<String> items) {
		int weight = mRowWeight;
		layout.setWeightSum(weight);
		while (weight > 0 && items.size() > 0) {
			int defaultWeight = 0;
			// A single remaining item takes all of the weight left in the row.
			if (items.size() == 1) {
				defaultWeight = weight;
			} else {
				int nextWeight = getDefaultLayoutWeight(items.get(0));
				int nextNextWeight = getDefaultLayoutWeight(items.get(1));
				// If the first item's weight plus the second's would not fit, the first item takes
				// the rest of the row so no gap is left. With sum 3, weights 2 and 2 give the
				// first item 3 and end the row; weights 1 and 2 give it 1, leaving 2.
				if (nextWeight + nextNextWeight > weight) {
					defaultWeight = weight;
				} else {
					defaultWeight = nextWeight;
				}
			}

			final String keyword = items.get(0);
			// The position in the full list, not in the copy, is passed on; duplicate keywords get
			// the index of their first occurrence.
			int colorIndex = mHotTrend.indexOf(keyword);
			RoundedCornerTextView button = new RoundedCornerTextView(mContext, keyword, colorIndex);
			button.setOnClickListener(mKeywordClickListener);

			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			layoutParams.weight = defaultWeight;
			layout.addView(button, layoutParams);

			weight = weight - defaultWeight;
			items.remove(0);
		}
	}
	
	public void init() {
		LogUtils.d(TAG, "init");

		if (mIsWideWidth) {
			mRowWeight = 4;
		}

		LogUtils.d(TAG, "mRowWeight ", mRowWeight);
		setOrientation(VERTICAL);
		addRows();
		setOnTouchListener(this);
	}

	private void addRows() {
		int rows = mIsWideWidth ? 3 : 2;
		final float SCALE = mContext.getResources().getDisplayMetrics().density;
		if (mHotTrend.size() > 0) {
			TextView title = new TextView(mContext);
			title.setTextColor(Color.BLACK);
			title.setText(R.string.trending_searches);
			title.setTextSize(18);
			
			LayoutParams titleLayout = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleLayout.setMargins(0, 0, 0, (int) (10 * SCALE));
			
			addView(title, titleLayout);
		}
		// Works on a copy because addItem removes items, which would otherwise empty mHotTrend.
		ArrayList<String> remaining = (ArrayList<String>)mHotTrend.clone();
		for (int i = 0; i < rows && remaining.size() != 0; i++) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			addItem(row, remaining);
			addView(row);
			invalidate();
		}
	}
	
	public boolean isEmpty() {
		if (mHotTrend != null && mHotTrend.size() > 0) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			hideIME();
		}
		// Never intercepts, so child buttons still receive every touch.
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	public void updateHotTrend(ArrayList<String> hotTrend) {
		LogUtils.v(TAG, "updateHotTrend");
		
		mHotTrend = hotTrend;
		
		// Rebuilds from scratch; mRowWeight keeps the value init set.
		removeAllViews();
		addRows();
	}
	
	private void hideIME() {
	}
	
	protected LayoutAnimationController getAnimationController(int time) {
		AnimationSet set = new AnimationSet(true);

		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(time);
		set.addAnimation(alpha);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(time > 500 ? LayoutAnimationController.ORDER_NORMAL
				: LayoutAnimationController.ORDER_RANDOM);

		return controller;
	}

	private void setButtonColor() {
	}
	
}
