/*
 * Holds the doze screen's state: the PackageInfo list built from the whitelist a settings provider
 * returns, plus white and black sets of package names. readExtras fetches the provider's bundle,
 * and loadSettings fills packages from it. refreshList gives that same list to the adapter and
 * marks every listed package whitelisted. The radio choices then move packages between the sets by
 * position, and saveSettings writes both sets back. setListView and createAdapter must come before
 * refreshList.
 */
package com.teltario.mobilemanager.dozemode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DozeModeController {
    // Model
    private List<PackageInfo> packages = new ArrayList<PackageInfo>();
    private Set<String> whiteList = new HashSet<String>();
    private Set<String> blackList = new HashSet<String>();
    private boolean qaEnabled;

    // UI components
    private OptimizeBatteryActivity.DozeAppAdapter adapter;
    private ListView listView;

    public static final Uri APP_LIST_URI = Uri.parse("content://com.android.settings.fuelgauge.DozeModeListProvider/AppList");

    public Bundle readExtras(Context context) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(APP_LIST_URI, null, null, null, null);
        // Only the cursor's extras bundle is used; a null cursor yields null, and loadSettings
        // then does nothing.
        Bundle extras = cursor != null ? cursor.getExtras() : null;

        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {}
        }

        return extras;
    }

    /**
     * Position indexes packages, the same list the adapter shows. Whitelisting a package also
     * drops it from blackList, and a repeated call changes nothing.
     */
    public void addToWhiteList(int position) {
        String packageName = packages.get(position).packageName;
        if (whiteList.contains(packageName) == false) {
            whiteList.add(packageName);
            blackList.remove(packageName);
        }
    }

    public void createAdapter(Activity activity) {
        adapter = new OptimizeBatteryActivity.DozeAppAdapter(activity, this);
    }

    public void loadSettings(Bundle extras, Context context) {
        if (extras == null) {
            return;
        }
        // This local list only feeds the loader; the whiteList field is rebuilt from packages in
        // refreshList.
        ArrayList<String> whiteList = (ArrayList<String>)extras.getSerializable("whiteList");
        qaEnabled = Boolean.valueOf(extras.getBoolean("qa", false));

        DozeAppLoader appLoader = new DozeAppLoader(context);
        appLoader.fillPackageInfos(packages, whiteList);
        appLoader.reset();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public boolean isQaEnabled() {
        return qaEnabled;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        adapter.setPackages(packages);
        listView.setAdapter(adapter);

        // Every loaded package starts out whitelisted, and blackList is left as it was.
        whiteList.clear();
        for (PackageInfo info : packages) {
            whiteList.add(info.packageName);
        }
    }

    public void removeFromWhiteList(int position) {
        String packageName = packages.get(position).packageName;
        if (whiteList.contains(packageName) == true) {
            whiteList.remove(packageName);
            blackList.add(packageName);
        }
    }

    /**
     * Sends each set as selection arguments, with the selection string naming the list and an
     * empty ContentValues. Example: whiteList {a, b} and blackList {c} give two updates, a and b
     * under whiteList, then c under userBlackList. Array order follows HashSet iteration, which is
     * unspecified.
     */
    public void saveSettings(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        String[] whiteListToSet = new String[whiteList.size()];
        String[] blackListToSet = new String[blackList.size()];

        // Copy white list
        int idx = 0;
        for (String item : whiteList) {
            whiteListToSet[idx++] = item;
        }

        // Copy black list
        idx = 0;
        for (String item : blackList) {
            blackListToSet[idx++] = item;
        }

        ContentValues values = new ContentValues();
        contentResolver.update(APP_LIST_URI, values, "whiteList", whiteListToSet);
        contentResolver.update(APP_LIST_URI, values, "userBlackList", blackListToSet);
    }

    public void openFeedback(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.teltario.userfeedback", "com.teltario.userfeedback.NoAnimNewsActivity");
        // NEW_TASK is required because the caller passes the application context, which is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("article_id", "857853");
        context.startActivity(intent);
    }

    public boolean isWhiteListed(int position) {
        String packageName = packages.get(position).packageName;
        if (whiteList.contains(packageName) == true) {
            return true;
        }

        return false;
    }
}
