// Stand-in for the Android platform's internal helper com.google.android.common.base.Strings.
package com.google.android.common.base;

public final class Strings {
  private Strings() {}

  public static boolean isNullOrEmpty(String string) {
    return string == null || string.length() == 0;
  }
}
