package com.teltario.mobilemanager.permission.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.permission.model.AppPermissionGroup;
import com.teltario.mobilemanager.permission.model.PermissionApp;
import com.teltario.mobilemanager.permission.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The apps page of the app-permission pager: the apps that request a permission the user can
 * grant, each with the number of such permission groups; a tap opens the app's permissions.
 */
public class AppListFragment extends BaseListFragment
        implements LoaderManager.LoaderCallbacks<List<AppListFragment.AppEntry>> {

    private AppListAdapter mAdapter;

    public AppListFragment() {
        setTitle(R.string.permission_apps_title);
        setPageTitle(R.string.permission_app_permission_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new AppListAdapter(getActivity());
        setEmptyText(getActivity().getText(R.string.no_applications));
        setListAdapter(mAdapter);
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
        return new AppsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
        mAdapter.setData(data);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AppEntry>> loader) {
        mAdapter.setData(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.container, AppPermissionListFragment.newInstance(
                        mAdapter.getItem(position).app.getPackageName()))
                .addToBackStack(null)
                .commit();
    }

    static final class AppEntry {
        final PermissionApp app;
        final int groupCount;

        AppEntry(PermissionApp app, int groupCount) {
            this.app = app;
            this.groupCount = groupCount;
        }
    }

    static final class AppListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<AppEntry> mList;

        AppListAdapter(Activity activity) {
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        void setData(List<AppEntry> data) {
            mList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public AppEntry getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.permission_permission_list_item, parent, false);
            AppEntry entry = getItem(position);
            Resources res = view.getResources();
            ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(entry.app.getIcon());
            ((TextView) view.findViewById(R.id.app_name)).setText(entry.app.getLabel());
            ((TextView) view.findViewById(R.id.app_num)).setText(
                    String.format(res.getString(R.string.permissions_permissions_num), entry.groupCount));
            return view;
        }
    }

    private static final class AppsLoader extends AsyncTaskLoader<List<AppEntry>> {
        private List<AppEntry> mApps;

        AppsLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            if (mApps != null) {
                deliverResult(mApps);
            }
            if (mApps == null || takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public List<AppEntry> loadInBackground() {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            ArraySet<String> launcherPkgs = Utils.getLauncherPackages(context);
            List<AppEntry> entries = new ArrayList<AppEntry>();
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
                if (info.requestedPermissions == null
                        || info.packageName.equalsIgnoreCase("com.teltario.mobilemanager")) {
                    continue;
                }
                List<AppPermissionGroup> groups = new ArrayList<AppPermissionGroup>();
                for (String permission : info.requestedPermissions) {
                    boolean known = false;
                    for (AppPermissionGroup group : groups) {
                        if (group.hasPermission(permission)) {
                            known = true;
                            break;
                        }
                    }
                    if (known) {
                        continue;
                    }
                    AppPermissionGroup group = AppPermissionGroup.create(context, info, permission);
                    if (group != null && Utils.shouldShowPermission(group, info.packageName)) {
                        groups.add(group);
                    }
                }
                if (groups.isEmpty()) {
                    continue;
                }
                PermissionApp app = new PermissionApp(info.packageName, groups.get(0),
                        info.applicationInfo.loadLabel(pm).toString(),
                        info.applicationInfo.loadIcon(pm), info.applicationInfo);
                if (Utils.isSystem(app, launcherPkgs)) {
                    continue;
                }
                entries.add(new AppEntry(app, groups.size()));
            }
            Collections.sort(entries, (a, b) -> a.app.compareTo(b.app));
            return entries;
        }

        @Override
        public void deliverResult(List<AppEntry> apps) {
            if (isReset()) {
                return;
            }
            mApps = apps;
            if (isStarted()) {
                super.deliverResult(apps);
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            onStopLoading();
            mApps = null;
        }
    }
}
