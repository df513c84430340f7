/*
 * Static guards that fail fast with a NullPointerException on a null reference.
 */
package com.google.android.play.deku;

/** Null checks that throw a NullPointerException. */
public final class NullChecks {
  private NullChecks() {}

  public static void checkNotNull(Object reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
  }

  public static void checkNotNull(Object reference, Object errorMessage) {
    if (reference == null) {
      // String.valueOf turns a null message into the text "null" instead of failing again.
      throw new NullPointerException(String.valueOf(errorMessage));
    }
  }
}
