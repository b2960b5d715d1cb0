package com.google.android.gms.common;

final class fm extends zzl {
    fm(byte[] initialByteArray) {
        super(initialByteArray);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
