package com.google.android.gms.common;

final class fp extends fe {
    fp(byte[] sources) {
        super(sources);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
