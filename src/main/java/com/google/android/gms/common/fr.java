package com.google.android.gms.common;

final class fr {
    static final f[] Rd = new f[]{new fs(f.T("")), new ft(f.T(""))};
}
