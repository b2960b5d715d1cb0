package com.google.android.gms.common;

final class ac extends fe {
    ac(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
