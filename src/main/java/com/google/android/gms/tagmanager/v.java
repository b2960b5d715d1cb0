package com.google.android.gms.tagmanager;

/**
 * Holds a value together with a flag that is set at construction.
 *
 * @param <T> value type
 */
class v<T> {
  private final T a;
  private final boolean b;

  /**
   * The value may be null whatever the flag says.
   */
  v(T value, boolean valid) {
    this.a = value;
    this.b = valid;
  }

  public T a() {
    return a;
  }

  public boolean b() {
    return b;
  }
}
