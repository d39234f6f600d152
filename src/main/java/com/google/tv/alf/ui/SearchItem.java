/*
 * Navigation-bar entry that opens the Android global search activity, closes the bar, and does not
 * count as a tab.
 */
package com.google.tv.alf.ui;

import android.app.SearchManager;
import android.content.Intent;

import com.google.tv.alf.MainActivity;
import com.google.tv.alf.R;
import com.google.tv.raffaello.navigation.NavigationItem;

/**
 * A {@link NavigationItem} that allows search through the Android global search.
 */
public class SearchItem implements NavigationItem {
  private final MainActivity mActivity;

  public SearchItem(MainActivity activity) {
    mActivity = activity;
  }

  @Override
  public int getDefaultIconResource() {
    return R.drawable.icon_search_default;
  }

  @Override
  public int getFocusedIconResource() {
    return R.drawable.icon_search_focused;
  }

  @Override
  public int getSelectedIconResource() {
    return R.drawable.icon_search_selected;
  }

  @Override
  public String getLabel() {
    return mActivity.getString(R.string.button_search);
  }

  @Override
  public void onSelect() {
    // The search activity starts first and the navigation bar is closed afterwards. This way the
    // bar does not stay open when the user returns.
    mActivity.startActivity(new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH));
    mActivity.closeNavigationBar();
  }

  @Override
  public boolean isTab() {
    // Returning false means selecting this item does not switch the visible tab; onSelect does all
    // the work.
    return false;
  }
}
