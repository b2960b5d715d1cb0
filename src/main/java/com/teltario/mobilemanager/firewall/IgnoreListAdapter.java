/*
 * Feeds a list view with one row per AppUsage, showing icon, label, bytes for the adapter's
 * network id, and bytes for network id 0 in the Wi-Fi column, plus a checkbox for the app's ignore
 * state. Rows are reused through an IgnoreListViewHolder stored in the view tag. Each bind rereads
 * the ignore state from NetworkManager and attaches a fresh IgnoreCheckListener for that row's
 * app. Rows come from setData, which IgnoreListFragment calls with loader results.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.List;

final class IgnoreListAdapter extends BaseAdapter {
    private List<AppUsage> data;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private int netId;

    public IgnoreListAdapter(Context context, int netId) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.netId = netId;
    }

    private AppUsage getItemAt(int position) {
        return this.data.get(position);
    }

    @Override
    public final int getCount() {
        // Before any list has been set the count is zero, so getView is never asked for a row.
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id no longer names the same app after the data changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        IgnoreListViewHolder holder;
        View view;
        if (convertView == null) {
            view = this.mInflater.inflate(R.layout.net_ignore_list_item, parent, false);
            holder = new IgnoreListViewHolder();
            holder.ignoreCheck = (CheckBox) view.findViewById(R.id.ignoreCheck);
            holder.appIcon = (ImageView) view.findViewById(R.id.appIcon);
            holder.appName = (TextView) view.findViewById(R.id.appName);
            holder.appName.setSelected(true);
            holder.cellularUsage = (TextView) view.findViewById(R.id.cellularUsage);
            holder.wifiUsage = (TextView) view.findViewById(R.id.wifiUsage);
            view.setTag(holder);
        } else {
            holder = (IgnoreListViewHolder) convertView.getTag();
            view = convertView;
        }
        AppUsage item = getItemAt(position);
        NetworkManager manager = NetworkManager.getInstance(this.mContext);
        // The recycled row's old listener is removed before setChecked; otherwise restoring the
        // box would write this app's state onto the previous app's UID.
        holder.ignoreCheck.setOnCheckedChangeListener(null);
        holder.ignoreCheck.setChecked(manager.isUsageIgnored(item.getUid()));
        holder.ignoreCheck.setOnCheckedChangeListener(new IgnoreCheckListener(this, manager, item));
        Drawable icon = item.getIcon(this.mContext);
        holder.appIcon.setImageDrawable(icon);
        holder.appName.setText(item.getLabel());
        holder.cellularUsage.setText(Formatter.formatFileSize(this.mContext, item.getBytes(this.netId)));
        holder.wifiUsage.setText(Formatter.formatFileSize(this.mContext, item.getBytes(0)));
        return view;
    }

    public final void setData(List<AppUsage> data) {
        // A null list is ignored and the current rows stay in place.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }
}
