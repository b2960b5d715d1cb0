/*
 * Implements ai: every int-taking method ignores its argument and returns a new u, while a()
 * returns a new p.
 */
package com.google.android.gms.tagmanager;

class u implements ai {

  @Override
  public ai a(int i) {
    return new u();
  }

  @Override
  public o a() {
    return new p();
  }

  @Override
  public ai b(int i) {
    return new u();
  }

  @Override
  public ai c(int i) {
    return new u();
  }

  @Override
  public ai d(int i) {
    return new u();
  }
}
