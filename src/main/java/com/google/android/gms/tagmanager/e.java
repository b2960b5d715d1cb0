/*
 * Contract of two methods: one returns an an, one returns nothing.
 */
package com.google.android.gms.tagmanager;

interface e {
  an a();

  void b();
}
