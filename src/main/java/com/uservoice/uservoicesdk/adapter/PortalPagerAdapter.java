/*
 * Supplies the portal's tab pages. Positions cover the static page types first, then the dynamic
 * ones, and each type maps to a fragment and a title. The static list holds the FAQ page only when
 * the configuration shows the knowledge base, and the dynamic list starts empty. setPrimaryItem
 * records the fragment on screen so that getPrimaryItem can return it.
 */
package com.uservoice.uservoicesdk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.fragment.FAQFragment;

import java.util.ArrayList;

public class PortalPagerAdapter extends FragmentStatePagerAdapter {

	public static final int TYPE_NONE = -1;
	public static final int TYPE_FAQ = 1;


	private Context mContext;
	private ArrayList<Integer> mStaticPage;
	private ArrayList<Integer> mDynamicPage;

	public PortalPagerAdapter(FragmentManager fm, Context ctx) {
		super(fm);
		mContext = ctx;
		computeStaticPage();
		computeDynamicPage();
	}

	private void computeStaticPage() {
		mStaticPage = new ArrayList<>();
		// The config is read once, when the adapter is built.
		if (UserVoice.getConfig().shouldShowKnowledgeBase()) {
			mStaticPage.add(TYPE_FAQ);
		}
	}

	private Fragment getFragment(int type) {
		if (type == TYPE_FAQ) {
			return FAQFragment.getInstance(FAQFragment.class);
		} else {
			return null;
		}
	}

	private CharSequence getPageTitlebyType(int type) {
		if (type == TYPE_FAQ) {
			return mContext.getResources().getString(R.string.uf_sdk_faq);
		} else {
			return "Unknown";
		}
	}

	private int getTypeByPosition(int posisiton) {
		int actualPos = posisiton;
		// E.g. with static [FAQ] and no dynamic pages, position 0 gives TYPE_FAQ. Position 1 gives
		// 1 - 1 = 0, which is past the empty dynamic list, so it yields TYPE_NONE.
		if (actualPos >= mStaticPage.size()) {
			actualPos = actualPos - mStaticPage.size();
			if (actualPos >= mDynamicPage.size()) {
				return TYPE_NONE;
			} else {
				return mDynamicPage.get(actualPos);
			}
		} else if (actualPos < 0) {
			return TYPE_NONE;
		} else {
			return mStaticPage.get(actualPos);
		}
	}


	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every page count as removed on notifyDataSetChanged, so
		// fragments are rebuilt from the current page lists.
		return POSITION_NONE;
	}

	public void computeDynamicPage() {
		mDynamicPage = new ArrayList<>();
	}


	@Override
	public Fragment getItem(int position) {
		// A position that maps to TYPE_NONE yields no fragment.
		return getFragment(getTypeByPosition(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getPageTitlebyType(getTypeByPosition(position));
	}


	@Override
	public int getCount() {
		return mStaticPage.size() + mDynamicPage.size();
	}

	private Fragment mCurrentFragment = null;

	public Fragment getPrimaryItem() {
		return mCurrentFragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (mCurrentFragment != object) {
			mCurrentFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}

}
