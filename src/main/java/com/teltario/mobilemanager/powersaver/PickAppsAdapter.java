package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.List;

/**
 * Adapter for the app picker list. It shows an empty list until setPickAppList gets a non-null
 * list.
 */
public class PickAppsAdapter extends BaseAdapter {

    // The default state of swich is disabled.
    private boolean mIsEnabled;
    // The activity is adapter for.
    private Activity mActivity;
    // The list is data source.
    private List<PickAppInfo> mList;

    public PickAppsAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView casts this result without a null check, so it is only reached while a list is
        // set.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so stable ids cannot be used with this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.pick_apps_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.switcher = (Switch) convertView.findViewById(R.id.switcher);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PickAppInfo pickAppInfo = (PickAppInfo) getItem(position);
        viewHolder.textView.setText(pickAppInfo.getAppName());
        viewHolder.imageView.setImageDrawable(pickAppInfo.getAppIcon());
        viewHolder.switcher.setChecked(pickAppInfo.isChecked());
        // Switches are enabled or disabled together from one flag; a change takes effect only on
        // the next bind.
        viewHolder.switcher.setEnabled(mIsEnabled);
        return convertView;
    }

    // The method for refresh the list.
    public void setPickAppList(List<PickAppInfo> list) {
        // A null list is ignored and the previous list and rows stay.
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    // The method for get the list with its check states.
    public List<PickAppInfo> getPickAppList() {
        // Returns the held list itself, so check changes by selectAll or deselectAll are visible
        // to the caller.
        return mList;
    }

    // The method is for switching the picked mode.
    public void selectAll() {
        setSelectStatusToAllList(true);
        notifyDataSetChanged();
    }

    // The method is for switching the not picked mode.
    public void deselectAll() {
        setSelectStatusToAllList(false);
        notifyDataSetChanged();
    }

    // The method is to set the picked mode into the all app list.
    private void setSelectStatusToAllList(boolean isSelect) {
        if (mList != null) {
            // Null entries are skipped here but would fail in getView.
            for (PickAppInfo item : mList) {
                if (item != null) {
                    item.setCheckStatus(isSelect);
                }
            }
        }
    }

    /**
     * Rows bound after this call show their switches enabled or disabled.
     */
    public void setSwitchesEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    private class ViewHolder {
        TextView textView;
        ImageView imageView;
        Switch switcher;
    }
}
