package com.google.tv.libraries.leonardo.common;

/**
 * Describes a pair of float side dimensions: width and height.
 */
public final class SizeF {
  public float width;
  public float height;
  
  /**
   * Returns {@code true} if this size is equal to the {@code other} size.
   */
  public boolean isEqualTo(SizeF other) {
    return width == other.width && height == other.height;
  }
  
  /**
   * equals is overridden without hashCode, so equal sizes can land in different hash buckets;
   * exact float comparison also means NaN fields never compare equal.
   */
  @Override
  public boolean equals(Object other) {
    // instanceof is false for null, so a null argument returns false instead of reaching
    // isEqualTo.
    return other instanceof SizeF && isEqualTo((SizeF) other);
  }
  
  @Override
  public String toString() {
    return SizeF.class.getSimpleName() + "(" + width + ", " + height + ")";
  }
}
