/*
 * Contract for a single no-argument method that returns a String.
 */
package com.android.volley.a;

public abstract interface l
{
  public abstract String ax();
}
