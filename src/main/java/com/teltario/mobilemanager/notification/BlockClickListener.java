package com.teltario.mobilemanager.notification;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.RemoteException;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;

/**
 * The buttons of the notification block warning: "block all" turns the app's notifications
 * off through the service; "skip" leaves them as they are.
 */
public class BlockClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final IMobileManager service;
    private final String packageName;
    private final int uid;

    public BlockClickListener(Activity activity, IMobileManager service, String packageName, int uid) {
        this.activity = activity;
        this.service = service;
        this.packageName = packageName;
        this.uid = uid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE && service != null) {
            try {
                service.setNotificationsEnabled(packageName, uid, false);
            } catch (RemoteException e) {
                Log.w("NotiBlockDialog", "setNotificationsEnabled failed, pkg: " + packageName
                        + ", uid: " + uid + ", exception: " + e);
            }
        }
        dialog.dismiss();
    }
}
