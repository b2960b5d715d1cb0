/*
 * Shows one app's permission groups as a list with a switch per group, and lets the user grant or
 * revoke a group by tapping its row. The package name travels in the fragment arguments. onCreate
 * resolves it to a PackageInfo, and onActivityCreated builds the header and an empty adapter. Each
 * onResume starts a background load that builds the groups off the main thread and then, on the
 * main thread, fills mNameToGroupMap, filters the rows into the adapter and writes the count into
 * the header. A row tap looks the group up by name in that map, may ask for confirmation in a
 * dialog, and then refreshes the adapter.
 */
package com.teltario.mobilemanager.permission.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.widget.PreferenceImageView;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.permission.model.AppPermissionGroup;
import com.teltario.mobilemanager.permission.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class AppPermissionListFragment extends ListFragment
implements DialogInterface.OnDismissListener{

    private static String TAG = "AppPermissionListFragment";

    /**
     * Filled by the load task with every group it built, keyed by group name, including groups
     * that are hidden from the list. A tapped row is resolved through this map, so rows are only
     * actionable after a load has completed.
     */
    private final LinkedHashMap<String, AppPermissionGroup> mNameToGroupMap = new LinkedHashMap<>();
    private PackageInfo mPackageInfo;

    private AppPermissionListAdapter mAdapter;
    /**
     * Number of rows shown after the last load. It is zero until the first load finishes, and it
     * is passed on to AllAppPermissionsFragment.
     */
    private int permissionsCount;

    private PackageManager mPm;
    /**
     * Set once the user confirms a revoke for a group that is not granted by default. After that,
     * groups without a runtime permission are revoked with no dialog for the rest of this
     * fragment's life.
     */
    private boolean mHasConfirmedRevoke;

    private View header;
    private TextView permissionNumTextView;

    /**
     * Stores the package name under Intent.EXTRA_PACKAGE_NAME, where onCreate and the options menu
     * read it back.
     */
    public static AppPermissionListFragment newInstance(String packageName) {
        return setPackageName(new AppPermissionListFragment(), packageName);
    }

    private static <T extends Fragment> T setPackageName(T fragment, String packageName) {
        Bundle arguments = new Bundle();
        arguments.putString(Intent.EXTRA_PACKAGE_NAME, packageName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Kept so onResume can skip starting a second load while one is still running.
     */
    private AsyncTask mLoadAppPermissionsTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageName = getArguments().getString(Intent.EXTRA_PACKAGE_NAME);

        Activity activity = getActivity();
        mPackageInfo = getPackageInfo(activity, packageName);
        mPm = activity.getPackageManager();
        // For an unknown package, this shows a toast, finishes the activity and returns before any
        // other setup.
        if (mPackageInfo == null) {
            Toast.makeText(activity,
                    R.string.app_not_found_dlg_title,
                    Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPackageInfo == null) {
            return;
        }

        CharSequence appName = mPackageInfo.applicationInfo.loadLabel(mPm);
        Activity activity = getActivity();

        activity.getActionBar().setTitle(appName.toString());
        setEmptyText(getActivity().getText(R.string.no_permissions));
        setHasOptionsMenu(true);

        header = View.inflate(getActivity(), R.layout.permission_app_permissions_header, null);
        TextView nameText = (TextView) header.findViewById(android.R.id.title);
        nameText.setText(appName.toString());

        permissionNumTextView = (TextView)header.findViewById(android.R.id.summary);
        // Starts at a count of zero, which the load task overwrites with the real row count.
        permissionNumTextView.setText(String.format(getString(R.string.permissions_permissions_num),0));

        PreferenceImageView icon = (PreferenceImageView) header.findViewById(android.R.id.icon);
        icon.setImageDrawable(mPackageInfo.applicationInfo.loadIcon(mPm));
        // The header is added before the adapter is set in onResume, so it takes list position 0
        // and shifts every item position by one.
        getListView().addHeaderView(header);

        // The adapter starts with no data, so getCount returns 0 until setData is called.
        mAdapter = new AppPermissionListAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPackageInfo == null) {
            return;
        }
        setListAdapter(mAdapter);

        // Every resume hides the list and reloads, so changes made on other screens show up here.
        // The status check stops two loads from overlapping. The application context is passed so
        // the task does not hold the activity.
        setListShown(false);
        if (mLoadAppPermissionsTask == null || mLoadAppPermissionsTask.getStatus() != AsyncTask.Status.RUNNING) {
            mLoadAppPermissionsTask = new LoadAppPermissionsTask(getActivity().getApplicationContext(), mPackageInfo, this).execute();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setListAdapter(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item is added with id Menu.NONE, which is the value onOptionsItemSelected switches
        // on.
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.all_permissions);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.NONE: {
                Fragment frag = AllAppPermissionsFragment.newInstance(
                        getArguments().getString(Intent.EXTRA_PACKAGE_NAME),permissionsCount);
                // Replaces R.id.container and adds the change to the back stack, so Back returns
                // here and onResume reloads the list.
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container, frag).addToBackStack(null).commit();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private static PackageInfo getPackageInfo(Activity activity, String packageName) {
        try {
            // GET_PERMISSIONS is needed so requestedPermissions is filled in. The method returns
            // null when the package is not installed.
            return activity.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No package:" + packageName, e);
            return null;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the header view.
        if (position == 0) {
            return;
        }

        // Converts the list position to an adapter index past the header. For example, position 3
        // maps to item 2.
        AppPermissionGroup app = mAdapter.getItem(position-1);
        String groupName = app.getName();
        final AppPermissionGroup group = mNameToGroupMap.get(groupName);

        // Rows whose group name has no entry in the map are ignored.
        if(group == null) {
            return;
        }
        // A tap toggles the group: a granted group is revoked, and any other group is granted.
        if (group.areRuntimePermissionsGranted()) {
            final boolean grantedByDefault = group.hasGrantedByDefaultPermission();
            // A dialog is shown when the group has a permission granted by default (system
            // warning). It is also shown when the group has no runtime permission and no such
            // revoke has been confirmed yet (old-SDK warning). For example, with grantedByDefault
            // false, hasRuntimePermission false and mHasConfirmedRevoke false, the old-SDK dialog
            // appears; after the user presses Deny, later such taps revoke directly.
            if (grantedByDefault || (!group.hasRuntimePermission()
                    && !mHasConfirmedRevoke)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(grantedByDefault
                                ? R.string.system_warning : R.string.old_sdk_deny_warning)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(
                                R.string.grant_dialog_button_deny,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The revoke happens only on the positive button; Cancel
                                        // leaves the group unchanged.
                                        group.revokeRuntimePermissions(false);
                                        if (!grantedByDefault) {
                                            mHasConfirmedRevoke = true;
                                        }
                                    }
                                })
                        .setOnDismissListener(this)
                        .show();
            } else {
                group.revokeRuntimePermissions(false);
            }
        } else {
            group.grantRuntimePermissions(false);
        }
        // When a dialog is pending nothing has changed yet, and onDismiss refreshes the rows again
        // once the dialog closes.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Row data is the filtered group list, replaced as a whole by setData.
     */
    public static class AppPermissionListAdapter extends BaseAdapter{
        private List<AppPermissionGroup> mList;

        private final LayoutInflater mInflater;
        private final Context mContext;
        private final  PackageManager mPm;

        public void setData(List<AppPermissionGroup> datas) {
            mList = datas;
            notifyDataSetChanged();
        }

        public AppPermissionListAdapter(Activity activity) {
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPm = activity.getPackageManager();
            mContext = activity.getApplicationContext();
        }

        @Override
        public int getCount() {
            // Before the first load, mList is null and the list shows no rows.
            return mList != null?mList.size():0;
        }

        @Override
        public AppPermissionGroup getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is never reused.
            View view = mInflater.inflate(
                    R.layout.permission_app_permission_list_item, parent, false);
            AppPermissionGroup appData = getItem(position);
            Drawable icon;
            try {
                // The icon is read from the resources of the package named by getIconPkg. If that
                // package is not found, a generic drawable is used instead.
                Resources pRes = mPm.getResourcesForApplication(appData.getIconPkg());
                icon = pRes.getDrawable(appData.getIconResId(),null);
            } catch (PackageManager.NameNotFoundException e) {
                icon = mContext.getDrawable(R.drawable.ic_perm_device_info);
            }
            ((ImageView)view.findViewById(R.id.app_icon))
                    .setImageDrawable(icon);
            ((TextView)view.findViewById(R.id.app_name))
                    .setText(appData.getLabel());
            ((Switch)view.findViewById(R.id.granted))
                    .setChecked(appData.areRuntimePermissionsGranted());
            return view;
        }
    }

    /**
     * Builds the groups in the background and applies them on the main thread in onPostExecute.
     * The fragment is held weakly, so a destroyed fragment is not kept alive.
     */
    private static class LoadAppPermissionsTask extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private PackageInfo mPackageInfo;

        private List<AppPermissionGroup> mGroups = null;
        private final WeakReference<AppPermissionListFragment> mFragment;

        public LoadAppPermissionsTask(Context context, PackageInfo packageInfo, AppPermissionListFragment fragment){
            mContext = context;

            try {
                // Fetches the PackageInfo again so the load sees the package's current permission
                // state. If the package is gone, the info passed in is used instead.
                mPackageInfo = mContext.getPackageManager().getPackageInfo(packageInfo.packageName,
                        PackageManager.GET_PERMISSIONS);
            }catch (PackageManager.NameNotFoundException e){
                mPackageInfo = packageInfo;
            }

            mFragment = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "Loding...");

            mGroups = new LinkedList<>();
            // An app that requests no permissions gets an empty group list, so the list shows the
            // no-permissions text.
            if (mPackageInfo.requestedPermissions == null) {
                return null;
            }

            // A group is created only for a requested permission that no earlier group already
            // contains. For example, if A and B fall in the same group, A creates the group and B
            // is skipped. A null result from create is dropped.
            for (String requestedPerm : mPackageInfo.requestedPermissions) {
                boolean alreadyGrouped = false;
                for (AppPermissionGroup group : mGroups) {
                    if (group.hasPermission(requestedPerm)) {
                        alreadyGrouped =true;
                        break;
                    }
                }
                if (alreadyGrouped) {
                    continue;
                }
                AppPermissionGroup group = AppPermissionGroup.create(mContext, mPackageInfo, requestedPerm);
                if (group != null) {
                    mGroups.add(group);
                }
            }
            // Uses the natural ordering of AppPermissionGroup, which sets both the row order and
            // the map's insertion order.
            Collections.sort(mGroups);
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid){
            super.onPostExecute(avoid);

            AppPermissionListFragment fragment = mFragment.get();
            // If the fragment has already been collected or detached, the results are discarded.
            if (fragment == null || !fragment.isAdded()){
                return;
            }

            fragment.mNameToGroupMap.clear();
            List<AppPermissionGroup> datas = new ArrayList<>();
            for (AppPermissionGroup group : mGroups) {
                    // Every group goes into the map before filtering, so the map can hold groups
                    // that are not shown.
                    fragment.mNameToGroupMap.put(group.getName(),group);
                    if (!Utils.shouldShowPermission(group, mPackageInfo.packageName)) {
                        continue;
                    }
                    // Among the groups that pass shouldShowPermission, only those declared by the
                    // "android" package become rows.
                    boolean declaredByPlatform = group.getDeclaringPackage().equals("android");
                    if (declaredByPlatform) {
                        datas.add(group);
                        Log.i(TAG,group.getLabel() + ":"+group.areRuntimePermissionsGranted());
                    }

            }


            fragment.permissionsCount = datas.size();
            fragment.permissionNumTextView.setText(String.format(fragment.getString(R.string.permissions_permissions_num),
                    fragment.permissionsCount));
            fragment.mAdapter.setData(datas);
            // The list is shown with animation when the fragment is resumed. Otherwise it is shown
            // without animation, and only if the view exists.
            if (fragment.isResumed()) {
                fragment.setListShown(true);
            } else {
                if (fragment.getView() != null) {
                    fragment.setListShownNoAnimation(true);
                }
            }
        }
    }
}
