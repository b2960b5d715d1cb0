package com.google.android.gms.common;

final class fn extends fe {
    fn(byte[] initialByteArray) {
        super(initialByteArray);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
