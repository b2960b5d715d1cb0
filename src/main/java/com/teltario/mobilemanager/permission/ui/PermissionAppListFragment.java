/*
 * Lists the apps that request a given permission group, or a single permission when the name is
 * not a group, and lets the user grant or revoke it per app or for all apps at once. The name and
 * label travel through the fragment arguments, are read in onCreate, and the header and loader are
 * set up in onActivityCreated. The background loader scans installed packages for every user
 * profile, and onLoadFinished filters its result into the adapter. Row clicks and the header
 * switch change grants, then refresh the rows, the summary and the switch. updateSummaryText sets
 * grantedCount, which updateAllGrantedButton reads, so the summary must be updated first.
 */
package com.teltario.mobilemanager.permission.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.permission.model.AppPermissionGroup;
import com.teltario.mobilemanager.permission.model.PermissionApp;
import com.teltario.mobilemanager.permission.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PermissionAppListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<List<PermissionApp>>, DialogInterface.OnDismissListener,
        CompoundButton.OnCheckedChangeListener {

    private String groupName;
    private String permissionLabel;
    /**
     * Set once the user confirms revoking from an app that has no runtime permissions and was not
     * granted by default. After that, such apps are revoked without a dialog. It is not put into
     * any Bundle, so it lasts only as long as this fragment instance.
     */
    private boolean mHasConfirmedRevoke;
    /**
     * Launcher package names, passed to Utils.isSystem in onLoadFinished to decide which apps are
     * filtered out.
     */
    private ArraySet<String> mLauncherPkgs;

    private View header;
    private TextView summaryTextView;
    private Switch allGrantedSwitch;

    private PermissionAppListAdapter mAdapter;
    /**
     * Number of adapter items whose runtime permissions are all granted, as counted by the last
     * updateSummaryText that ran while resumed.
     */
    private int grantedCount;

    public static PermissionAppListFragment newInstance(
            String permissionName, String permissionLabel) {
        return setPermissionName(new PermissionAppListFragment(),
                permissionName, permissionLabel);
    }

    /**
     * Stores the name under the platform EXTRA_PERMISSION_NAME key and the label under a plain
     * string key; onCreate reads both back with the same keys.
     */
    private static <T extends Fragment> T setPermissionName(T fragment,
            String permissionName, String permissionLabel) {
        Bundle arguments = new Bundle();
        arguments.putString(Intent.EXTRA_PERMISSION_NAME, permissionName);
        arguments.putString("EXTRA_PERMISSION_LABEL", permissionLabel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLauncherPkgs = Utils.getLauncherPackages(getContext());
        groupName = getArguments().getString(Intent.EXTRA_PERMISSION_NAME);
        permissionLabel = getArguments().getString("EXTRA_PERMISSION_LABEL");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getActionBar().setTitle(permissionLabel);

        header = View.inflate(getActivity(),
                R.layout.permission_permission_app_list_header, null);
        TextView permissionName = (TextView) header.findViewById(R.id.permission_name);
        permissionName.setText(permissionLabel);
        summaryTextView = (TextView) header.findViewById(R.id.summary);
        allGrantedSwitch = (Switch) header.findViewById(R.id.is_all_granted_switch);
        allGrantedSwitch.setOnCheckedChangeListener(this);
        View isAllGrantedPanel = header.findViewById(R.id.is_all_granted);
        // Tapping anywhere on the panel flips the switch, and that fires onCheckedChanged through
        // the listener registered just above.
        isAllGrantedPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean prevChecked = allGrantedSwitch.isChecked();
                allGrantedSwitch.setChecked(!prevChecked);
            }
        });
        // The header becomes list position 0, so every app row sits one position after its adapter
        // index. It is added before the adapter is set, which is the order ListView required on
        // older platform versions.
        getListView().addHeaderView(header);

        mAdapter = new PermissionAppListAdapter(getActivity());
        setEmptyText(getActivity().getText(R.string.no_permissions));
        setListAdapter(mAdapter);
        // Keeps the list hidden behind the progress indicator until onLoadFinished shows it.
        setListShown(false);

        // initLoader reuses an existing loader with id 0 if one is still alive, for example after
        // a configuration change, and delivers its last result.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so the list view already has no dividers when the header
        // and rows are attached.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }

    /**
     * The listener is removed while the switch is set from code, so syncing its state does not run
     * onCheckedChanged and grant or revoke everything. The switch ends up checked only when every
     * item is granted. An empty list gives 0 == 0, so it shows checked.
     */
    private void updateAllGrantedButton() {
        allGrantedSwitch.setOnCheckedChangeListener(null);
        allGrantedSwitch.setChecked(grantedCount == mAdapter.getCount());
        allGrantedSwitch.setOnCheckedChangeListener(this);
    }

    private void updateSummaryText() {
        // When not resumed, grantedCount keeps its previous value, and updateAllGrantedButton uses
        // that stale count.
        if (!isResumed()) {
            return;
        }
        int total = mAdapter.getCount();
        grantedCount = 0;
        for (int i = 0; i < total; i++) {
            if (mAdapter.getItem(i).areRuntimePermissionsGranted()) {
                grantedCount++;
            }
        }
        Resources res = getResources();
        // The format arguments are granted count, total and label, in that order; for example 3
        // granted of 5 listed apps gives (3, 5, label).
        summaryTextView.setText(
                String.format(res.getString(R.string.permissions_permissions_header_summary),
                        grantedCount, total, permissionLabel));
    }

    @Override
    public Loader<List<PermissionApp>> onCreateLoader(int id, Bundle args) {
        return new PermissionAppsLoader(getActivity(), groupName);
    }

    @Override
    public void onLoadFinished(Loader<List<PermissionApp>> loader, List<PermissionApp> data) {
        // Keeps only apps that Utils.shouldShowPermission accepts and that Utils.isSystem does not
        // mark as system, given the launcher set.
        ArrayList<PermissionApp> datas = new ArrayList<>();
        for (PermissionApp permissionApp : data) {
            if (Utils.shouldShowPermission(permissionApp)
                    && !Utils.isSystem(permissionApp, mLauncherPkgs)) {
                datas.add(permissionApp);
            }
        }
        mAdapter.setData(datas);
        updateSummaryText();
        updateAllGrantedButton();
        // The list is animated in only when the fragment is visible; otherwise it is shown without
        // animation.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PermissionApp>> loader) {
        // A null list makes getCount return 0, so the rows disappear until new data arrives.
        mAdapter.setData(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the header view added in onActivityCreated, so list positions are one
        // ahead of adapter indexes; a click on the header is no app's and changes nothing.
        if (position == 0) {
            return;
        }
        // Maps the list position back to the adapter index: position 3 is adapter item 2.
        final PermissionApp app = mAdapter.getItem(position - 1);
        if (app.areRuntimePermissionsGranted()) {
            final boolean grantedByDefault = app.hasGrantedByDefaultPermissions();
            // Apps granted by default always need confirmation before a revoke. Apps without
            // runtime permissions need it only until the first confirmed revoke. All other apps
            // are revoked at once. The message is chosen by whether the app was granted by
            // default.
            if (grantedByDefault || (!app.hasRuntimePermissions() && !mHasConfirmedRevoke)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(grantedByDefault ? R.string.system_warning
                                : R.string.old_sdk_deny_warning)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.grant_dialog_button_deny,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Revoking happens only from the positive button; Cancel
                                        // leaves the grant unchanged.
                                        app.revokeRuntimePermissions();
                                        // A confirmation for a default-granted app does not set
                                        // the flag, so every such app asks again.
                                        if (!grantedByDefault) {
                                            mHasConfirmedRevoke = true;
                                        }
                                    }
                                }).setOnDismissListener(this).show();
            } else {
                app.revokeRuntimePermissions();
            }
        } else {
            app.grantRuntimePermissions();
        }
        // When a dialog is open nothing has changed yet; onDismiss refreshes again once the user
        // has chosen.
        mAdapter.notifyDataSetChanged();
        updateSummaryText();
        updateAllGrantedButton();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dialog is dismissed after either button's handler, so this refresh reflects a revoke
        // made by the positive button.
        mAdapter.notifyDataSetChanged();
        updateSummaryText();
        updateAllGrantedButton();
    }

    /**
     * Checking the switch grants every app that is not fully granted. Unchecking it revokes the
     * granted ones under the same confirmation rule as onListItemClick. One dialog opens for each
     * app that needs confirmation, and those apps are revoked only when the user confirms.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int total = mAdapter.getCount();
        if (isChecked) {
            for (int i = 0; i < total; i++) {
                PermissionApp app = mAdapter.getItem(i);
                if (!app.areRuntimePermissionsGranted()) {
                    app.grantRuntimePermissions();
                }
            }
        } else {
            for (int i = 0; i < total; i++) {
                final PermissionApp app = mAdapter.getItem(i);
                if (app.areRuntimePermissionsGranted()) {
                    final boolean grantedByDefault = app.hasGrantedByDefaultPermissions();
                    if (grantedByDefault || (!app.hasRuntimePermissions() && !mHasConfirmedRevoke)) {
                        // The app label is the title because the loop can open several dialogs,
                        // one for each app that needs confirmation.
                        new AlertDialog.Builder(getActivity()).setTitle(app.getLabel()).setMessage(
                                grantedByDefault ? R.string.system_warning
                                        : R.string.old_sdk_deny_warning).setNegativeButton(
                                R.string.cancel, null).setPositiveButton(
                                R.string.grant_dialog_button_deny,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        app.revokeRuntimePermissions();
                                        if (!grantedByDefault) {
                                            mHasConfirmedRevoke = true;
                                        }
                                    }
                                }).setOnDismissListener(this).show();
                    } else {
                        app.revokeRuntimePermissions();
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        updateSummaryText();
    }

    /**
     * Backs the list rows with a list of PermissionApp that can be replaced at any time; a null
     * list counts as empty.
     */
    public static class PermissionAppListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<PermissionApp> mList;

        public PermissionAppListAdapter(Activity activity) {
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Accepts null, as onLoaderReset passes, and redraws the rows at once.
         */
        public void setData(List<PermissionApp> groups) {
            mList = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public PermissionApp getItem(int position) {
            // Callers must pass an index below getCount after a non-null list has been set.
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids follow the current list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row switch only shows the grant state read when the row is bound. No listener is
            // attached to it, so changes arrive through onListItemClick and notifyDataSetChanged.
            View view = mInflater.inflate(R.layout.permission_permission_app_list_item, parent, false);
            final PermissionApp appData = getItem(position);
            ImageView iconView = (ImageView) view.findViewById(R.id.app_icon);
            iconView.setImageDrawable(appData.getIcon());
            TextView nameView = (TextView) view.findViewById(R.id.app_name);
            nameView.setText(appData.getLabel());
            Switch grantView = (Switch) view.findViewById(R.id.granted);
            grantView.setChecked(appData.areRuntimePermissionsGranted());
            return view;
        }
    }

    /**
     * Builds the app list off the main thread and caches the latest result so it can be
     * redelivered when loading restarts.
     */
    private static final class PermissionAppsLoader extends
            AsyncTaskLoader<List<PermissionApp>> {
        /**
         * Last delivered result. onStartLoading redelivers it, and onReset clears it.
         */
        private List<PermissionApp> mPermissions;

        private PackageManager pm;
        private Context mContext;
        private String mGroupName;

        public PermissionAppsLoader(Context context, String groupName) {
            super(context);
            pm = context.getPackageManager();
            mContext = context;
            mGroupName = groupName;
        }

        @Override
        public List<PermissionApp> loadInBackground() {
            // The name may be a permission group or a single permission; if it resolves to
            // neither, the result is an empty list.
            PackageItemInfo groupInfo = getGroupInfo(mGroupName);
            if (groupInfo == null) {
                return Collections.emptyList();
            }

            List<PermissionInfo> groupPermInfos = getGroupPermissionInfos(mGroupName);
            if (groupPermInfos == null) {
                return Collections.emptyList();
            }

            final ArrayList<PermissionApp> permApps = new ArrayList<>();
            UserManager userManager = UserManager.get(mContext);
            // Covers every profile of the current user, so apps in other profiles are listed with
            // their own badged icons.
            for (UserHandle user : userManager.getUserProfiles()) {
                List<PackageInfo> apps = pm.getInstalledPackagesAsUser(
                        PackageManager.GET_PERMISSIONS, user.getIdentifier());

                final int N = apps.size();
                for (int i = 0; i < N; i++) {
                    PackageInfo app = apps.get(i);
                    // Skips packages running as the system uid and the package whose name matches
                    // this literal, compared case-insensitively.
                    if (app.applicationInfo.uid == Process.SYSTEM_UID ||
                            app.packageName.equalsIgnoreCase("com.teltario.mobilemanager")) {
                        continue;
                    }

                    if (app.requestedPermissions == null) {
                        continue;
                    }
                    // For each requested permission, looks it up in the group by exact name. The
                    // first match that passes the checks below adds the app, and the break stops
                    // the scan, so each package appears at most once per profile. For example,
                    // requests [A normal, B dangerous in group] fail on A and add the app on B.
                    for (int j = 0; j < app.requestedPermissions.length; j++) {
                        String requestedPerm = app.requestedPermissions[j];
                        PermissionInfo requestedPermissionInfo = null;
                        for (PermissionInfo groupPermInfo : groupPermInfos) {
                            if (requestedPerm.equals(groupPermInfo.name)) {
                                requestedPermissionInfo = groupPermInfo;
                                break;
                            }
                        }

                        // The mask strips flag bits so that only the base protection level is
                        // compared with dangerous.
                        if (requestedPermissionInfo != null
                                && (requestedPermissionInfo.protectionLevel
                                        & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                                && (requestedPermissionInfo.flags & PermissionInfo.FLAG_INSTALLED) != 0
                                && (requestedPermissionInfo.flags & PermissionInfo.FLAG_REMOVED) == 0) {
                            // The group is built from all the group's permissions, not just the
                            // one that matched.
                            AppPermissionGroup group = AppPermissionGroup.create(mContext, app,
                                    groupInfo, groupPermInfos, user);
                            String label = app.applicationInfo.loadLabel(pm).toString();
                            PermissionApp permApp = new PermissionApp(app.packageName,
                                    group, label, getBadgedIcon(app.applicationInfo),
                                    app.applicationInfo);
                            permApps.add(permApp);
                            break;
                        }
                    }
                }
            }
            // Sorted by PermissionApp's own Comparable ordering.
            Collections.sort(permApps);
            mPermissions = permApps;

            return permApps;
        }

        private Drawable getBadgedIcon(ApplicationInfo appInfo) {
            Drawable unbadged = appInfo.loadUnbadgedIcon(pm);
            // The badge comes from the user id derived from the app's uid, so apps in other
            // profiles get their profile badge.
            return pm.getUserBadgedIcon(unbadged, new UserHandle(UserHandle.getUserId(appInfo.uid)));
        }

        /**
         * Tries the name as a permission group first, then as a single permission; the result is
         * null only if it is neither.
         */
        private PackageItemInfo getGroupInfo(String groupName) {
            try {
                return mContext.getPackageManager().getPermissionGroupInfo(groupName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    return mContext.getPackageManager().getPermissionInfo(groupName, 0);
                } catch (PackageManager.NameNotFoundException ee) {
                    return null;
                }
            }
        }

        /**
         * For a single permission instead of a group, returns a one-element list holding that
         * permission.
         */
        private List<PermissionInfo> getGroupPermissionInfos(String groupName) {
            try {
                return mContext.getPackageManager().queryPermissionsByGroup(groupName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    PermissionInfo permissionInfo = mContext.getPackageManager().getPermissionInfo(groupName, 0);
                    List<PermissionInfo> permissions = new ArrayList<>();
                    permissions.add(permissionInfo);
                    return permissions;
                } catch (PackageManager.NameNotFoundException e1) {
                    return null;
                }
            }
        }

        /**
         * After a reset, a non-null result is released and dropped. Otherwise it becomes the cache
         * and is passed on only while the loader is started, and the previous list is released
         * afterwards.
         */
        @Override
        public void deliverResult(List<PermissionApp> apps) {
            if (isReset()) {
                if (apps != null) {
                    onReleaseResources(apps);
                    return;
                }
            }
            List<PermissionApp> oldApps = mPermissions;
            mPermissions = apps;

            if (isStarted()) {
                super.deliverResult(apps);
            }

            if (oldApps != null) {
                onReleaseResources(oldApps);
            }
        }

        @Override
        protected void onStartLoading() {
            // onContentChanged forces a new background load on every start, so a cached list is
            // shown first and then replaced by fresh data.
            onContentChanged();
            if (mPermissions != null) {
                deliverResult(mPermissions);
            }
        }

        @Override
        protected void onStopLoading() {
            // Stopping cancels any load in progress; mPermissions is kept for the next start.
            cancelLoad();
        }

        @Override
        public void onCanceled(List<PermissionApp> apps) {
            super.onCanceled(apps);
            onReleaseResources(apps);
        }

        @Override
        protected void onReset() {
            // Stops loading and clears the cache, so the next start begins with no data and loads
            // afresh.
            super.onReset();
            onStopLoading();
            if (mPermissions != null) {
                onReleaseResources(mPermissions);
                mPermissions = null;
            }
        }

        private void onReleaseResources(List<PermissionApp> apps) {
        }
    }
}
