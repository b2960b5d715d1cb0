package com.google.android.gms.common;

final class fl {
    static final f[] Rd = new f[]{new fm(f.T("")), new fn(f.T(""))};
}
