// Stand-in for the Guava copy repackaged inside the original app (com.google.v11.common.base);
// rethrows unchecked throwables as they are and wraps checked ones, as Guava's propagate did.
package com.google.v11.common.base;

public final class Throwables {
  private Throwables() {}

  public static RuntimeException propagate(Throwable throwable) {
    com.google.common.base.Throwables.throwIfUnchecked(throwable);
    throw new RuntimeException(throwable);
  }
}
