/*
 * Contract with a single no-argument method that returns nothing.
 */
package com.google.android.gms.tagmanager;

interface j {

  void a();
}
