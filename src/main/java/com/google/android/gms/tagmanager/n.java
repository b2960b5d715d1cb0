/*
 * Message sink that m forwards each of its static calls to; one overload adds a Throwable.
 */
package com.google.android.gms.tagmanager;

interface n {

  void a(String message);

  void a(String message, Throwable exception);

  void b(String message);

  void c(String message);

  void d(String message);
}
