/*
 * Decides whether the device's accounts may still redeem cloud storage by asking an external cloud
 * storage service for each account's quota. refreshRedeemState binds to that service; once it
 * connects, checkRedeemState sends one query per distinct account name and counts the pending
 * replies. The reply handler collects one boolean per answered account, reports the combined
 * result to every registered listener, and unbinds. The single shared instance holds the cached
 * result, the refreshing flag and the listener list. It also keeps the IMobileManager handed over
 * by the application, which supplies accounts when this app lacks the accounts permission.
 */
package com.teltario.mobilemanager.cleanup;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.service.cloudstorage.common.MsgObj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CloudStorageManager implements ServiceListener {
    private static final String TAG = "CloudStorageManager";

    private static CloudStorageManager sInstance;
    private Context mContext;
    private List<RedeemStateListener> mRedeemListener = new ArrayList<RedeemStateListener>();

    private IMobileManager mMobileManagerService;
    private ServiceConnection mStorageSvrConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Cloud Storage Service connected");
            Messenger responseMessenger = new Messenger(service);
            // Each connection starts a new round of quota queries, because unbinding after a round
            // forces the next refresh to reconnect.
            checkRedeemState(responseMessenger);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Cloud Storage Service disconnected");
        }
    };

    public static interface RedeemStateListener {
        public void onRedeemStateChecked(boolean canRedeem);
    };

    /**
     * Quota queries sent and not yet answered: each successful send adds one, and each reply of
     * type 103 removes one.
     */
    private int mAzsResponseWaitingCount = 0;
    private boolean mCanRedeem = true;
    private boolean mRedeemStateRefreshing = false;
    /**
     * One entry per successful quota reply, true when that account's quota is under 100 GiB.
     */
    private List<Boolean> mAccountRedeemStates = new ArrayList<Boolean>();

    private CloudStorageManager(Context context) {
        // Holds the application context so the long-lived singleton keeps no Activity; the cast
        // requires the application to be MobileManagerApplication.
        mContext = context.getApplicationContext();
        ((MobileManagerApplication)mContext).addListener(this);
        refreshRedeemState();
    }

    public void addListener(RedeemStateListener listener) {
        if (listener == null) {
            return;
        }

        synchronized(mRedeemListener) {
            mRedeemListener.add(listener);
            // A new listener is answered at once: false while a round is running, otherwise the
            // cached result.
            listener.onRedeemStateChecked(mRedeemStateRefreshing ? false : mCanRedeem);
        }
    }

    private void bindCloudStorageService() {
        Intent cloudStorageSvrIntent = new Intent();
        cloudStorageSvrIntent.setComponent(new ComponentName("com.teltario.server.azs",
            "com.teltario.service.cloudstorage.CloudStorageService"));
        mContext.bindService(cloudStorageSvrIntent, mStorageSvrConnection, Context.BIND_AUTO_CREATE);
    }

    private void checkRedeemState(Messenger cloudStorageService) {
        // The no-argument Handler uses the current thread's looper, so when this method runs on
        // that thread, replies are handled only after it returns and the counter is set up.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case 103:
                        Bundle data = msg.getData();
                        data.setClassLoader(MsgObj.class.getClassLoader());
                        MsgObj msgObj = (MsgObj) data.getParcelable("bundle_key_msgobj");
                        // A reply with no MsgObj or a result code other than 1 still counts as
                        // answered below, but adds no state entry.
                        if (msgObj != null && msgObj.getResultCode() == 1) {
                            MsgObj.StorageObj storageObj = msgObj.getStorageObj();
                            long totalQuota = storageObj.getStorageQuota();
                            // 100 * 1024 * 1024 * 1024L is 107,374,182,400 bytes; the last factor
                            // is a long, so the product does not overflow int. A 50 GiB quota adds
                            // true and a 200 GiB quota adds false.
                            mAccountRedeemStates.add(totalQuota < 100 * 1024 * 1024 * 1024L);
                        }

                        mAzsResponseWaitingCount--;
                        // Only the last outstanding reply completes the round.
                        if (mAzsResponseWaitingCount <= 0) {
                            mRedeemStateRefreshing = false;

                            int canRedeemCount = 0;
                            Iterator<Boolean> canRedeemIterator = mAccountRedeemStates.iterator();
                            while (canRedeemIterator.hasNext()) {
                                Boolean canRedeem = canRedeemIterator.next();
                                if (canRedeem) {
                                    canRedeemCount ++;
                                }

                            }

                            // Redeeming is allowed only if at least one account answered and every
                            // answer was true. With answers true, true, false the count is 2 of 3,
                            // so the result is false; with no answers it is also false.
                            mCanRedeem = (canRedeemCount > 0 && canRedeemCount == mAccountRedeemStates.size());

                            Iterator<RedeemStateListener> listenerIterator
                                = mRedeemListener.iterator();
                            while (listenerIterator.hasNext()) {
                                RedeemStateListener listener = listenerIterator.next();
                                listener.onRedeemStateChecked(mCanRedeem);
                            }

                            unbindCloudStorageService();
                        }

                        break;
                    case 1001:
                        // Message 1001 ends the round only when no quota queries are pending, and
                        // reports false to every listener.
                        if (mAzsResponseWaitingCount <= 0) {
                            mRedeemStateRefreshing = false;
                            mCanRedeem = false;

                            Iterator<RedeemStateListener> listenerIterator
                                = mRedeemListener.iterator();
                            while (listenerIterator.hasNext()) {
                                RedeemStateListener listener = listenerIterator.next();
                                listener.onRedeemStateChecked(mCanRedeem);
                            }

                            unbindCloudStorageService();
                        }

                        break;
                }
            }
        };
        Messenger client = new Messenger(handler);

        // This message is sent ahead of the quota queries and carries only the reply Messenger; if
        // the send fails, it is logged and the queries are still attempted.
        Message msg = Message.obtain(null, 0x00);
        msg.replyTo = client;
        // Set before any reply can arrive, so addListener reports false until the round ends.
        mRedeemStateRefreshing = true;
        try {
            cloudStorageService.send(msg);
        } catch(Exception e) {
            Log.w(TAG, "Register client to azs failed, err: " + e.getMessage());
        }

        mAccountRedeemStates.clear();
        mAzsResponseWaitingCount = 0;

        Account[] accounts = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED
                != ContextCompat.checkSelfPermission(mContext,
                                                     Manifest.permission.GET_ACCOUNTS)) {
                // On API 23 and later without GET_ACCOUNTS, accounts come from the IMobileManager
                // service; if it is not connected or the call throws, no accounts are queried.
                if (mMobileManagerService != null) {
                    try {
                        accounts = mMobileManagerService.getAccounts();
                    } catch (Exception e) {
                        Log.w(TAG, "Get accounts failed, err: " + e.getMessage());
                        accounts = null;
                    }
                }
            } else {
                AccountManager am = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
                accounts = am.getAccounts();
            }
        } else {
            AccountManager am = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
            accounts = am.getAccounts();
        }

        if (accounts == null) {
            accounts = new Account[0];
        }

        HashSet<String> accountNames = new HashSet<String>();
        for (Account account : accounts) {
            // Several accounts can share a name, and the set ensures each name gets only one
            // query.
            if (! accountNames.contains(account.name)) {
                accountNames.add(account.name);
                MsgObj.StorageObj storageObj = new MsgObj.StorageObj(2,
                        account.name, "", 2, "");
                MsgObj msgObj = new MsgObj(storageObj);
                Bundle data = new Bundle();
                msgObj.setAppName(mContext.getResources().getString(R.string.asus_mobile_manager));
                data.putParcelable("bundle_key_msgobj", msgObj);
                msg = Message.obtain(null, 19);
                msg.replyTo = client;
                msg.setData(data);
                try {
                    cloudStorageService.send(msg);
                    // Counted only after a successful send, so a failed send never leaves the
                    // round waiting for a reply.
                    mAzsResponseWaitingCount++;
                } catch (Exception e) {
                    Log.w(TAG, "Register client to azs failed, err: " + e.getMessage());
                }
            }
        }
    }

    public static CloudStorageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CloudStorageManager(context);
        }

        return sInstance;
    }

    public void refreshRedeemState() {
        bindCloudStorageService();
    }

    public void removeListener(RedeemStateListener listener) {
        synchronized(mRedeemListener) {
            mRedeemListener.remove(listener);
        }
    }

    private void unbindCloudStorageService() {
        mContext.unbindService(mStorageSvrConnection);
    }
    @Override
    public void onConnected(IMobileManager service) {
        // Delivered through the listener registration made in the constructor, and used only to
        // read accounts.
        mMobileManagerService = service;
    }

    @Override
    public void onServiceDisconnected() {
        mMobileManagerService = null;
    }
}
