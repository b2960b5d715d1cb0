package com.google.android.gms.common;

final class hz {
    static final f[] Rd = new f[]{
            new ia(f.T("")),
            new ib(f.T(""))
    };
}
