/*
 * Shows the feedback portal as a tabbed pager: it titles the host activity from the configured app
 * title or a default string, colours the tab strip from the configured action bar colour, and
 * fills the pager through a PortalPagerAdapter built on the child fragment manager. The options
 * menu offers search and contact, and each pick opens its fragment in R.id.container. On every
 * resume the adapter recomputes its dynamic page and refreshes, so setupAdapter must already have
 * created it.
 */
package com.uservoice.uservoicesdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.adapter.PortalPagerAdapter;
import com.uservoice.uservoicesdk.util.Utils;

public class TabPortalCardFragment extends UserVoiceBaseFragment {

    /**
     * Null until setupAdapter runs; onResume dereferences it without a check.
     */
    private PortalPagerAdapter mPortalAdapter;
    private ViewPager          mViewPager;

    public static TabPortalCardFragment getInstance() {
        TabPortalCardFragment fragment = new TabPortalCardFragment();
        return fragment;
    }

    @Override
    protected boolean enableEventBus() {
        // Returning false keeps the base class from registering this fragment on the default
        // EventBus, so posted intents never reach onEvent here.
        return false;
    }

    @Override
    protected void init() {
        final Config config = UserVoice.getConfig();
        if (config != null && config.getAppTitle() != null) {
            setTitle(config.getAppTitle());
        } else {
            setTitle(R.string.uf_sdk_feedback_and_help);
        }

        mViewPager = (ViewPager) findViewById(R.id.uf_sdk_view_pager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.uf_sdk_pager_tab);
        // With no config the colour starts as white, which the next check then swaps out.
        int color = config != null ? config.getActionBarColor() : Color.WHITE;

        // A near-white colour is replaced by a fixed dark grey for both indicator and text; e.g.
        // with no config, white becomes that grey.
        if (Utils.isSimilarToWhite(color)) {
            color = Color.parseColor("#505050");
        }
        pagerTabStrip.setTabIndicatorColor(color);
        // The tab text is 17sp and scales with the user's
        // font setting.
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        pagerTabStrip.setTextColor(color);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Config config = UserVoice.getConfig();
        String title = null;
        if (config != null) {
            title = config.getAppTitle();
        }

        if (title != null) {
            setTitle(title);
        } else {
            setTitle(R.string.uf_sdk_feedback_and_help);
        }

        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.uv_menu_portal, menu);
        MenuItem contactItem = menu.findItem(R.id.uv_action_contact);
        Config config = UserVoice.getConfig();
        // The contact item is hidden only when a config exists and turns contact off; with no
        // config it stays visible.
        if (contactItem != null && config != null && !config.shouldShowContactUs()) {
            contactItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.uv_action_search) {
            SearchFragment.startSearchFragment(getActivity()
                    , R.id.container
                    , false);
        } else if (item.getItemId() == R.id.uv_action_contact) {
            ContactFragment.startContactFragment(getActivity(), R.id.container);
        }

        // Both actions still fall through to the superclass, so the returned value comes from
        // there rather than marking the item as handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recompute before notifying so the pager redraws against the current page set.
        mPortalAdapter.computeDynamicPage();
        mPortalAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reset() {
    }

    @Override
    protected void setupAdapter() {

        // Using the child fragment manager ties the pages to this fragment rather than to the
        // activity.
        mPortalAdapter = new PortalPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager.setAdapter(mPortalAdapter);
    }

    @Override
    protected void setupEvent() {

    }

    @Override
    protected int setupLayout() {
        return R.layout.uf_sdk_fragment_tab_portal_card;
    }

    @Override
    protected void setupView(View layoutView) {
    }
}
