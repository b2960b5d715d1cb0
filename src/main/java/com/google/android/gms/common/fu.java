package com.google.android.gms.common;

final class fu {
    static final f[] Rd = new f[]{new fv(f.T("")), new fw(f.T(""))};
}
