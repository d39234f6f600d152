/*
 * Mutable pair of integer dimensions with public fields; toString gives, for example, "Size(1280,
 * 720)".
 */
package com.google.tv.libraries.leonardo.common;

/**
 * Describes a pair of integer side dimensions: width and height.
 */
public final class Size {
  public int width;
  public int height;

  /**
   * Sets both dimensions at once.
   */
  public void set(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return Size.class.getSimpleName() + "(" + width + ", " + height + ")";
  }
}
