package com.google.android.gms.common;

final class fm extends fe {
    fm(byte[] initialByteArray) {
        super(initialByteArray);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
