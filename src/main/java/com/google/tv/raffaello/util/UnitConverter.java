package com.google.tv.raffaello.util;

import android.content.Context;

/**
 * Utilities for converting between different units (dpi, pix, etc.).
 *
 */
public class UnitConverter {

  /**
   * Converts a measure in dpi to a measure in pixels.
   * @param dpi measure in physical dimension
   * @param context application context
   * @return the corresponding measure in pixels
   */
  public static int dpi2pix(int dpi, Context context) {
    // Truncates toward zero: 10 at density 1.5 gives 15, and 3 at 1.5 gives 4.
    return (int) (context.getResources().getDisplayMetrics().density * dpi);
  }
}
