/*
 * Implements w: every lookup returns a new r, whatever the id, and the value setter does nothing.
 */
package com.google.android.gms.tagmanager;

class q implements w {

  @Override
  public y a(String containerId) {
    return new r();
  }

  @Override
  public void a(com.google.android.gms.internal.e.a_2 keyValue) {}
}
