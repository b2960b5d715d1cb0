/*
 * Lists apps whose usage can be marked negligible, for the network id and cycle bounds given in
 * the fragment arguments. onCreate reads those values and onActivityCreated attaches the adapter.
 * Each onConnected call keeps the service and restarts the loader with those bounds, and finished
 * results go to the adapter and reveal the list. Service-listener registration runs from onResume
 * to onPause, and a disconnect only drops the service handle.
 */
package com.teltario.mobilemanager.firewall;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;

import java.util.List;

public final class IgnoreListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<AppUsage>>, ServiceListener {
    private IgnoreListAdapter adapter;
    /**
     * Default network id when the arguments carry no net_id.
     */
    private int netId = 1;
    private long cycleStart;
    private long cycleEnd;
    private IMobileManager service;

    @Override
    public final void onConnected(IMobileManager mobileManagerService) {
        this.service = mobileManagerService;
        // Shows the progress view until the restarted load delivers rows.
        setListShown(false);
        // restartLoader is used instead of initLoader so each reconnection builds a new
        // AppUsageLoader that gets the service just stored.
        getLoaderManager().restartLoader(0, AppUsageLoader.createArgs(this.cycleStart, this.cycleEnd, this.netId), this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.net_policy_ignore_app_list);
        this.adapter = new IgnoreListAdapter(getActivity(), this.netId);
        setListAdapter(this.adapter);
        ListView listView = getListView();
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);
        Resources res = getResources();
        Drawable drawable = res.getDrawable(R.drawable.firewall_divider);
        listView.setDivider(drawable);
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.list_divider_height));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments bundle must exist; IgnoreListOpener fills net_id, cycle_start and
        // cycle_end.
        this.netId = args.getInt("net_id", 1);
        this.cycleStart = args.getLong("cycle_start");
        this.cycleEnd = args.getLong("cycle_end");
    }

    @Override
    public final Loader<List<AppUsage>> onCreateLoader(int id, Bundle args) {
        return new AppUsageLoader(getActivity(), this.service, args);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View header = inflater.inflate(R.layout.net_ignore_list_header, container, false);
        ((ViewGroup) header).addView(inflater.inflate(android.R.layout.list_content, container, false));
        return header;
    }

    @Override
    public final void onLoadFinished(Loader<List<AppUsage>> loader, List<AppUsage> data) {
        this.adapter.setData(data);
        // The reveal is animated only while resumed; otherwise the list appears immediately.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public final void onLoaderReset(Loader<List<AppUsage>> loader) {
        this.adapter.setData(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public final void onServiceDisconnected() {
        this.service = null;
    }
}
