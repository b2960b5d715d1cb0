package com.google.android.gms.common;

final class at {
    static final f[] Rd = new f[]{new au(f.T("")), new av(f.T(""))};
}
