package com.google.android.gms.common;

final class hv extends zzl {
    hv(byte[] handler) {
        super(handler);
    }
    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
