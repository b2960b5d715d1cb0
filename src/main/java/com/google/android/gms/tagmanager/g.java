package com.google.android.gms.tagmanager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base type whose subclasses produce a value from a map of named inputs.
 */
abstract class g {
  private Set<String> a = new HashSet<String>();

  /**
   * Each subclass supplies this flag; this base class never reads it.
   */
  abstract public boolean a();

  /**
   * Subclasses build the result from values keyed by name, as passed in by the caller.
   */
  public abstract com.google.android.gms.internal.e.a_2 a(Map<String, com.google.android.gms.internal.e.a_2> values);


  /**
   * Returns {@code true} if {@link #b()} is a subset of {@code keySet}.
   */
  boolean a(Set<String> keySet) {
    // Passes only when every name in the held set is present; extra keys in keySet are allowed.
    return keySet.containsAll(a);
  }

  /**
   * Returns the held set itself, so changes made by the caller are visible here.
   */
  public Set<String> b() {
    return a;
  }
}
