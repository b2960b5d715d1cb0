/*
 * Lists the package entries of one category under a header with an all-apps switch, and fills a
 * memory bar in the activity. onCreate reads the category, onCreateView builds the header and
 * wraps the standard list content, and onActivityCreated sets up the adapter and starts loader 0.
 * Each finished load fills the adapter and redraws the switch and bar through updateMemoryBar. The
 * fragment is registered as an application listener from onResume to onPause.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.PackageOpsEntry;

import java.util.List;

public final class AppListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks, ServiceListener {
    AutoStartAdapter adapter;
    private View headerView;
    private View mHeader;
    Handler mHandler;
    private boolean advancedMode = true;
    /**
     * Available memory in kB, read once per load; 0 forces a new reading in updateMemoryBar.
     */
    private long cachedAvailMem = 0;
    /**
     * 0 is recently installed, 1 download and 2 preload; the "category" argument overrides the
     * constructor value in onCreate.
     */
    private int category = 1;

    public AppListFragment() {
    }

    public AppListFragment(int category) {
        this.category = category;
    }

    /**
     * Works only after onActivityCreated, since it needs headerView and the adapter; it is called
     * after each load and after each sort animation.
     */
    void updateMemoryBar() {
        Switch switchAll = (Switch) headerView.findViewById(R.id.switch_all);
        // Detached first so that setting the state from the adapter count does not fire it as if
        // the user had toggled it.
        switchAll.setOnCheckedChangeListener(null);
        switchAll.setChecked(adapter.getAllowedCount() != 0);

        AutoStartSwitchChangeListener switchListener = new AutoStartSwitchChangeListener(getActivity());
        switchListener.setListener(new AllAppsSwitchListener(this, switchAll));
        switchAll.setOnCheckedChangeListener(switchListener);

        Activity activity = getActivity();
        long[] stats = new long[13];
        // Disk reads are allowed only for this call, and the finally block restores the old policy
        // even if getMemInfo throws.
        StrictMode.ThreadPolicy origPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(stats);
        } finally {
            StrictMode.setThreadPolicy(origPolicy);
        }

        long freeMem = 0;
        // stats[0] holds the total memory in kB
        long totalMem = stats[0];

        // Example: an availMem of 1,048,576,000 bytes caches 1,024,000 kB; with 50,000 kB freed by
        // the adapter, freeMem becomes 1,074,000 kB.
        if (cachedAvailMem == 0) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);
            cachedAvailMem = memoryInfo.availMem / 1024;
        }

        // The free amount in kB: the cached available memory plus what the adapter reports freed.
        freeMem = cachedAvailMem + adapter.getFreedMemory();
        String availString = android.text.format.Formatter.formatShortFileSize(activity, freeMem * 1024);

        // With a total of 2,000,000 kB that gives 926,000 kB used; kB values are multiplied by
        // 1024 because formatShortFileSize takes bytes.
        long used = totalMem - freeMem;
        String usedString = android.text.format.Formatter.formatShortFileSize(activity, used * 1024);

        ((TextView)activity.findViewById(R.id.mem_bar_used)).setText(usedString);
        ((TextView)activity.findViewById(R.id.mem_bar_free)).setText(availString);

        activity.findViewById(R.id.memory_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onConnected(IMobileManager service) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Any category other than 0, 1 or 2 falls back to the download title.
     */
    public final int getTitleResId() {
        switch (category) {
            case 0:
                return R.string.app_recently_installed;
            case 1:
                return R.string.app_download;
            case 2:
                return R.string.app_preload;
        }
        return R.string.app_download;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getActivity().getText(R.string.no_applications));

        adapter = new AutoStartAdapter(getActivity(), category);
        // When the adapter's animation ends, this listener re-sorts the data and calls
        // updateMemoryBar.
        adapter.setAnimationListener(new SortAnimationListener(this));
        setListAdapter(adapter);

        ListView lv = getListView();
        lv.setVerticalScrollBarEnabled(false);
        lv.setScrollingCacheEnabled(false);
        lv.setAnimationCacheEnabled(false);

        getResources();
        lv.setDivider(null);
        // The header is a non-selectable row, and the list stays hidden until onLoadFinished shows
        // it.
        lv.addHeaderView(headerView, null, false);
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // TabPagerAdapter sets the category in both the constructor and the arguments, so a
            // fragment recreated without the constructor argument keeps it.
            category = bundle.getInt("category");
        }
    }

    @Override
    public Loader<List<PackageOpsEntry>> onCreateLoader(int id, Bundle args) {
        return new AutoStartLoader(getActivity(), category, advancedMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.auto_run_head_item, null);
        TextView allAppsLabel = (TextView) headerView.findViewById(R.id.all_apps_label);
        allAppsLabel.setSelected(true);

        mHeader = inflater.inflate(R.layout.auto_run_header, container, false);
        // Added inside the returned view so ListFragment finds its list and progress views there.
        View contentParent = inflater.inflate(
                android.R.layout.list_content, container, false);
        ((ViewGroup) mHeader).addView(contentParent);
        return mHeader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<PackageOpsEntry> list = (List<PackageOpsEntry>) data;
        // Reset so the bar for new data starts from a fresh system reading.
        cachedAvailMem = 0;
        adapter.resetFreedMemory();
        adapter.setData(list);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
        updateMemoryBar();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.setData(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time a resumed fragment becomes visible, its data is loaded again with loader 0.
        if (isResumed() && isVisibleToUser) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }
}
