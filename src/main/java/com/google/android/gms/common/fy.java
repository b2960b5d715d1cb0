package com.google.android.gms.common;

final class fy extends fe {
    fy(byte[] sources) {
        super(sources);
    }

    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
