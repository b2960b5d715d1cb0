/*
 * Renders a list of AppUsage in three row kinds. UserUsageEntry rows show a user icon, a name and
 * a total. TitledUsageEntry rows are section headers. Any other entry is an app row with a total,
 * a foreground/background split and a click action. Rows reuse their views through a
 * UsageViewHolder kept as the view's tag. The package-visible listener is read by
 * ItemClickListener when a row is tapped.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.List;

final class UsageAdapter extends BaseAdapter {
    private List<AppUsage> entries;
    /**
     * Null means app rows do nothing when tapped.
     */
    OnAppClickListener listener;
    private Context mContext;
    private LayoutInflater mInflater;

    public UsageAdapter(Context context) {
        // Keeps the application context, so the adapter does not keep the Activity that created
        // it.
        this.mContext = context.getApplicationContext();
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private AppUsage getEntry(int position) {
        return this.entries.get(position);
    }

    public final void setClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the stored list itself. It is null until the first setData with data.
     */
    public final List<AppUsage> getEntries() {
        return this.entries;
    }

    @Override
    public final int getCount() {
        return this.entries != null ? this.entries.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UsageViewHolder holder;
        // A new row looks up its views once and keeps them in the tag. A recycled row gets them
        // back from the tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.net_usage_item, parent, false);
            holder = new UsageViewHolder();
            holder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
            holder.appName = (TextView) convertView.findViewById(R.id.appName);
            holder.appName.setSelected(true);
            holder.usageText = (TextView) convertView.findViewById(R.id.netUsage);
            holder.fgUsageText = (TextView) convertView.findViewById(R.id.netFgUsage);
            holder.bgUsageText = (TextView) convertView.findViewById(R.id.netBgUsage);
            holder.titleText = (TextView) convertView.findViewById(R.id.usageTitle);
            holder.titleContainer = convertView.findViewById(R.id.titleContainer);
            holder.usageContainer = convertView.findViewById(R.id.usageContainer);
            holder.fgUsageView = convertView.findViewById(R.id.netUsageFgView);
            holder.bgUsageView = convertView.findViewById(R.id.netUsageBgView);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (UsageViewHolder) convertView.getTag();
        }
        AppUsage entry = getEntry(position);
        if (entry instanceof UserUsageEntry) {
            UserUsageEntry usageEntry = (UserUsageEntry) entry;
            holder.appIcon.setImageDrawable(this.mContext.getDrawable(R.drawable.asus_mobilemanager_ic_user));
            holder.appName.setText(usageEntry.getUserName());
            holder.usageText.setText(Formatter.formatFileSize(this.mContext, usageEntry.getTotalBytes()));
            // Recycled views may come from any row kind, so each branch sets every container's
            // visibility and click listener again.
            holder.titleContainer.setVisibility(View.GONE);
            holder.usageContainer.setVisibility(View.VISIBLE);
            holder.usageContainer.setOnClickListener(null);
            holder.fgUsageView.setVisibility(View.GONE);
            holder.bgUsageView.setVisibility(View.GONE);
        } else if (entry instanceof TitledUsageEntry) {
            holder.titleText.setText(((TitledUsageEntry) entry).getTitle());
            holder.titleContainer.setVisibility(View.VISIBLE);
            holder.usageContainer.setVisibility(View.GONE);
            // Clears any click listener left from an app row that reused this view.
            holder.usageContainer.setOnClickListener(null);
        } else {
            holder.appIcon.setImageDrawable(entry.getIcon(this.mContext));
            holder.appName.setText(entry.getLabel());
            long totalBytes = entry.getTotalBytes();
            long bgBytes = entry.getBackgroundBytes();
            holder.usageText.setText(Formatter.formatFileSize(this.mContext, totalBytes));
            // Foreground is the total minus background: for example, 5 MB total with 2 MB
            // background shows 3 MB foreground.
            holder.fgUsageText.setText(Formatter.formatFileSize(this.mContext, totalBytes - bgBytes));
            holder.bgUsageText.setText(Formatter.formatFileSize(this.mContext, bgBytes));
            holder.fgUsageView.setVisibility(View.VISIBLE);
            holder.bgUsageView.setVisibility(View.VISIBLE);
            holder.titleContainer.setVisibility(View.GONE);
            holder.usageContainer.setVisibility(View.VISIBLE);
            // A new listener is made on each bind, so a recycled view always opens the entry it
            // now shows.
            holder.usageContainer.setOnClickListener(new ItemClickListener(this, entry));
        }
        // No divider right before a section title
        holder.dividerView.setVisibility(View.VISIBLE);
        int next = position + 1;
        // The last row has no next entry and keeps its divider.
        if (next < this.entries.size() && (getEntry(next) instanceof TitledUsageEntry)) {
            holder.dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final void setData(List<AppUsage> data) {
        // Null is ignored, so the previous list stays shown. The given list is kept as it is, not
        // copied.
        if (data != null) {
            this.entries = data;
            notifyDataSetChanged();
        }
    }
}
