/*
 * Fragment listing up to three entries: privacy scanning, app permissions and the auto-start
 * manager. Each row keeps its fixed type, 0 to 2, which indexes the title and summary arrays and
 * selects the action in openItem, so row positions and types can differ once rows are left out.
 * Tapping a row replaces the container with the matching fragment or starts a permission screen,
 * then logs an analytics event. The adapter is created once per fragment instance and reused when
 * the view is rebuilt.
 */
package com.teltario.mobilemanager.permissions;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.mobilemanager.powersaver.PowerSaverUtils;
import com.teltario.mobilemanager.privacy.PrivacyScanningFragment;

import java.util.ArrayList;

public class PermissionFragment extends Fragment {
    /**
     * Explicit intent naming a separate permission-manager app, used both to check that it is
     * installed and to open it.
     */
    static Intent permissionManagerIntent = new Intent();
    static {
        permissionManagerIntent.setComponent(new ComponentName("com.teltario.cn.permissionmanager",
                "com.teltario.cn.permissionmanager.MainActivity"));
    }
    private static final String TAG = PermissionFragment.class.getSimpleName();
    /**
     * Indexed by item type; must stay aligned with summaryResIds and with the cases in openItem.
     */
    private static final int[] titleResIds = new int[] {
        R.string.permission_app_privacy_title,
        R.string.permission_app_permission_title,
        R.string.auto_start
    };
    private static final int[] summaryResIds = new int[] {
        R.string.permission_app_privacy_description,
        R.string.permission_app_permission_description,
        R.string.permission_auto_start_manager_description
    };

    private MobileManagerAnalytics analytics;
    private PermissionAdapter adapter;

    private class PermissionAdapter extends BaseAdapter {
        private ArrayList<PermissionItem> items = new ArrayList<PermissionItem>();
        private LayoutInflater inflater;

        class PermissionItem {
            int type;
            String title;
            String summary;
        }

        public PermissionAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources res = context.getResources();
            // Type 1 is left out only when runtime permissions are unsupported, CTA is enabled and
            // the permission manager does not resolve. Type 2 is left out when power master is
            // enabled. For example, with only type 1 left out, position 1 holds type 2, the
            // auto-start entry.
            for (int i = 0; i < 3; i++) {
                if (i == 1 && !supportsRuntimePermissions()) {
                    // hasPermissionManager relies on getActivity, so this works only while the
                    // fragment is attached, as it is during onCreateView.
                    if (AppFeatures.CtaPolicy.ctaEnabled && !hasPermissionManager()) {
                        continue;
                    }
                }
                if (i == 2 && PowerSaverUtils.isPowerMasterEnabled(context)) {
                    continue;
                }
                PermissionItem entry = new PermissionItem();
                entry.type = i;
                entry.title = res.getString(titleResIds[entry.type]);
                entry.summary = res.getString(summaryResIds[entry.type]);
                this.items.add(entry);
            }
        }

        public PermissionItem getEntry(int index) {
            return items.get(index);
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return getEntry(position);
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView title;
            TextView summary;
            View card;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.permission_list_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.label);
                holder.summary = (TextView) convertView.findViewById(R.id.content);
                holder.card = convertView.findViewById(R.id.cardPanel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PermissionItem item = getEntry(position);
            holder.title.setText(item.title);
            holder.summary.setText(item.summary);
            // The listener is set again on every bind, so a recycled row opens the item now shown
            // in it, not the one it first held.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item.type);
                }
            });
            return convertView;
        }
    }

    /**
     * Type 0 and type 1 send one event. Type 2 sends its event and a miscellaneous screen view
     * before returning early. Any other type returns without logging anything.
     */
    private void openItem(int type) {
        MobileManagerAnalytics.TrackerId id = MobileManagerAnalytics.TrackerId.SECURITY_AND_PERMISSION;
        String action;
        switch (type) {
        case 0:
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new PrivacyScanningFragment())
                    .addToBackStack("PrivacyScanning").commit();
            action = "Scanning";
            break;
        case 1:
            // With CTA enabled the external permission manager is opened directly. Otherwise
            // ACTION_MANAGE_PERMISSIONS is handed to the pool's service, and any exception there
            // is only logged at debug level.
            if (AppFeatures.CtaPolicy.ctaEnabled) {
                getActivity().startActivity(permissionManagerIntent);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MANAGE_PERMISSIONS);
                    ApplicationsPool.getService().dispatchIntent(intent);
                } catch (Exception e) {
                    Log.d(TAG, "can not startActivityImmediately = " + e.getMessage());
                }
            }
            action = "AppPermissions";
            break;
        case 2:
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new AutoStartDefaults())
                    .addToBackStack(null).commit();
            action = "AutoStart";
            this.analytics.selectTracker(id).sendEvent("Entry", action, "", Long.valueOf(0));
            this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS).sendView(action);
            return;
        default:
            return;
        }
        this.analytics.selectTracker(id).sendEvent("Entry", action, "", Long.valueOf(0));
    }

    private boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean hasPermissionManager() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        return pm.resolveActivity(permissionManagerIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        // The title is set here, not in onCreateView, because the activity's action bar is only
        // guaranteed after the activity is created.
        actionBar.setTitle(R.string.function_entry_privacy_permission);
        activity.invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.permission, container, false);
        ListView lv = (ListView) rootView.findViewById(R.id.permissionList);
        Context context = getActivity().getApplicationContext();
        // Reusing the adapter when returning from the back stack keeps the item list built for the
        // first view.
        if (this.adapter == null) {
            this.adapter = new PermissionAdapter(context);
        }
        lv.setAdapter(this.adapter);
        lv.setDivider(null);

        // Analytics is set here, so openItem can only run after onCreateView has been called,
        // which row clicks ensure.
        this.analytics = MobileManagerAnalytics.getInstance(context);
        return rootView;
    }
}
