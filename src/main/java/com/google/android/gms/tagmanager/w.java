/*
 * Contract mapping a string id to a y, plus a setter taking an e.a_2.
 */
package com.google.android.gms.tagmanager;

interface w {
  y a(String containerId);

  void a(com.google.android.gms.internal.e.a_2 keyValue);
}
