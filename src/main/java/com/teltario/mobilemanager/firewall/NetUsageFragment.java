/*
 * Shows per-app network usage for a cycle over the networks listed in the "net_ids" argument, with
 * a header that holds the total, the date range and a chart. onCreate builds one NetworkTemplate
 * per id. onResume registers the fragment for service callbacks, and onConnected starts the loader
 * and the one-minute refresh chain. onLoadFinished fills the adapter and the header. The cycle
 * fields and templates are package-visible because AppClickHandler and UsageRefreshRunnable read
 * them.
 */
package com.teltario.mobilemanager.firewall;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.widget.NetUsageChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetUsageFragment extends UsageListFragment implements LoaderManager.LoaderCallbacks, ServiceListener {
    int cellularNetId;
    /**
     * The two fields start at opposite extremes so that onConnected can tell that no range has
     * been set yet.
     */
    long cycleEnd = Long.MIN_VALUE;
    long cycleStart = Long.MAX_VALUE;
    Handler mHandler;
    NetworkTemplate[] networkTemplates;
    private UsageAdapter adapter;
    private View mHeaderView;
    private int[] netIds;
    private Runnable refreshTask = new UsageRefreshRunnable(this);
    private IMobileManager userService;

    @Override
    public final void setRange(long start, long end) {
        this.cycleStart = start;
        this.cycleEnd = end;
        // Without a service the range is only stored; onConnected loads it once the service
        // arrives.
        if (userService != null) {
            getLoaderManager().restartLoader(0, NetworkUsageLoader.buildArguments(this.cycleStart, this.cycleEnd, this.networkTemplates), this);
        }
    }

    @Override
    public final void setSortOrder(int order) {
        // Re-sorts apps within each section in the chosen order without reloading. The list is
        // assumed to start with a TitledUsageEntry, because apps placed before the first title are
        // dropped.
        if (adapter.getCount() != 0) {
            // Example: [T1, a, b, T2, c] is walked back. c is collected and T2 gives [T2, c]. Then
            // b and a are collected, and T1 gives [T1, sorted a/b, T2, c].
            NetworkStatsComparator comparator = NetworkUsageFragment.comparatorForOrder(order);
            List<AppUsage> entries = adapter.getEntries();
            List<AppUsage> sortedEntries = new ArrayList<>();
            List<AppUsage> appUsages = new ArrayList<>();
            // Walk backwards so each title is followed by its own re-sorted apps
            for (int i = entries.size() - 1; i >= 0; i--) {
                AppUsage entry = entries.get(i);
                if (entry instanceof TitledUsageEntry) {
                    Collections.sort(appUsages, comparator);
                    sortedEntries.addAll(0, appUsages);
                    sortedEntries.add(0, entry);
                    appUsages.clear();
                } else {
                    appUsages.add(entry);
                }
            }
            adapter.setData(sortedEntries);
        }
    }

    @Override
    public final void onServiceDisconnected() {
        this.userService = null;
        // Stops the refresh chain so that no reload starts without a service.
        this.mHandler.removeCallbacks(this.refreshTask);
    }

    @Override
    public final void onConnected(IMobileManager service) {
        this.userService = service;
        // Loads only once setRange or a saved state has given a real range.
        if (!(this.cycleStart == Long.MAX_VALUE || this.cycleEnd == Long.MIN_VALUE)) {
            // The progress state shows only before the first result; a later reconnect keeps the
            // current list on screen.
            if (this.adapter.getEntries() == null) {
                setListShown(false);
            }
            getLoaderManager().restartLoader(0, NetworkUsageLoader.buildArguments(this.cycleStart, this.cycleEnd, this.networkTemplates), this);
        }
        this.mHandler.postDelayed(this.refreshTask, DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    public final String getTitle(Context context) {
        int[] netIds = getArguments().getIntArray("net_ids");
        // With several networks the title is the "total" string, formatted with the first
        // network's name. "net_ids" must be present and not empty.
        if (netIds.length > 1) {
            return context.getResources().getString(R.string.net_usage_tab_total, NetworkManager.getNetControlName(context, netIds[0]));
        }
        return NetworkManager.getNetControlName(context, netIds[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated here but attached in onActivityCreated, once the ListView exists.
        this.mHeaderView = inflater.inflate(R.layout.net_usage_header, null, false);
        ((TextView) this.mHeaderView.findViewById(R.id.usage_cycle_day)).setSelected(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        setEmptyText(context.getText(R.string.no_apps_used_data));
        this.adapter = new UsageAdapter(context);
        // Only the primary user gets a click handler. For other users the listener stays null and
        // rows ignore taps.
        if (Initializer.isPrimaryUser(context)) {
            this.adapter.setClickListener(new AppClickHandler(this));
        }
        setListAdapter(adapter);
        ListView lv = getListView();
        lv.setVerticalScrollBarEnabled(false);
        lv.setScrollingCacheEnabled(false);
        lv.setAnimationCacheEnabled(false);
        getResources();
        lv.setDivider(null);
        lv.addHeaderView(this.mHeaderView);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        this.adapter.setData(null);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        return new NetworkUsageLoader(getActivity(), this.userService, args);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object entries) {
        this.adapter.setData((List) entries);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
        Context context = getActivity();
        NetworkStatsHistory networkHistory = null;
        NetworkManager netManager = NetworkManager.getInstance(context);
        // The first history that is not null becomes the base, and each later history is recorded
        // into it. The chart then shows all networks combined.
        for (NetworkTemplate netTemp : this.networkTemplates) {
            NetworkStatsHistory history = netManager.getHistory(netTemp);
            if (history != null) {
                if (networkHistory == null) {
                    networkHistory = history;
                } else {
                    networkHistory.recordEntireHistory(history);
                }
            }
        }
        NetworkStatsHistory.Entry entry = networkHistory != null
                ? networkHistory.getValues(this.cycleStart, this.cycleEnd, System.currentTimeMillis(), null)
                : null;
        long totalBytes = 0;
        if (entry != null) {
            totalBytes = entry.rxBytes + entry.txBytes;
        }
        String totalText = Formatter.formatFileSize(context, totalBytes);
        ((TextView) this.mHeaderView.findViewById(R.id.usage_total)).setText(totalText);
        ((TextView) this.mHeaderView.findViewById(R.id.usage_cycle_day)).setText(NetworkManager.formatDateRange(context, this.cycleStart, this.cycleEnd));
        TextView unit = (TextView) this.mHeaderView.findViewById(R.id.chartUnit);
        // A range longer than one day is charted per day, for example a seven-day cycle; one day
        // or less is charted per hour.
        String timeStr = this.cycleEnd - this.cycleStart > DateUtils.DAY_IN_MILLIS ? context.getString(R.string.day) : context.getString(R.string.hour);
        // The unit suffix is taken from the formatted total size
        unit.setText(context.getString(R.string.net_usage_chart_unit, totalBytes >= 1024 ? totalText.substring(totalText.length() - 2) : "B", timeStr));
        NetUsageChart chart = (NetUsageChart) this.mHeaderView.findViewById(R.id.usageChart);
        if (networkHistory != null) {
            chart.setHistory(networkHistory, this.cycleStart, this.cycleEnd);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved range overrides the sentinels, so a recreated fragment reloads the same cycle.
        if (savedInstanceState != null) {
            this.cycleStart = savedInstanceState.getLong("cycle_start");
            this.cycleEnd = savedInstanceState.getLong("cycle_end");
        }
        getActivity();
        Bundle args = getArguments();
        // -1 is stored when no cellular network is given; AppClickHandler passes it on as
        // "net_id".
        this.cellularNetId = args.getInt("cellular_net_id", -1);
        this.netIds = args.getIntArray("net_ids");
        this.networkTemplates = new NetworkTemplate[this.netIds.length];
        for (int i = 0; i < this.netIds.length; i++) {
            this.networkTemplates[i] = NetworkManager.buildNetworkTemplate(getActivity(), this.netIds[i]);
        }
        this.mHandler = new Handler();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("cycle_start", this.cycleStart);
        outState.putLong("cycle_end", this.cycleEnd);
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
}
