package com.google.android.gms.tagmanager;

class r implements y {

  @Override
  public ai a(com.google.android.gms.internal.e.a_2 pojo) {
    return new u();
  }
}
