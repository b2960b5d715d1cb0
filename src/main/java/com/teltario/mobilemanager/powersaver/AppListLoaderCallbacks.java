package com.teltario.mobilemanager.powersaver;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the launchable apps for the picker, checked when the power saver already holds their uid,
 * and hands them to the list with the checked ones first.
 */
final class AppListLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<PickAppInfo>> {

    private final PickAppsSettingActivity activity;

    AppListLoaderCallbacks(PickAppsSettingActivity activity) {
        this.activity = activity;
    }

    static final class AppListLoader extends AsyncTaskLoader<List<PickAppInfo>> {
        private final PickAppsSettingActivity activity;

        AppListLoader(PickAppsSettingActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public List<PickAppInfo> loadInBackground() {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            String[] uids = activity.powerSaverManager != null
                    ? activity.powerSaverManager.getAlignAppUids() : new String[0];
            Set<String> picked = new HashSet<String>(Arrays.asList(uids));
            List<PickAppInfo> apps = new ArrayList<PickAppInfo>();
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                if (context.getPackageName().equals(info.activityInfo.packageName)) {
                    continue;
                }
                PickAppInfo app = new PickAppInfo();
                app.setAppUid(info.activityInfo.applicationInfo.uid);
                app.setAppName(String.valueOf(info.loadLabel(pm)));
                app.setPackageName(info.activityInfo.packageName);
                app.setActivityName(info.activityInfo.name);
                app.setAppIcon(info.loadIcon(pm));
                app.setCheckStatus(picked.contains(String.valueOf(app.getAppUid())));
                apps.add(app);
            }
            Collections.sort(apps, PickAppInfo.PICK_APP_STATUS_COMPARATOR);
            return apps;
        }
    }

    @Override
    public Loader<List<PickAppInfo>> onCreateLoader(int id, Bundle args) {
        return new AppListLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<List<PickAppInfo>> loader, List<PickAppInfo> data) {
        activity.selectedApps.clear();
        for (PickAppInfo app : data) {
            if (app.isChecked()) {
                activity.selectedApps.add(app);
            }
        }
        activity.adapter.setPickAppList(data);
        activity.ready = true;
        if (activity.progressBarContainer != null) {
            activity.progressBarContainer.setVisibility(View.GONE);
        }
        PickAppsSettingActivity.updatePickAllSwitch(activity);
    }

    @Override
    public void onLoaderReset(Loader<List<PickAppInfo>> loader) {
        activity.adapter.setPickAppList(new ArrayList<PickAppInfo>());
    }
}
