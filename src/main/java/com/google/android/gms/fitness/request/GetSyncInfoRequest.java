/*
 * Holds the listener and version code for a request for sync information. The binder is converted
 * through gr.a_2.a rather than the gq type used by the other requests, so the listener here has a
 * different callback type. toString is the only member that shows both values, and writeToParcel
 * hands the instance to w.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gr;

public class GetSyncInfoRequest implements SafeParcelable {

    public static final Parcelable.Creator<GetSyncInfoRequest> CREATOR = new w();

    private final gr callback;
    private final int versionCode;

    GetSyncInfoRequest(int versionCode, IBinder binder) {
        this.versionCode = versionCode;
        this.callback = gr.a_2.a(binder);
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public IBinder getListenerBinder() {
        // Has no null guard, so callback must be non-null.
        return this.callback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Fills in the version code and the callback's own string. For a version code of 1 it
        // yields "GetSyncInfoRequest {1, ...}", with the callback's toString in place of the dots.
        return String.format("GetSyncInfoRequest {%d, %s}", new Object[]{Integer.valueOf(this.versionCode), this.callback});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        w.a(this, dest, flags);
    }
}
