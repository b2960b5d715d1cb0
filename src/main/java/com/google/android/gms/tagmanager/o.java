/*
 * Contract with two no-argument methods, one returning a w and one an aa.
 */
package com.google.android.gms.tagmanager;

interface o {

  w a();

  aa b();
}
