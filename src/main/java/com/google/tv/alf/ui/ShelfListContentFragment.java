package com.google.tv.alf.ui;

/**
 * Holds the types of shelf lists.
 */
public class ShelfListContentFragment {
  /** Types of shelves for a tab page. */
  public static enum ShelfListType {
    SAVED,
    LIVE_TV,
    ON_DEMAND_TV,
    ON_DEMAND_MOVIES
  }
}
