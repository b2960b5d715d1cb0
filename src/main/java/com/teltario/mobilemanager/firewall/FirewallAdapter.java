/*
 * Backs the firewall list, with one row per AppUsage showing icon, label, usage on network netId
 * and on network 0, and checkboxes that allow interface 0 (Wi-Fi) and interface 1 (cellular). Row
 * state is read from NetworkManager on each getView. The check listeners write changes back and
 * adjust blockedWifiCount and blockedCellularCount, which updateBlockedCounts otherwise recomputes
 * from the list. setData swaps the list and, at most once a week, starts an AnalyticsTask.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.Iterator;
import java.util.List;

public final class FirewallAdapter extends BaseAdapter {

    final MobileManagerApplication application;

    private final Resources mResources;
    private final LayoutInflater mInflater;
    private ContentResolver mResolver;
    private boolean usageVisible = true;
    /**
     * The network whose usage the cellular column shows; with 0, that column shows 0 bytes.
     */
    int netId;
    long cycleStart;
    long cycleEnd;
    FragmentManager fragmentManager;
    /**
     * Null until setData receives a list; getCount reports 0 until then.
     */
    List<AppUsage> mList;
    /**
     * Kept in step by the check listeners between full recounts.
     */
    int blockedCellularCount;
    int blockedWifiCount;
    private MobileManagerAnalytics analytics;
    private SharedPreferences preferences;
    /**
     * Optional; the check listeners call it after each change.
     */
    PolicyChangeListener policyListener;

    public FirewallAdapter(Activity activity, int id, long start, long end) {
        netId = id;
        cycleStart = start;
        cycleEnd = end;
        fragmentManager = activity.getFragmentManager();
        application = (MobileManagerApplication) activity.getApplication();
        mResources = activity.getResources();
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResolver = activity.getContentResolver();
        preferences = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
        analytics = MobileManagerAnalytics.getInstance(activity);
    }

    private AppUsage getItemAt(int position) {
        List<AppUsage> list;
        list = mList;
        return list.get(position);
    }

    /**
     * Recounts from NetworkManager, checking each app for interfaces 0 and 1. mList must be
     * non-null here, and notifyDataSetChanged has the same requirement because it calls this.
     */
    private void updateBlockedCounts() {
        blockedWifiCount = 0;
        blockedCellularCount = 0;

        NetworkManager nm = NetworkManager.getInstance(application);
        Iterator iterator = mList.iterator();
        while (iterator.hasNext()) {

            AppUsage appUsage = (AppUsage) iterator.next();
            List<Integer> interfaces = nm.getBlockedInterfaces(appUsage.getUid());
            if (interfaces.contains(0)) {

                blockedWifiCount++;
            }
            if (interfaces.contains(1)) {
                blockedCellularCount++;
            }
        }
    }

    public final void setPolicyListener(PolicyChangeListener listener) {
        policyListener = listener;
    }

    /**
     * Id 0 gives the Wi-Fi count, 1 gives the cellular count, and any other id gives 0.
     */
    public final int getBlockedCount(int id) {
        switch (id) {
            case 0:
                return blockedWifiCount;
            case 1:
                return blockedCellularCount;
            default:
                break;
        }
        return 0;
    }

    public final List<AppUsage> getList() {
        return mList;
    }

    public final int getCount() {
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    public final Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Positions double as ids, so ids do not stay with an app when the list changes.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the given row view and its ViewHolder tag when one is passed in, then rebinds every
     * field from the app at pos.
     */
    public final View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view == null) {

            view = mInflater.inflate(R.layout.firewall_item, parent, false);

            holder = new ViewHolder();
            holder.appIcon = (ImageView) view.findViewById(R.id.appIcon);
            holder.appName = (TextView) view.findViewById(R.id.appName);
            holder.appName.setSelected(true);
            holder.cellularUsageIcon = view.findViewById(R.id.cellularUsageIcon);
            holder.cellularUsage = (TextView) view.findViewById(R.id.cellularUsage);
            holder.wifiUsage = (TextView) view.findViewById(R.id.wifiUsage);
            holder.wifiPerm = (CheckBox) view.findViewById(R.id.wifiPerm);
            holder.cellularPerm = (CheckBox) view.findViewById(R.id.cellularPerm);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AppUsage app = getItemAt(pos);
        view.setOnClickListener(new AppClickListener(this, app));
        holder.appIcon.setImageDrawable(app.getIcon(application));
        holder.appName.setText(app.getLabel());

        long cellularBytes = 0;
        if (netId != 0) {
            cellularBytes = app.getBytes(netId);
        }
        holder.cellularUsage.setText(Formatter.formatFileSize(application, cellularBytes));
        holder.cellularUsage.setVisibility(usageVisible ? View.VISIBLE : View.GONE);
        holder.cellularUsageIcon.setVisibility(usageVisible ? View.VISIBLE : View.GONE);
        holder.wifiUsage.setText(Formatter.formatFileSize(application,
                app.getBytes(0)));

        NetworkManager nm = NetworkManager.getInstance(application);
        List<Integer> interfaces = nm.getBlockedInterfaces(app.getUid());
        // The old listener is detached before setChecked, so rebinding a recycled row does not
        // fire it and change the policy or counts of another app.
        holder.wifiPerm.setOnCheckedChangeListener(null);
        // Checked means allowed, so the box is cleared when interface 0 is blocked.
        holder.wifiPerm.setChecked(!interfaces.contains(0));
        holder.wifiPerm.setOnCheckedChangeListener(new WifiCheckListener(this, nm, app));
        // When usage is hidden, the usage views are removed (GONE) but the checkbox is only hidden
        // (INVISIBLE), so it keeps its space in the row.
        holder.cellularPerm.setVisibility(usageVisible ? View.VISIBLE : View.INVISIBLE);
        holder.cellularPerm.setOnCheckedChangeListener(null);
        holder.cellularPerm.setChecked(!interfaces.contains(1));
        holder.cellularPerm.setOnCheckedChangeListener(new CellularCheckListener(this, nm, app));
        return view;
    }

    public final void setUsageVisible(boolean visible) {
        usageVisible = visible;
    }

    /**
     * Recounts before the views refresh, so getBlockedCount matches the new list.
     */
    public final void notifyDataSetChanged() {
        updateBlockedCounts();
        super.notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the old list stays. After the swap, a timestamp in the "net"
     * preferences is handled: the first call only stores the time, and later, once the stored time
     * is more than a week old, an AnalyticsTask runs and the stamp is reset. With a stamp at day
     * 0, a call on day 8 sends events and stores day 8, while a call on day 5 does nothing.
     */
    public final void setData(List<AppUsage> apps) {
        if (apps != null) {
            NetworkManager nm = NetworkManager.getInstance(application);
            Iterator iterator = apps.iterator();
            while (iterator.hasNext()) {

                AppUsage appUsage = (AppUsage) iterator.next();
                nm.getBlockedInterfaces(appUsage.getUid());
            }

            mList = apps;
            notifyDataSetChanged();
            updateBlockedCounts();
            long currentTime = System.currentTimeMillis();
            long lastTime = preferences.getLong("firewall_time_week", 0);
            Editor editor = preferences.edit();
            if (lastTime == 0) {
                editor.putLong("firewall_time_week", currentTime);
                editor.commit();
            } else if (lastTime < currentTime - DateUtils.WEEK_IN_MILLIS) {
                new AnalyticsTask(this).execute(new Void[0]);
                editor.putLong("firewall_time_week", currentTime);
                editor.commit();
            }
        }
    }
}
