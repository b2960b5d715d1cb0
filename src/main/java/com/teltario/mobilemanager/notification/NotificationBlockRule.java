package com.teltario.mobilemanager.notification;

import android.app.Activity;
import android.app.ListFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The spam blocker's block rules, one row per rule: the app's label and the words its blocked
 * notifications hold. Opened from the notification manager's menu.
 */
public class NotificationBlockRule extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.notification_block_rules);
        setEmptyText(activity.getText(R.string.notification_block_rules_empty));
        List<String> rows = new ArrayList<String>();
        IMobileManager service = ApplicationsPool.getService();
        List<NotificationFilterData> rules = null;
        if (service != null) {
            try {
                rules = service.getNotificationFilterList();
            } catch (RemoteException e) {
                Log.w("NotificationBlockRule", "getNotificationFilterList failed, exception: " + e);
            }
        }
        if (rules != null) {
            PackageManager pm = activity.getPackageManager();
            for (NotificationFilterData rule : rules) {
                CharSequence label = rule.packageName;
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(rule.packageName, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // an uninstalled app keeps its package name
                }
                rows.add(label + ": " + rule.keyword);
            }
        }
        setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
    }
}
