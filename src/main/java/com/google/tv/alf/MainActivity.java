/*
 * Hosts the tab screen. onCreate builds a stack of the navigation bar and the focus layer, fills
 * the bar with tabs, search and options, and selects the first tab, whose selection calls
 * switchTab. Exactly one element holds focus at a time, either the bar or the current tab, and
 * every focus change or reticle move ends in updateReticle, which moves or hides the focus frame.
 * Keys go to the focused element first, and each key up goes to the element that got the matching
 * key down.
 */
package com.google.tv.alf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gsf.Gservices;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.LiveTabElement;
import com.google.tv.alf.ui.MovieTabElement;
import com.google.tv.alf.ui.NavigationButtonFactory;
import com.google.tv.alf.ui.OptionsItem;
import com.google.tv.alf.ui.PersonalizationActivity;
import com.google.tv.alf.ui.QuickGuidePreferencesActivity;
import com.google.tv.alf.ui.SearchItem;
import com.google.tv.alf.ui.SeriesTabElement;
import com.google.tv.alf.ui.ShelvesTabElement;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.libraries.leonardo.LeonardoActivity;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.SelectableElement;
import com.google.tv.raffaello.navigation.NavigationAdapter;
import com.google.tv.raffaello.navigation.NavigationBar;
import com.google.tv.raffaello.navigation.NavigationHeader;
import com.google.tv.raffaello.navigation.NavigationItem;

/**
 * Tab screen: a navigation bar on the left with the Live TV, TV shows and Movies tabs, search and
 * options, and the shelves of the selected tab beside it. LEFT from a tab opens the bar, RIGHT
 * from the bar closes it.
 */
