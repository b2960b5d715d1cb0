package com.google.android.gms.common;

final class hu extends zzl {
    hu(byte[] handler) {
        super(handler);
    }
    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
