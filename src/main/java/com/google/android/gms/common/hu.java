package com.google.android.gms.common;

final class hu extends fe {
    hu(byte[] handler) {
        super(handler);
    }
    @Override
    protected final byte[] hw() {
        return f.T("");
    }
}
