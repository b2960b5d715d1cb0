/*
 * Contract that looks up an e by a name string and reports a boolean.
 */
package com.google.android.gms.tagmanager;

interface f {
  e a(String name);

  boolean a();
}
