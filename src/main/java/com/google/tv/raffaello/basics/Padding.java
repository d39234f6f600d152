/*
 * Holds four pixel insets that never change after construction. The one- and two-argument
 * constructors pass their values on to the four-argument one, and the two total methods add up
 * opposite sides.
 */
package com.google.tv.raffaello.basics;

/**
 * Immutable padding around the four sides of an element, in pixels.
 */
public final class Padding {
  public final int left;
  public final int top;
  public final int right;
  public final int bottom;

  /**
   * The same padding on all four sides.
   */
  public Padding(int all) {
    this(all, all, all, all);
  }

  /**
   * {@code horizontal} on the left and right, {@code vertical} on the top and bottom.
   */
  public Padding(int horizontal, int vertical) {
    // Argument order matters: Padding(4, 2) passes (4, 2, 4, 2). That gives left and right 4 and
    // top and bottom 2, so the totals come to 8 and 4.
    this(horizontal, vertical, horizontal, vertical);
  }

  public Padding(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Returns left plus right.
   */
  public int getTotalHorizontalPadding() {
    return left + right;
  }

  /**
   * Returns top plus bottom.
   */
  public int getTotalVerticalPadding() {
    return top + bottom;
  }
}
