/*
 * Holds a raw read request: the list of DataSourceQueryParams, two flags, a listener converted
 * through gm.a_2.a, and a version code. The getters return the stored values as they are, and the
 * two booleans are exposed through is-style getters. Instances compare by identity, since equals
 * is not overridden. writeToParcel hands the instance to aa.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gm;

import java.util.List;

public class ReadRawRequest implements SafeParcelable {

    public static final Parcelable.Creator<ReadRawRequest> CREATOR = new aa();

    private final gm callback;
    private final List<DataSourceQueryParams> queryParams;
    private final boolean includeRaw;
    private final boolean includeEmpty;
    private final int versionCode;

    /**
     * The listener comes second here, before the query list, unlike the field order. Callers must
     * pass the arguments in this order.
     */
    ReadRawRequest(int versionCode, IBinder listener, List<DataSourceQueryParams> queryParams, boolean includeRaw, boolean includeEmpty) {
        this.versionCode = versionCode;
        this.callback = gm.a_2.a(listener);
        // Stores the caller's list reference without copying it, so later changes made by its
        // owner show through getQueryParams.
        this.queryParams = queryParams;
        this.includeRaw = includeRaw;
        this.includeEmpty = includeEmpty;
    }

    public List<DataSourceQueryParams> getQueryParams() {
        return this.queryParams;
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public IBinder getListenerBinder() {
        // Returns null when no callback is held, and otherwise its binder.
        return this.callback != null ? this.callback.asBinder() : null;
    }

    /**
     * Returns the includeEmpty value fixed at construction. Nothing here changes it later.
     */
    public boolean isIncludeEmpty() {
        return this.includeEmpty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the includeRaw value fixed at construction, independent of includeEmpty.
     */
    public boolean isIncludeRaw() {
        return this.includeRaw;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        aa.a(this, dest, flags);
    }
}
