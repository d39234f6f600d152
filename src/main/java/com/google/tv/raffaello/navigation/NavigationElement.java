package com.google.tv.raffaello.navigation;

/**
 * An element that can be placed in a NavigationBar.
 */
public interface NavigationElement {
  /**
   * Sets the offset of the NavigationElement.
   * @param x X coordinate in pixels.
   * @param y Y coordinate in pixels.
   */
  public void setElementOffset(int x, int y);

  /**
   * Gets the height value of the NavigationElement. Used to recompute the top and bottom offsets
   * in the Navigation bar.
   * @return Element's current height.
   */
  public int getHeight();
}
