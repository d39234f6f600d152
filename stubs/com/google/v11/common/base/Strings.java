// Stand-in for the Guava copy repackaged inside the original app (com.google.v11.common.base);
// hands on to Guava.
package com.google.v11.common.base;

public final class Strings {
  private Strings() {}

  public static boolean isNullOrEmpty(String string) {
    return com.google.common.base.Strings.isNullOrEmpty(string);
  }
}
