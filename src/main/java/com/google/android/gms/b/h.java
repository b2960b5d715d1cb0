package com.google.android.gms.b;

import android.os.IBinder;

public abstract class h<T> {
    protected abstract T zzd(IBinder iBinder);
}
