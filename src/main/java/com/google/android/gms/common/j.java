package com.google.android.gms.common;

final class j {
    static final f[] Rd = new f[]{
            new k(f.T("")),
            new l(f.T(""))
    };
}
