package com.google.android.gms.common;

final class hv extends fe {
    hv(byte[] handler) {
        super(handler);
    }
    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
