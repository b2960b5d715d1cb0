package com.google.android.gms.common;

final class fk extends fe {
    fk(byte[] initialByteArray) {
        super(initialByteArray);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
