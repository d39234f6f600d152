/*
 * Describes the movies entry in the main navigation. Its icons and label come from resources, and
 * its shelves come from a HouseMoviesShelvesAdapter built from the activity's context, helper and
 * preferences. Selecting it asks the activity to show this tab and then move focus to it.
 */
package com.google.tv.alf.ui;

import com.google.tv.alf.R;
import com.google.tv.raffaello.navigation.NavigationItem;

/**
 * Movie tab, built on ShelvesTabElement with a movie shelves adapter.
 */
public class MovieTabElement extends ShelvesTabElement implements NavigationItem {
  private static final String TAG = MovieTabElement.class.getSimpleName();
  private final com.google.tv.alf.MainActivity mActivity;

  public MovieTabElement(com.google.tv.alf.MainActivity activity) {
    super(activity);
    mActivity = activity;
  }

  @Override
  protected HouseShelvesAdapter getAdapter() {
    // Builds a new adapter on every call rather than keeping one.
    return new HouseMoviesShelvesAdapter(mActivity.getLeonardoContext().androidContext(),
        mActivity.getHouseHelper(), mActivity.getPreferences());
  }
  @Override
  public int getDefaultIconResource() {
    return R.drawable.icon_movies_default;
  }

  @Override
  public int getFocusedIconResource() {
    return R.drawable.icon_movies_focused;
  }

  @Override
  public int getSelectedIconResource() {
    return R.drawable.icon_movies_selected;
  }

  @Override
  public String getLabel() {
    return mActivity.getString(R.string.button_movies);
  }

  @Override
  public void onSelect() {
    // Switches the activity to this tab first, then moves focus to it.
    mActivity.switchTab(this);
    mActivity.switchFocus(this);
  }

  @Override
  public boolean isTab() {
    // Reports this item as a tab, which the navigation can use to tell it apart from items that
    // are not tabs.
    return true;
  }
}
