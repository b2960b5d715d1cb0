/*
 * Wraps the listener binder and version code for a request to delete all of the user's data, and
 * takes no other arguments. With no equals override, two instances are equal only when they are
 * the same object. toString gives a fixed name, and writeToParcel hands the instance to u.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gq;

public class DeleteAllUserDataRequest implements SafeParcelable {

    public static final Parcelable.Creator<DeleteAllUserDataRequest> CREATOR = new u();

    private final gq callback;
    private final int versionCode;

    /**
     * The binder is converted through gq.a_2.a with no null check of its own.
     */
    DeleteAllUserDataRequest(int versionCode, IBinder binder) {
        this.versionCode = versionCode;
        this.callback = gq.a_2.a(binder);
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public IBinder getListenerBinder() {
        // Calls asBinder with no null check, so this relies on callback being non-null.
        return this.callback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // No specifiers, so the output is always the plain class name.
        return String.format("DeleteAllUserDataRequest");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        u.a(this, dest, flags);
    }
}
