package com.google.tv.raffaello.navigation;

/**
 * Represents an item in the navigation bar.
 */
public interface NavigationItem {
  /**
   * Resource ID of the default icon for this item.
   *
   * @return The icon's resource ID.
   */
  int getDefaultIconResource();

  /**
   * Resource ID of the icon for this item. This icon is shown when the button is focused.
   *
   * @return The icon's resource ID.
   */
  int getFocusedIconResource();

  /**
   * Resource ID of the icon for this item. This icon is shown when selected.
   *
   * @return The icon's resource ID.
   */
  int getSelectedIconResource();

  /**
   * Label for this item.
   *
   * @return The label.
   */
  String getLabel();

  /**
   * Whether this item stays selected as the current tab of the navigation drawer.
   *
   * @return Whether this item is a tab.
   */
  boolean isTab();

  /**
   * Callback when the item is selected.
   */
  void onSelect();
}
