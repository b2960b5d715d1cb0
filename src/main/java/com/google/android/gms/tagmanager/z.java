/*
 * Contract with two w getters, four x getters and a setter taking an e.a_2.
 */
package com.google.android.gms.tagmanager;

interface z {

  w a();

  void a(com.google.android.gms.internal.e.a_2 value);

  w b();

  public x c();

  public x d();

  public x e();

  public x f();
}
