package com.google.android.gms.common;

final class aw {
    static final f[] Rd = new f[]{new ax(f.T("")), new ay(f.T(""))};
}
