package com.google.tv.mediabrowser.dexter;

import android.content.Context;
import android.content.res.Resources;

import com.google.tv.alf.R;
import com.google.tv.raffaello.FolderLayout;

/**
 * Helper for retrieving the width of items for the various layouts.
 */
public class WidthHelper {

  /**
   * Returns the width in pixels that an item in the given layout should have. This takes into
   * account the action bar and the screen width.
   */
  public static int getItemWidth(Context context, FolderLayout layout, int folderColumns) {
    Resources res = context.getResources();
    int screenWidth = res.getDisplayMetrics().widthPixels;

    int actionBarWidth = res.getDimensionPixelSize(R.dimen.action_bar_width);
    int moreButtonWidth = res.getDimensionPixelSize(R.dimen.more_button_width);
    int itemWidth;

    // GRID and SHELF subtract only the action bar; SHELVES also subtracts the more button; STRIPE
    // uses the full screen width.
    switch (layout) {
      case GRID:
        // For example, 1920 px minus a 120 px action bar over 6 columns gives 300 px;
        // folderColumns of 0 throws ArithmeticException.
        itemWidth = (screenWidth - actionBarWidth) / folderColumns;
        break;
      case SHELVES:
        itemWidth = (screenWidth - actionBarWidth - moreButtonWidth) / folderColumns;
        break;
      case STRIPE:
        itemWidth = screenWidth / folderColumns;
        break;
      case SHELF:
        itemWidth = (screenWidth - actionBarWidth) / folderColumns;
        break;
      default:
        throw new IllegalArgumentException("Layout not supported: " + layout);
    }
    return itemWidth;
  }
}
