package com.google.api.client.util;

/**
 * Throwables to keep clients from importing anything outside of com.google.api.*
 *
 * Other methods aren't currently supported by this class.
 */
public final class Throwables {

  public static RuntimeException propagate(Throwable throwable) {
    // Wraps a checked throwable in a RuntimeException and rethrows an unchecked one; it never
    // returns normally, so callers write "throw propagate(t)".
    return com.google.v11.common.base.Throwables.propagate(throwable);
  }


  /**
   * Static helpers only, so no instances.
   */
  private Throwables() {
  }
}
