package com.teltario.commonui.shareactionwidget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.teltario.commonui.CommonUiStrings;

import java.util.List;

/**
 * Share menu action: a sub-menu of the activities that handle the share intent, ordered by the
 * history kept in historyFileName; a pick starts the activity through ShareMenuItemClickListener.
 */
public class ShareActionProvider extends ActionProvider {

    public static final String DEFAULT_SHARE_HISTORY_FILE_NAME = "share_history.xml";

    final Context mContext;
    String historyFileName = DEFAULT_SHARE_HISTORY_FILE_NAME;

    public ShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setShareHistoryFileName(String shareHistoryFile) {
        historyFileName = shareHistoryFile;
    }

    public void setShareIntent(Intent shareIntent) {
        ShareHistoryModel.getInstance(mContext, historyFileName).setIntent(shareIntent);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        subMenu.setHeaderTitle(mContext.getString(CommonUiStrings.asus_commonui_shareactionprovider_share_with));
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> activities = ShareHistoryModel.getInstance(mContext, historyFileName).getActivities();
        ShareMenuItemClickListener listener = new ShareMenuItemClickListener(this, (byte) 0);
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo activity = activities.get(i);
            MenuItem item = subMenu.add(0, i, i, activity.loadLabel(packageManager));
            item.setIcon(activity.loadIcon(packageManager));
            item.setOnMenuItemClickListener(listener);
        }
    }
}
