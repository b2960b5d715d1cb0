package com.teltario.service.cloudstorage;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.teltario.service.cloudstorage.common.MsgObj;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud-storage app's service (component
 * com.teltario.server.azs/com.teltario.service.cloudstorage.CloudStorageService), a Messenger
 * service. Message 0 registers the client; message 19 asks for the quota of the account named in
 * its MsgObj and is answered with message 103 (result code 1 and the quota), or 1001 when the
 * request holds no account. Quotas are kept per account; an account not yet given one has the
 * free quota.
 */
public class CloudStorageService extends Service {
    public static final long FREE_QUOTA = 5L * 1024 * 1024 * 1024;

    private final Map<String, Long> quotas = new HashMap<>();
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    client = msg.replyTo;
                    break;
                case 19:
                    Messenger replyTo = msg.replyTo != null ? msg.replyTo : client;
                    Bundle data = msg.getData();
                    data.setClassLoader(MsgObj.class.getClassLoader());
                    MsgObj request = data.getParcelable("bundle_key_msgobj");
                    Message reply;
                    if (request == null || request.getStorageObj() == null) {
                        reply = Message.obtain(null, 1001);
                    } else {
                        MsgObj.StorageObj storage = request.getStorageObj();
                        storage.setStorageQuota(getQuota(storage.getAccountName()));
                        MsgObj answer = new MsgObj(storage);
                        answer.setAppName(request.getAppName());
                        answer.setResultCode(1);
                        Bundle replyData = new Bundle();
                        replyData.putParcelable("bundle_key_msgobj", answer);
                        reply = Message.obtain(null, 103);
                        reply.setData(replyData);
                    }
                    try {
                        if (replyTo != null) {
                            replyTo.send(reply);
                        }
                    } catch (RemoteException e) {
                        client = null;
                    }
                    break;
            }
        }
    });

    public long getQuota(String accountName) {
        Long quota = quotas.get(accountName);
        return quota != null ? quota : FREE_QUOTA;
    }

    /** Buying storage for an account raises its quota. */
    public void setQuota(String accountName, long bytes) {
        quotas.put(accountName, bytes);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
