/*
 * Compares the four edge fields directly; if either rect is null, a NullPointerException is
 * thrown.
 */
package com.google.tv.libraries.leonardo.impl.gl.util;

import android.graphics.Rect;

/**
 * Rect helpers that allocate nothing.
 */
public final class RectUtil {
  private RectUtil() {
  }

  /** True if both rects have the same four edges. */
  public static boolean equal(Rect a, Rect b) {
    return a.left == b.left && a.top == b.top && a.right == b.right && a.bottom == b.bottom;
  }
}
