package com.google.android.gms.tagmanager;

/** Static entry point that forwards every message to the current sink. */
public final class m {
  /**
   * Static, non-final and package-visible, so code in this package can swap the sink. Every method
   * below reads it at call time, so a swap affects all later messages.
   */
  static n a = new ap();

  public static void a(String message) {
    a.a(message);
  }

  /**
   * The same as the one-argument form, but also passes the throwable to the sink.
   */
  public static void a(String message, Throwable exception) {
    a.a(message, exception);
  }

  public static void b(String message) {
    a.b(message);
  }

  public static void c(String message) {
    a.c(message);
  }

  public static void d(String message) {
    a.d(message);
  }
}
