package com.google.tv.alf.ui;

import com.google.tv.alf.MainActivity;
import com.google.tv.alf.R;
import com.google.tv.raffaello.navigation.NavigationItem;

/**
 * Navigation {@link NavigationItem} that displays the menu panel
 */
public class OptionsItem implements NavigationItem {

  /** Reference to the containing activity */
  private final MainActivity mActivity;

  /**
   * Constructs a {@link OptionsItem}
   */
  public OptionsItem(MainActivity activity) {
    mActivity = activity;
  }

  /** {@inheritDoc} */
  @Override
  public int getDefaultIconResource() {
    return R.drawable.icon_settings_default;
  }

  /** {@inheritDoc} */
  @Override
  public int getFocusedIconResource() {
    return R.drawable.icon_settings_focused;
  }

  /** {@inheritDoc} */
  @Override
  public int getSelectedIconResource() {
    return R.drawable.icon_settings_selected;
  }

  /** {@inheritDoc} */
  @Override
  public String getLabel() {
    // Resolved on each call, so the label follows the activity's current resources.
    return mActivity.getString(R.string.button_options);
  }

  /** {@inheritDoc} */
  @Override
  public void onSelect() {
    // Open the options menu and hide the navigation bar
    mActivity.openOptionsMenu();
    mActivity.closeNavigationBar();
  }

  @Override
  public boolean isTab() {
    return false;
  }
}
