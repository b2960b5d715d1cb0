/*
 * Implements aa: a() returns a new s, and the rules setter ignores its input.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.internal.hs;

import java.util.Set;

class t implements aa {

  @Override
  public z a() {
    return new s();
  }

  @Override
  public void a(Set<hs.a_2> rules) {}
}
