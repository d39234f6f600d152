/*
 * Static string helpers for draw-log numbers.
 */
package com.google.tv.libraries.leonardo.impl.common;

/**
 * Number formatting for the draw log.
 */
public final class Format {
  private Format() {
  }

  /** Formats a duration, e.g. 16 gives "16ms". */
  public static String millis(int millis) {
    return millis + "ms";
  }

  /**
   * Formats part as a whole percentage of total, e.g. (1, 4) gives "25%"; a zero total gives
   * "0%".
   */
  public static String percent(long part, long total) {
    // Math.round on the double ratio rounds halves up, so (1, 8) gives "13%".
    return (total == 0 ? 0 : Math.round(100.0 * part / total)) + "%";
  }
}
