/*
 * Navigation-bar tab for TV shows. It supplies the tab's icons and label, and its shelves adapter
 * lists shows from the activity's house helper and preferences. Selecting it switches both the
 * visible tab and the focus to itself.
 */
package com.google.tv.alf.ui;

import com.google.tv.alf.MainActivity;
import com.google.tv.alf.R;
import com.google.tv.raffaello.navigation.NavigationItem;

/**
 * A {@link NavigationItem} that shows series tab.
 */
public class SeriesTabElement extends ShelvesTabElement implements NavigationItem {
  private static final String TAG = SeriesTabElement.class.getSimpleName();

  private final MainActivity mActivity;

  public SeriesTabElement(MainActivity activity) {
    super(activity);

    mActivity = activity;
  }

  @Override
  protected HouseShelvesAdapter getAdapter() {
    return new HouseShowsShelvesAdapter(
        mActivity.getLeonardoContext().androidContext(),
        mActivity.getHouseHelper(),
        mActivity.getPreferences());
  }

  @Override
  public int getDefaultIconResource() {
    return R.drawable.icon_tv_shows_default;
  }

  @Override
  public int getFocusedIconResource() {
    return R.drawable.icon_tv_shows_focused;
  }

  @Override
  public int getSelectedIconResource() {
    return R.drawable.icon_tv_shows_selected;
  }

  @Override
  public String getLabel() {
    return mActivity.getString(R.string.button_series);
  }

  @Override
  public void onSelect() {
    // The tab is switched before focus moves, so focus lands on the content that is now showing.
    mActivity.switchTab(this);
    mActivity.switchFocus(this);
  }

  @Override
  public boolean isTab() {
    // Returning true marks this item as a real tab, unlike action items such as search.
    return true;
  }
}
