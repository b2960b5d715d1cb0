package com.teltario.mobilemanager.powersaver;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A tap on the header picks or drops every app; a tap on a row picks or drops that app. Taps
 * count only while the rows are enabled (extend standby on).
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {

    private final PickAppsSettingActivity activity;

    AppItemClickListener(PickAppsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.ready || !activity.extendStandbyPref.isChecked()) {
            return;
        }
        List<PickAppInfo> apps = activity.adapter.getPickAppList();
        if (apps == null) {
            return;
        }
        if (position == 0) {
            boolean pickAll = activity.selectedApps.size() < apps.size();
            activity.selectedApps.clear();
            if (pickAll) {
                activity.adapter.selectAll();
                activity.selectedApps.addAll(apps);
            } else {
                activity.adapter.deselectAll();
            }
        } else {
            PickAppInfo app = apps.get(position - 1);
            app.setCheckStatus(!app.isChecked());
            if (app.isChecked()) {
                activity.selectedApps.add(app);
            } else {
                activity.selectedApps.remove(app);
            }
            activity.adapter.notifyDataSetChanged();
        }
        PickAppsSettingActivity.markChanged(activity);
        PickAppsSettingActivity.updatePickAllSwitch(activity);
    }
}
