package com.google.android.gms.common;

final class fq extends fe {
    fq(byte[] sources) {
        super(sources);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
