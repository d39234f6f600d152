// Stand-in for the Android platform's internal helper com.google.android.common.base.Preconditions.
package com.google.android.common.base;

public final class Preconditions {
  private Preconditions() {}

  public static void checkArgument(boolean expression, Object errorMessage) {
    com.google.common.base.Preconditions.checkArgument(expression, errorMessage);
  }

  public static void checkArgument(boolean expression, String template, Object... args) {
    com.google.common.base.Preconditions.checkArgument(expression, template, args);
  }

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    return com.google.common.base.Preconditions.checkNotNull(reference, errorMessage);
  }

  public static void checkState(boolean expression) {
    com.google.common.base.Preconditions.checkState(expression);
  }
}
