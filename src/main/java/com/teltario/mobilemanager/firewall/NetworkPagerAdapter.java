/*
 * Pager adapter for NetworkControlFragment that builds one NetControlFragment page per slot id up
 * front and keeps them in a list indexed by position. It also listens for page changes and for
 * info updates from its pages. It copies the selected page's slot id and cycle bounds into the
 * owner and writes that page's today and cycle usage into the owner's two text views. mCurPos
 * holds the selected index and drives refreshCurrentPage and getCurrentStats. The settled index is
 * saved to preferences so onConnected can restore it.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltario.mobilemanager.R;

import java.util.ArrayList;
import java.util.List;

final class NetworkPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, InfoListener {
    /**
     * One page per slot id, in the same order; the list index is the pager position.
     */
    private List<com.teltario.mobilemanager.firewall.NetControlFragment> fragments = new ArrayList<NetControlFragment>();
    /**
     * Selected page index. refreshCurrentPage and getCurrentStats read it, so onPageSelected sets
     * it before using either.
     */
    int mCurPos;
    final NetworkControlFragment owner;
    private List<Integer> simSlotIds;

    public NetworkPagerAdapter(NetworkControlFragment owner, FragmentManager fm, List<Integer> simSlots) {
        super(fm);
        this.owner = owner;
        simSlotIds = simSlots;
        // Each page gets net_id equal to its slot id and reports back to this adapter; for
        // example, slots [1, 2] give pages with net_id 1 and 2.
        for (Integer simSlotId : simSlotIds) {
            NetControlFragment fragment = new NetControlFragment();
            fragment.setInfoListener(this);
            Bundle args = new Bundle();
            fragment.setArguments(args);
            args.putInt("net_id", simSlotId.intValue());
            this.fragments.add(fragment);
        }
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return NetworkManager.getNetControlName(this.owner.getActivity(), this.simSlotIds.get(position).intValue());
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Each page's tag joins the shared set so onPause can save it and the next onCreate can
        // remove that page.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        NetworkControlFragment.cachedFragmentTags.add(fragment.getTag());
        return fragment;
    }

    @Override
    public final void onInfoChanged(NetControlInfo info) {
        // The text is updated only while the owner is resumed, and always from the selected page,
        // so info from any page refreshes the selected totals.
        if (owner.isResumed()) {
            Context context = this.owner.getActivity();
            NetControlInfo current = this.owner.pagerAdapter.getCurrentStats();
            this.owner.todayUsedView.setText(Formatter.formatFileSize(context, current.todayUsage));
            this.owner.thisMonthUsedView.setText(Formatter.formatFileSize(context, current.usage));
        }
        NetControlInfo selected = getCurrentStats();
        this.owner.cycleStart = selected.cycleStart;
        this.owner.cycleEnd = selected.cycleEnd;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is the idle state, so the index is saved only after a swipe settles, under the
        // key that onConnected reads.
        if (state == 0 && owner.isResumed()) {
            SharedPreferences.Editor editor = this.owner.getActivity().getSharedPreferences("net", Context.MODE_PRIVATE).edit();
            editor.putInt("net_info_page", mCurPos);
            editor.commit();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Set first because getCurrentStats below reads it.
        mCurPos = position;
        int i = this.simSlotIds.get(position).intValue();
        owner.currentNetId = i;
        NetControlInfo info = this.fragments.get(position).getInfo();
        this.owner.cycleStart = info.cycleStart;
        this.owner.cycleEnd = info.cycleEnd;

        if (this.owner.isResumed()) {
            Context context = this.owner.getActivity();
            NetControlInfo current = this.owner.pagerAdapter.getCurrentStats();
            this.owner.todayUsedView.setText(Formatter.formatFileSize(context, current.todayUsage));
            this.owner.thisMonthUsedView.setText(Formatter.formatFileSize(context, current.usage));
        }

        // Visibility 0 means VISIBLE, which holds only with two slots. dot1 lights for position 0
        // and dot2 for any other position.
        if (this.owner.indicatorView.getVisibility() == 0) {
            ImageView countIndicatorView = (ImageView) this.owner.indicatorView.findViewById(R.id.dot1);
            ImageView hourIndicatorView = (ImageView) this.owner.indicatorView.findViewById(R.id.dot2);

            countIndicatorView.setImageResource(position == 0 ? R.drawable.asus_mobilemanager_indicator_on : R.drawable.asus_mobilemanager_indicator_off);
            hourIndicatorView.setImageResource(position != 0 ? R.drawable.asus_mobilemanager_indicator_on : R.drawable.asus_mobilemanager_indicator_off);
        }
    }

    /**
     * Only the selected page is asked to reload; the other pages stay as they are.
     */
    public final void refreshCurrentPage() {
        this.fragments.get(mCurPos).refreshInfo();
    }

    public final NetControlInfo getCurrentStats() {
        return this.fragments.get(mCurPos).getInfo();
    }
}
