package com.google.android.gms.common;

final class ac extends zzl {
    ac(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
