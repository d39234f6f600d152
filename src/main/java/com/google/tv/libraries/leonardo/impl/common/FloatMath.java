/*
 * Static float helpers; lerp does not clamp t, so values outside 0..1 extrapolate.
 */
package com.google.tv.libraries.leonardo.impl.common;

/**
 * Float helpers for animations.
 */
public final class FloatMath {
  private FloatMath() {
  }

  /** Linear interpolation: t = 0 gives a, t = 1 gives b. */
  public static float lerp(float a, float b, float t) {
    return a + (b - a) * t;
  }
}
