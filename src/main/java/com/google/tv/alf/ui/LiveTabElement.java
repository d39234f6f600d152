/*
 * A navigation tab for live TV. It builds its shelves adapter from the activity's Android context,
 * house helper and preferences, takes its icons and label from resources, and on selection asks
 * the activity to switch to this tab and move focus to it.
 */
package com.google.tv.alf.ui;

import com.google.tv.alf.MainActivity;
import com.google.tv.alf.R;
import com.google.tv.raffaello.navigation.NavigationItem;

/**
 * Live TV Navigation item
 */
public class LiveTabElement extends ShelvesTabElement implements NavigationItem {

  private static final String TAG = SeriesTabElement.class.getSimpleName();
  private final MainActivity mActivity;

  public LiveTabElement(MainActivity context) {
    super(context);
    // Kept as MainActivity for the accessors that getAdapter, getLabel and onSelect need.
    mActivity = context;
  }

  @Override
  protected HouseShelvesAdapter getAdapter() {
    // Builds a new adapter on each call.
    return new HouseLiveTVShelvesAdapter(mActivity.getLeonardoContext().androidContext(),
        mActivity.getHouseHelper(), mActivity.getPreferences());
  }

  @Override
  public int getDefaultIconResource() {
    return R.drawable.icon_live_tv_default;
  }

  @Override
  public int getFocusedIconResource() {
    return R.drawable.icon_live_tv_focused;
  }

  @Override
  public int getSelectedIconResource() {
    return R.drawable.icon_live_tv_selected;
  }

  @Override
  public String getLabel() {
    return mActivity.getString(R.string.button_live_tv);
  }

  @Override
  public void onSelect() {
    mActivity.switchTab(this);
    mActivity.switchFocus(this);
  }

  @Override
  public boolean isTab() {
    // Always true, so this item counts as a tab.
    return true;
  }

}
