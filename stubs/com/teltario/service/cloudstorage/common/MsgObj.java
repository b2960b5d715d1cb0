package com.teltario.service.cloudstorage.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the cloud-storage app's message parcelable (com.teltario.server.azs), written from
 * what CloudStorageManager sends and reads: a request or reply about one account's storage, under
 * the bundle key "bundle_key_msgobj".
 */
public class MsgObj implements Parcelable {
    private StorageObj storageObj;
    private String appName;
    private int resultCode;

    public MsgObj(StorageObj storageObj) {
        this.storageObj = storageObj;
    }

    protected MsgObj(Parcel in) {
        storageObj = in.readParcelable(StorageObj.class.getClassLoader());
        appName = in.readString();
        resultCode = in.readInt();
    }

    public StorageObj getStorageObj() {
        return storageObj;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(storageObj, flags);
        dest.writeString(appName);
        dest.writeInt(resultCode);
    }

    public static final Creator<MsgObj> CREATOR = new Creator<MsgObj>() {
        @Override
        public MsgObj createFromParcel(Parcel in) {
            return new MsgObj(in);
        }

        @Override
        public MsgObj[] newArray(int size) {
            return new MsgObj[size];
        }
    };

    /**
     * One account's storage: the request kind, the account, a token, the storage type and a path,
     * and in a reply the account's quota in bytes.
     */
    public static class StorageObj implements Parcelable {
        private int requestType;
        private String accountName;
        private String token;
        private int storageType;
        private String path;
        private long storageQuota;

        public StorageObj(int requestType, String accountName, String token, int storageType, String path) {
            this.requestType = requestType;
            this.accountName = accountName;
            this.token = token;
            this.storageType = storageType;
            this.path = path;
        }

        protected StorageObj(Parcel in) {
            requestType = in.readInt();
            accountName = in.readString();
            token = in.readString();
            storageType = in.readInt();
            path = in.readString();
            storageQuota = in.readLong();
        }

        public String getAccountName() {
            return accountName;
        }

        public long getStorageQuota() {
            return storageQuota;
        }

        public void setStorageQuota(long storageQuota) {
            this.storageQuota = storageQuota;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(requestType);
            dest.writeString(accountName);
            dest.writeString(token);
            dest.writeInt(storageType);
            dest.writeString(path);
            dest.writeLong(storageQuota);
        }

        public static final Creator<StorageObj> CREATOR = new Creator<StorageObj>() {
            @Override
            public StorageObj createFromParcel(Parcel in) {
                return new StorageObj(in);
            }

            @Override
            public StorageObj[] newArray(int size) {
                return new StorageObj[size];
            }
        };
    }
}
