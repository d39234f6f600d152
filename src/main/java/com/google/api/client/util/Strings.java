package com.google.api.client.util;

/**
 * Straight proxy to {@link com.google.v11.common.base.Strings} to keep clients of this library from
 * importing anything outside of com.google.api.*
 */
public final class Strings {

  public static boolean isNullOrEmpty(String string) {
    // Returns true for both null and "".
    return com.google.v11.common.base.Strings.isNullOrEmpty(string);
  }


  /**
   * Static helpers only, so no instances.
   */
  private Strings() {
  }
}