public class MainActivity extends LeonardoActivity
    implements SelectableElement.ReticlePositionChangedListener {

  /**
   * Created by getHouseHelper on first use and null until then.
   */
  private HouseApiHelper mHouseHelper;

  private NavigationBar<NavigationItem> mNavigationBar;
  private StackElement mRootElement;
  private FocusLayer mFocusLayer;

  /** Width of the collapsed navigation bar; the tabs start there. */
  private int mCollapsedWidth;

  /**
   * Null until the first switchTab; switchTab keeps at most one tab attached to the scene.
   */
  private ShelvesTabElement mCurrentTab;

  /** Either the navigation bar or the current tab: the element that gets the keys. */
  private SelectableElement mFocusedElement;

  /** The element that got the last key down, so it also gets the matching key up. */
  private SelectableElement mKeyDownElement;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LeonardoContext context = leonardoContext();
    Resources res = getResources();
    leonardo().setBackgroundColor(res.getColor(R.color.main_window_bg));

    // The collapsed width is kept in a field because the tab's offset and width are later derived
    // from it.
    mCollapsedWidth = res.getDimensionPixelSize(R.dimen.left_nav_collapsed_width);
    int expandedWidth = res.getDimensionPixelSize(R.dimen.left_nav_expanded_width);
    int iconSize = res.getDimensionPixelSize(R.dimen.left_nav_icon_size);
    int headerHeight = res.getDimensionPixelSize(R.dimen.title_bar_height);
    // The header's label size is taken in scaled pixels.
    int labelSize = (int) (res.getDimension(R.dimen.navigation_item_text_size)
        / res.getDisplayMetrics().scaledDensity);

    // For example, a 24 px text size at scaled density 1.5 gives labelSize 16; the int cast
    // truncates, so 25 px also gives 16.
    NavigationHeader header = new NavigationHeader(context, this, iconSize, 0, labelSize,
        res.getColor(R.color.tab_text_color_dark_normal), 0, mCollapsedWidth, expandedWidth,
        headerHeight);
    // Buttons are as high as the collapsed bar is wide.
    NavigationButtonFactory buttonFactory = new NavigationButtonFactory(context, iconSize,
        mCollapsedWidth, expandedWidth, mCollapsedWidth);
    // The bar starts as high as the view, and layoutScene updates its height on later resizes.
    mNavigationBar = new NavigationBar<NavigationItem>(context, header, buttonFactory,
        mCollapsedWidth, expandedWidth, leonardo().height());
    // Registered so that selection moves inside the bar redraw the reticle while the bar has
    // focus.
    mNavigationBar.setReticlePositionChangedListener(this);

    mFocusLayer = new AlfFocusLayer(context, R.drawable.reticle_focused,
        res.getDimensionPixelSize(R.dimen.reticle_padding));
    mFocusLayer.setAnimationEnabled(true);

    // Tabs go first, below the bar, which overlaps them when expanded; the reticle is on top.
    mRootElement = new StackElement(context);
    // No tab is added here; switchTab adds each tab with addChildFirst, below the bar and the
    // focus layer.
    mRootElement.addChildLast(mNavigationBar);
    mRootElement.addChildLast(mFocusLayer);
    leonardo().setContentElement(mRootElement);

    NavigationAdapter<NavigationItem> adapter = new NavigationAdapter<NavigationItem>();
    adapter.addTop(new LiveTabElement(this));
    adapter.addTop(new SeriesTabElement(this));
    adapter.addTop(new MovieTabElement(this));
    adapter.addBottom(new SearchItem(this));
    adapter.addBottom(new OptionsItem(this));
    // Setting the adapter gives the bar its items before it is asked to select one.
    mNavigationBar.setAdapter(adapter);

    // Selecting the first tab switches to it and focuses it.
    mNavigationBar.setSelected(0);
  }

  @Override
  protected Leonardo createLeonardo() {
    // The override makes every resize of the view run layoutScene again.
    return new Leonardo(this) {
      @Override
      protected void onResize() {
        layoutScene();
      }
    };
  }

  @Override
  protected void onDestroy() {
    // Lets the current tab release what it loaded; tabs that were switched out earlier were
    // already detached by switchTab.
    if (mCurrentTab != null) {
      mCurrentTab.onDetach();
    }
    super.onDestroy();
  }

  /** Sizes the bar and the current tab to the view. */
  private void layoutScene() {
    // The view may be resized before onCreate has built the scene.
    if (mNavigationBar == null) {
      return;
    }
    mNavigationBar.updateHeight(leonardo().height());
    if (mCurrentTab != null) {
      // The tab fills the view minus the collapsed bar: a 1920 px wide view with a 120 px
      // collapsed bar leaves the tab 1800 px.
      mCurrentTab.updateSize(leonardo().width() - mCollapsedWidth, leonardo().height());
    }
    // The focused element's rect can move with the new size, so the reticle is placed again.
    updateReticle();
  }

  public LeonardoContext getLeonardoContext() {
    return leonardoContext();
  }

  public HouseApiHelper getHouseHelper() {
    // Lazily created and reused; unlike getDataFacade, this has no locking.
    if (mHouseHelper == null) {
      mHouseHelper = new HouseApiHelper(this);
    }
    return mHouseHelper;
  }

  public SimplePreferences getPreferences() {
    return SimplePreferences.instance(this);
  }

  /**
   * Shows the tab in place of the current one; the current tab releases its shelves and the new
   * one loads its own. A focused current tab passes the focus on to the new one.
   */
  public void switchTab(ShelvesTabElement tab) {
    // Choosing the tab already shown does nothing, so its shelves are not reloaded.
    if (tab == mCurrentTab) {
      return;
    }
    ShelvesTabElement oldTab = mCurrentTab;
    if (oldTab != null) {
      // The old tab is detached and removed before the new one is added, so the scene never holds
      // two tabs.
      oldTab.onDetach();
      mRootElement.removeChild(oldTab);
    }
    mCurrentTab = tab;
    // Registered so the new tab's reticle changes reach onReticlePositionChanged.
    tab.setReticlePositionChangedListener(this);
    // The offset places the tab right of the collapsed bar, and the expanded bar overlaps it.
    tab.setElementOffset(mCollapsedWidth, 0);
    tab.updateSize(leonardo().width() - mCollapsedWidth, leonardo().height());
    // addChildFirst puts the tab at the bottom of the stack, beneath the bar and the focus layer.
    mRootElement.addChildFirst(tab);
    tab.onAttach();
    // Focus moves only when the old tab had it; while the bar is focused, as when a tab is picked
    // from the bar, the bar keeps the focus.
    if (oldTab != null && mFocusedElement == oldTab) {
      setFocusedElement(tab);
    }
  }

  /** Gives the focus to the tab, taking it from the navigation bar, which then collapses. */
  public void switchFocus(ShelvesTabElement tab) {
    setFocusedElement(tab);
  }

  /** Collapses the navigation bar by giving the focus back to the current tab. */
  public void closeNavigationBar() {
    setFocusedElement(mCurrentTab);
  }

  private void openNavigationBar() {
    setFocusedElement(mNavigationBar);
  }

  /**
   * The old element is told it lost focus before the new one gains it, so at most one element has
   * focus; element must be non-null whenever it differs from the focused one. The reticle is
   * updated even when the element is unchanged.
   */
  private void setFocusedElement(SelectableElement element) {
    if (element != mFocusedElement) {
      View view = leonardo().view();
      if (mFocusedElement != null) {
        mFocusedElement.onFocusChange(view, false);
      }
      mFocusedElement = element;
      element.onFocusChange(view, true);
    }
    updateReticle();
  }

  @Override
  public void onReticlePositionChanged(SelectableElement element) {
    // Moves in unfocused elements are ignored, so the reticle only follows the focused one.
    if (element == mFocusedElement) {
      updateReticle();
    }
  }

  /** Puts the reticle on the focused element's selection, or hides it when there is none. */
  private void updateReticle() {
    Rect rect = mFocusedElement == null ? null : mFocusedElement.getReticleRect();
    if (rect != null) {
      // The rect is in the element's coordinates.
      rect.offset(mFocusedElement.getOffsetX(), mFocusedElement.getOffsetY());
      // Example: a rect at x 10 inside a tab offset by a 120 px collapsed bar lands at x 130 in
      // the focus layer.
      mFocusLayer.setReticleRect(rect);
      mFocusLayer.setReticleVisible(true);
    } else {
      mFocusLayer.setReticleVisible(false);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (mFocusedElement != null) {
      // Recorded before handling, so the key up reaches this element even when this key moves the
      // focus elsewhere.
      mKeyDownElement = mFocusedElement;
      if (mFocusedElement.onKey(leonardo().view(), keyCode, event)) {
        return true;
      }
      // LEFT and RIGHT move focus between tab and bar only when the focused element returned false
      // for the key.
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mFocusedElement == mCurrentTab) {
        openNavigationBar();
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mFocusedElement == mNavigationBar) {
        closeNavigationBar();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Falls back to the focused element when no key down was recorded.
    SelectableElement target = mKeyDownElement != null ? mKeyDownElement : mFocusedElement;
    // Cleared so a later key up without its own key down does not go to an old element.
    mKeyDownElement = null;
    if (target != null && target.onKey(leonardo().view(), keyCode, event)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true lets the inflated menu be shown.
    getMenuInflater().inflate(R.menu.options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.options_menu_personalization:
        startActivity(new Intent(this, PersonalizationActivity.class));
        return true;
      case R.id.options_menu_quick_guide:
        startActivity(new Intent(this, QuickGuidePreferencesActivity.class));
        return true;
      case R.id.options_menu_play_store_review:
        // A settings key can supply the URI, and the literal default is used when it is not set;
        // ACTION_VIEW leaves the choice of app to the system.
        String playStoreUri = Gservices.getString(getContentResolver(),
            "gtv_alf_play_store_uri", "market://details?id=com.google.tv.alf");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUri)));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
