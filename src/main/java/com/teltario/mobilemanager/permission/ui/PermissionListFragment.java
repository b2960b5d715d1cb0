/*
 * Shows the permission groups that contain dangerous permissions, plus dangerous permissions
 * outside any group that installed apps request, and opens a per-entry app list on tap.
 * onActivityCreated sets up the adapter, the package cache and loader 0. PermissionsLoader builds
 * the sorted entry list off the main thread and hands it to onLoadFinished. onLoadFinished gives
 * the list to the adapter and starts a worker thread (run) that counts each entry's apps into the
 * same PermissionGroup objects. The worker then messages the main-thread handler so the rows
 * redraw with the counts. PmCache keeps one installed-package list per user, so counting many
 * entries queries the package manager once per user.
 */
package com.teltario.mobilemanager.permission.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.ArraySet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.permission.model.AppPermissionGroup;
import com.teltario.mobilemanager.permission.model.PermissionApp;
import com.teltario.mobilemanager.permission.model.PermissionGroup;
import com.teltario.mobilemanager.permission.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own loader callback and as the Runnable for the background app-counting thread.
 */
public class PermissionListFragment extends BaseListFragment
        implements LoaderManager.LoaderCallbacks<List<PermissionGroup>>, Runnable {

    private PermissionListAdapter mAdapter;
    /**
     * Launcher packages passed to Utils.isSystem when deciding which apps count toward an entry.
     */
    private ArraySet<String> mLauncherPkgs;
    private PackageManager pm;
    /**
     * Stays null until onActivityCreated; loadPermissionApps falls back to a direct package
     * manager query while it is null.
     */
    private PmCache mCache;
    private Context mContext;
    /**
     * Written on the main thread in onLoadFinished and read by the counting thread started right
     * after; volatile makes the new list reference visible to that thread.
     */
    private volatile List<PermissionGroup> mCountData;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment. The
     * message content is ignored: any message just redraws the rows after the counts have been
     * set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.notifyDataSetChanged();
        }
    };

    public PermissionListFragment() {
        setTitle(R.string.permission_permission_title);
        setPageTitle(R.string.permission_app_permission_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every field is assigned before initLoader, because initLoader can call onLoadFinished at
        // once when a finished loader already exists, and that path uses mAdapter, mCache and
        // mContext.
        mAdapter = new PermissionListAdapter(getActivity());
        mLauncherPkgs = Utils.getLauncherPackages(getActivity());
        pm = getActivity().getPackageManager();
        mContext = getActivity();
        mCache = new PmCache(getActivity().getPackageManager());
        setEmptyText(getActivity().getText(R.string.no_permissions));
        setListAdapter(mAdapter);
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);

        // Clears the icon of rows moved to the scrap heap so their drawables are released; getView
        // inflates new rows anyway.
        getListView().setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                ImageView icon = ((ImageView) view.findViewById(R.id.app_icon));
                icon.setImageBitmap(null);
            }
        });
    }

    @Override
    public Loader<List<PermissionGroup>> onCreateLoader(int id, Bundle bundle) {
        return new PermissionsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<PermissionGroup>> loader, List<PermissionGroup> data) {
        // The adapter and mCountData share the same PermissionGroup objects, so counts written by
        // run() show up on the next redraw without a second setData.
        mAdapter.setData(data);
        mCountData = data;
        // Starts a new counting thread on every load; each one writes counts into its own list and
        // then triggers a redraw.
        new Thread(this).start();
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PermissionGroup>> loader) {
        mAdapter.setData(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Replaces the container with the app list for the tapped entry's name and label;
        // addToBackStack lets Back return here.
        this.getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.container,
                 PermissionAppListFragment.newInstance(mAdapter.getItem(position).getName(),
                 mAdapter.getItem(position).getLabel().toString()))
                 .addToBackStack(null)
                 .commit();
    }

    /**
     * Counts the apps across all user profiles that request a usable dangerous permission of the
     * entry and that pass Utils.shouldShowPermission, are not system per Utils.isSystem, and are
     * not this app's own package (matched case-insensitively). Example: three requesting apps, one
     * of them system, give 2.
     */
    private int getAppNum(String permissionGroup){
        int count = 0;
        List<PermissionApp> permApps = loadPermissionApps(permissionGroup);
        for(PermissionApp app: permApps){
            if(Utils.shouldShowPermission(app)
                    && !Utils.isSystem(app, mLauncherPkgs)
                    && !app.getPackageName().equalsIgnoreCase("com.teltario.mobilemanager")){
                count ++;
            }
        }
        return count;
    }

    /**
     * The name may be a real group or a single permission from the loader's second pass; both
     * helpers below fall back to a permission lookup. Returns an empty list when neither lookup
     * resolves.
     */
    private List<PermissionApp> loadPermissionApps(String group) {
        PackageItemInfo groupInfo = getGroupInfo(group);
        if (groupInfo == null) {
            return Collections.emptyList();
        }
        List<PermissionInfo> permInfos = getGroupPermissionInfos(group);
        if (permInfos == null) {
            return Collections.emptyList();
        }

        ArrayList<PermissionApp> permApps = new ArrayList<PermissionApp>();

        // Walks every profile of the current user, so work-profile apps are counted too, each with
        // its own package list.
        for (UserHandle user : UserManager.get(mContext).getUserProfiles()) {
            List<PackageInfo> apps = null;
            if (mCache != null) {
                apps = mCache.getPackages(user.getIdentifier());
            } else {
                apps = pm.getInstalledPackagesAsUser(PackageManager.GET_PERMISSIONS, user.getIdentifier());
            }
            int N = apps.size();

            for (int i = 0; i < N; i++) {
                PackageInfo appPkgInfo = apps.get(i);
                // Packages that request nothing cannot belong to any entry.
                if (appPkgInfo.requestedPermissions == null) {
                    continue;
                }

                // Check if any of the group's permissions are requested by this app
                boolean requestsPermissionFromGroup = false;
                // For each requested permission, searches the entry's permissions in a linear
                // scan. The app qualifies on the first one that is dangerous, installed and not
                // removed.
                for (int j = 0; j < appPkgInfo.requestedPermissions.length; j++) {
                    String requestedPerm = appPkgInfo.requestedPermissions[j];
                    PermissionInfo requestedPermInfo = null;
                    for (PermissionInfo permInfo : permInfos) {
                        if (requestedPerm.equals(permInfo.name)) {
                            requestedPermInfo = permInfo;
                            break;
                        }
                    }
                    // Masking with PROTECTION_MASK_BASE drops the extra protection flag bits, so a
                    // dangerous permission with added flags still compares equal to
                    // PROTECTION_DANGEROUS.
                    if (requestedPermInfo != null
                            && ((requestedPermInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                                    == PermissionInfo.PROTECTION_DANGEROUS)
                                    && (requestedPermInfo.flags & PermissionInfo.FLAG_INSTALLED) != 0
                                    && (requestedPermInfo.flags & PermissionInfo.FLAG_REMOVED) == 0) {
                        requestsPermissionFromGroup = true;
                        break;
                    }
                }
                if (!requestsPermissionFromGroup) {
                    continue;
                }

                // The group is built from all of the entry's permissions, not only the one that
                // matched above.
                AppPermissionGroup permissionGroup = AppPermissionGroup.create(
                        mContext, appPkgInfo, groupInfo, permInfos, user);
                String appLabel = appPkgInfo.applicationInfo.loadLabel(pm).toString();
                Drawable appIcon = getBadgedIcon(appPkgInfo.applicationInfo);

                PermissionApp permApp = new PermissionApp(appPkgInfo.packageName, permissionGroup,
                        appLabel, appIcon, appPkgInfo.applicationInfo);
                permApps.add(permApp);
            }
        }

        return permApps;
    }

    /**
     * The user id comes from the app's uid, so an app in a work profile gets that profile's badge
     * on its icon.
     */
    private Drawable getBadgedIcon(ApplicationInfo appInfo) {
        Drawable unbadgedIcon = appInfo.loadUnbadgedIcon(pm);
        return pm.getUserBadgedIcon(unbadgedIcon,
                new UserHandle(UserHandle.getUserId(appInfo.uid)));
    }

    /**
     * Tries a permission group first and then a single permission, returning null if neither
     * exists.
     */
    private PackageItemInfo getGroupInfo(String groupName) {
        try {
            return mContext.getPackageManager().getPermissionGroupInfo(groupName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {}
        try {
            return mContext.getPackageManager().getPermissionInfo(groupName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {}
        return null;
    }

    /**
     * Mirrors getGroupInfo: a group's permissions, or a one-element list holding the single
     * permission. Returns null if the name is neither.
     */
    private List<PermissionInfo> getGroupPermissionInfos(String groupName) {
        try {
            return mContext.getPackageManager().queryPermissionsByGroup(groupName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {}
        try {
            PermissionInfo singleReturn = mContext.getPackageManager().getPermissionInfo(groupName, 0);
            List<PermissionInfo> permissions = new ArrayList<PermissionInfo>();
            permissions.add(singleReturn);
            return permissions;
        } catch (PackageManager.NameNotFoundException ignore) {}
        return null;
    }

    @Override
    public void run() {
        // Runs on the worker thread. The local copy keeps the loop on one list even if a later
        // load replaces mCountData.
        List<PermissionGroup> data = mCountData;
        for (int i = 0; i < data.size(); i++) {
            PermissionGroup pg = data.get(i);
            // Replaces the -1 placeholder set by the loader, which is what makes getView start
            // showing the count.
            pg.setAppNum(getAppNum(pg.getName()));
        }
        // The counts are written off the main thread, so the redraw is posted to the handler
        // instead of calling the adapter directly.
        mHandler.sendEmptyMessage(0);
    }

    public static class PermissionListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        /**
         * Null before the first load and after a loader reset.
         */
        private List<PermissionGroup> mList;

        public PermissionListAdapter(Activity activity) {
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(List<PermissionGroup> data) {
            mList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, which lets the list show its empty text.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public PermissionGroup getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Inflates a new row on every call and never reuses convertView.
            View view = mInflater.inflate(R.layout.permission_permission_list_item,
                    container, false);

            PermissionGroup appData = getItem(position);
            Resources res = view.getResources();

            ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(appData.getIcon());
            ((TextView) view.findViewById(R.id.app_name))
                    .setText(appData.getLabel());
            // -1 means the count is not computed yet, so the layout's default text stays.
            // Otherwise, for example, 4 is formatted into the permissions_app_num string.
            if(appData.getAppNum() != -1){
                ((TextView) view.findViewById(R.id.app_num))
                        .setText(String.format(res.getString(R.string.permissions_app_num),appData.getAppNum()));
            }

            return view;
        }
    }

    private static final class PermissionsLoader extends AsyncTaskLoader<List<PermissionGroup>> {

        /**
         * The last delivered result, kept so a restart can deliver it again without reloading.
         */
        private List<PermissionGroup> mPermissions;

        public PermissionsLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Re-delivers the cached list at once, then reloads only if there is none or a content
            // change was flagged.
            if (mPermissions != null) {
                deliverResult(mPermissions);
            }
            if (mPermissions == null || takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public List<PermissionGroup> loadInBackground() {
            List<PermissionGroup> data = new ArrayList<PermissionGroup>();
            Set<String> systemPermissions = new ArraySet<String>();

            // First get the system permissions
            PackageManager pm = getContext().getPackageManager();
            // First pass: platform permission groups. systemPermissions records every permission
            // seen in any group so the second pass can skip them.
            List<PermissionGroupInfo> groups = pm.getAllPermissionGroups(0);
            for (PermissionGroupInfo group : groups) {
                // Checked once per group; a cancelled load returns an empty list instead of a
                // partial one.
                if (isLoadInBackgroundCanceled()) {
                    return Collections.emptyList();
                }
                List<PermissionInfo> permissions = null;
                try {
                    permissions = pm.queryPermissionsByGroup(group.name, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // The group can disappear between the two calls; it is skipped.
                    continue;
                }
                // Keep only groups that contain dangerous permissions.
                boolean groupHasDangerousPermissions = false;
                for (PermissionInfo permission : permissions) {
                    // Added even for groups that end up excluded, so their permissions are not
                    // listed again as standalone entries.
                    systemPermissions.add(permission.name);
                    if (((permission.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                            == PermissionInfo.PROTECTION_DANGEROUS)
                            && (permission.flags & PermissionInfo.FLAG_INSTALLED) != 0
                            && (permission.flags & PermissionInfo.FLAG_REMOVED) == 0) {
                        groupHasDangerousPermissions = true;
                    }
                }
                if (groupHasDangerousPermissions) {
                    CharSequence loadedLabel = loadItemInfoLabel(group);

                    Drawable loadedIcon = loadItemInfoIcon(group);

                    // -1 is the "count not computed yet" marker that getView and run() rely on.
                    PermissionGroup sandboxedGroup = new PermissionGroup(
                            group.name, group.packageName, loadedLabel, loadedIcon, -1);

                    data.add(sandboxedGroup);
                }
            }

            // Now add dangerous permissions requested by applications but
            // not in any permission group.
            List<PackageInfo> packageInfos = getContext().getPackageManager()
                    .getInstalledPackages(PackageManager.GET_PERMISSIONS);

            // Collect all permissions requested by any installed packages.
            Set<String> requestedPermissions = new ArraySet<String>();
            // Union of every permission name requested by any installed package, used to list only
            // declared permissions that something requests.
            for (PackageInfo pkgInfo : packageInfos) {
                if (pkgInfo.requestedPermissions == null) {
                    continue;
                }
                for (String permission : pkgInfo.requestedPermissions) {
                    requestedPermissions.add(permission);
                }
            }

            for (PackageInfo pkgInfo : packageInfos) {
                if (pkgInfo.permissions == null) {
                    continue;
                }
                for (PermissionInfo permission : pkgInfo.permissions) {
                    // add returns false for a name already seen, so each permission becomes at
                    // most one entry and never repeats a grouped one. Because add runs first, a
                    // rejected permission is still recorded.
                    if (systemPermissions.add(permission.name)
                            && ((permission.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                                    == PermissionInfo.PROTECTION_DANGEROUS)
                            && (permission.flags & PermissionInfo.FLAG_INSTALLED) != 0
                            && requestedPermissions.contains(permission.name)) {
                        CharSequence loadedLabel = loadItemInfoLabel(permission);

                        Drawable loadedIcon = loadItemInfoIcon(permission);

                        PermissionGroup sandboxedGroup = new PermissionGroup(
                                permission.name, permission.packageName, loadedLabel, loadedIcon, -1);

                        data.add(sandboxedGroup);
                    }
                }
            }

            // Uses PermissionGroup's own ordering, so both passes end up mixed in one sorted list.
            Collections.sort(data);

            return data;
        }

        @Override
        public void deliverResult(List<PermissionGroup> permissions) {
            // Results that arrive after a reset are dropped. When merely stopped, the result is
            // still cached so onStartLoading can deliver it later.
            if (isReset()) {
                return;
            }
            mPermissions = permissions;
            if (isStarted()) {
                super.deliverResult(permissions);
            }
        }

        @Override
        protected void onStopLoading() {
            // Cancels a running load but keeps the cached result.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            // Clearing the cache means the next start runs a full reload.
            super.onReset();
            onReleaseResources(mPermissions);
        }

        private void onReleaseResources(List<PermissionGroup> apps) {
            mPermissions = null;
        }

        private CharSequence loadItemInfoLabel(PackageItemInfo pii) {
            CharSequence label = pii.loadLabel(getContext().getPackageManager());
            // Falls back to the raw name when no label loads.
            return (label != null) ? label : pii.name;
        }

        private Drawable loadItemInfoIcon(PackageItemInfo pii) {
            // A non-positive icon id means no icon is declared, so a fixed device-info drawable is
            // used.
            Drawable icon = (pii.icon > 0) ? pii.loadIcon(getContext().getPackageManager())
                    : getContext().getDrawable(R.drawable.ic_perm_device_info);
            return icon;
        }
    }

    /**
     * Entries are never refreshed; a new cache comes only with the next onActivityCreated.
     */
    public static class PmCache {
        private final SparseArray<List<PackageInfo>> mPackageInfoCache
                = new SparseArray<List<PackageInfo>>();

        private final PackageManager mPm;

        public PmCache(PackageManager pm) {
            mPm = pm;
        }

        /**
         * Synchronized because counting threads from successive loads can call it at the same
         * time. The first call for a user queries the package manager, and later calls return the
         * same stored list.
         */
        public synchronized List<PackageInfo> getPackages(int userId) {
            List<PackageInfo> ret = mPackageInfoCache.get(userId);
            if (ret == null) {
                ret = mPm.getInstalledPackagesAsUser(PackageManager.GET_PERMISSIONS, userId);
                mPackageInfoCache.put(userId, ret);
            }
            return ret;
        }
    }
}
