/*
 * Implements z with no state: both w getters return a new q, the four x getters each return a new
 * inner a_2, and the value setter discards its argument.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.internal.hs;

import java.util.List;

class s implements z {

  @Override
  public w a() {
    return new q();
  }

  @Override
  public void a(com.google.android.gms.internal.e.a_2 value) {}

  @Override
  public w b() {
    return new q();
  }

  @Override
  public x c() {
    return new a_2();
  }

  @Override
  public x d() {
    return new a_2();
  }

  @Override
  public x e() {
    return new a_2();
  }

  @Override
  public x f() {
    return new a_2();
  }

  /**
   * Inner x whose only method ignores both lists it is given.
   */
  public class a_2 implements x {

    @Override
    public void a(List<hs.a_2> args, List<String> keys) {}
  }
}
