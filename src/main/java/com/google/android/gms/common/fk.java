package com.google.android.gms.common;

final class fk extends zzl {
    fk(byte[] initialByteArray) {
        super(initialByteArray);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
