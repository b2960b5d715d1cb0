/*
 * Contract with a single method that accepts a Runnable.
 */
package com.google.android.gms.tagmanager;

interface i {
  void a(Runnable r);
}
