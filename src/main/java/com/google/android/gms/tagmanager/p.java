/*
 * Implements o by returning a fresh q or t on each call.
 */
package com.google.android.gms.tagmanager;

class p implements o {

  @Override
  public w a() {
    return new q();
  }

  @Override
  public aa b() {
    return new t();
  }
}
