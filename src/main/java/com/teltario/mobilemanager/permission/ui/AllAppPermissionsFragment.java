package com.teltario.mobilemanager.permission.ui;

import android.app.ListFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.teltario.mobilemanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every permission an app requests, by label, dangerous or not; opened from the app's permission
 * list, whose count of grantable groups it gets as an argument.
 */
public final class AllAppPermissionsFragment extends ListFragment {

    public static AllAppPermissionsFragment newInstance(String packageName, int permissionsCount) {
        AllAppPermissionsFragment fragment = new AllAppPermissionsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(Intent.EXTRA_PACKAGE_NAME, packageName);
        arguments.putInt("permissions_count", permissionsCount);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.all_permissions);
        setEmptyText(getActivity().getText(R.string.no_permissions));
        PackageManager pm = getActivity().getPackageManager();
        List<String> labels = new ArrayList<String>();
        try {
            PackageInfo info = pm.getPackageInfo(
                    getArguments().getString(Intent.EXTRA_PACKAGE_NAME),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    String label = permission;
                    try {
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        CharSequence loaded = permissionInfo.loadLabel(pm);
                        if (loaded != null) {
                            label = loaded.toString();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // unknown permissions are listed by name
                    }
                    if (!labels.contains(label)) {
                        labels.add(label);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the package is gone: the empty text shows
        }
        Collections.sort(labels, String.CASE_INSENSITIVE_ORDER);
        setListAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, labels));
    }
}
