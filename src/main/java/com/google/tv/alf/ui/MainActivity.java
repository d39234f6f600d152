/*
 * Hosts the tabs of TABS. Selecting a tab records it in mCurrentTab, clears the back stack and
 * installs that tab's top-level fragment; getHouseShelvesAdapter later reads mCurrentTab to pick
 * the matching shelves. Entity pages open from intents or showEntityView in one reused dialog, and
 * dismissing a modified page reloads the folder bypassing the cache. Reload requests arriving by
 * intent or activity result only set the refresh flag. Back and focus handling close the
 * saved-items popup first, then the filter banner popup, before the default behavior.
 */
package com.google.tv.alf.ui;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.google.common.collect.ImmutableList;
import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.ui.widget.FilterBannerElement;
import com.google.tv.alf.ui.widget.SavedItemsHandler;
import com.google.tv.alf.ui.widget.filterbar.AlfFilterBar;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.DexterEmptyFolderAdviceConfigurator;
import com.google.tv.mediabrowser.dexter.DexterFolderElementFactory;
import com.google.tv.mediabrowser.dexter.DexterUiConstants;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.mediabrowser.leonardo.EmptyFolderAdviceConfigurator;
import com.google.tv.mediabrowser.leonardo.FolderElementFactory;
import com.google.tv.mediabrowser.leonardo.FolderPage;
import com.google.tv.mediabrowser.leonardo.FolderViewFragment;
import com.google.tv.mediabrowser.leonardo.TopLevelFragmentType;

import java.util.List;

/**
 * The main screen: the Live TV, Movies and Series tabs of the action bar, each showing its shelves
 * under the filter bar, with the saved-items popup, the info overlay and the entity page dialog.
 */
public class MainActivity extends AbstractMainActivity {

  /**
   * This order is the tab order, and indexOf on it gives the tab index used for mNewTabIndex.
   */
  private static final ImmutableList<TopLevelFragmentType> TABS = ImmutableList.of(
      DexterUiConstants.LIVE_TV, DexterUiConstants.MOVIES_ON_DEMAND, DexterUiConstants.SERIES);

  private final FolderElementFactory mFolderElementFactory = new DexterFolderElementFactory();
  private final EmptyFolderAdviceConfigurator mEmptyAdviceConfigurator =
      new DexterEmptyFolderAdviceConfigurator();

  private AlfFilterBar mFilterBar;
  private FilterBannerElement mFilterBannerElement;
  /**
   * Non-null only while a dialog exists. It is reset on dismiss, so the next showEntityView builds
   * a fresh dialog.
   */
  private EntityPageDialog mEntityPageDialog;
  /**
   * Null when the overlay was never added or has been hidden.
   */
  private View mInfoOverlay;

  /** The selected tab. */
  private TopLevelFragmentType mCurrentTab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, R.layout.leonardo_main_view, -1);

    // The views below are looked up only after the superclass call has set up the layout.
    mFilterBar = (AlfFilterBar) findViewById(R.id.filterbar);
    // Created before tabs and intents are handled, because popup focus and back handling query it.
    mSavedItemsHandler = new SavedItemsHandler(this);
    mSavedItemsHandler.initialize();

    // The info overlay stays until the first key press, once.
    if (!SimplePreferences.instance(this).getInfoOverlayHidden()) {
      ViewGroup mainView = (ViewGroup) mMainView;
      // Inflated without attaching, so the root's layout params apply, then added explicitly on
      // top of the main view.
      mInfoOverlay = getLayoutInflater().inflate(R.layout.main_info_overlay, mainView, false);
      mainView.addView(mInfoOverlay);
    }

    // Tabs come before the intent, so an entity page from the launch intent opens over an
    // installed tab.
    addActionBarTabs();
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent, so later getIntent calls see the newest one.
    setIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    // Sent by an entity page whose saves or ratings changed the shelves.
    if (intent.getBooleanExtra(REQUEST_RELOAD, false)) {
      setNeedsRefresh(true);
    }
    if (UriHelper.isEntityPageIntent(intent.getData())) {
      showEntityView(intent.getData(), null, intent);
    }
  }

  private void addActionBarTabs() {
    ActionBar actionBar = getActionBar();
    // Tab navigation must be set before tabs are added.
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    ImmutableList<TopLevelFragmentType> tabs = getActionBarTabs();
    String defaultTabName = getDefaultTabName(tabs);
    for (final TopLevelFragmentType tabType : tabs) {
      ActionBar.Tab tab = actionBar.newTab()
          .setText(tabType.getStringResId())
          .setIcon(tabType.getDrawableResId())
          .setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
              // Recorded first, so code that reads mCurrentTab while the new fragment loads sees
              // this tab.
              mCurrentTab = tabType;
              // A tab opens at its top-level folder.
              getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
              ft.replace(R.id.content_fragment, getTopLevelFragment(tabType));
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
              // Returns to the tab's top-level folder without replacing its fragment.
              getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
          });
      // Only the default tab is added as selected, so only it is shown first.
      actionBar.addTab(tab, tabType.getName().equals(defaultTabName));
    }
    // Live TV opens first while the paired devices are not known yet; if they turn out not to
    // support it, onPairedDeviceCapabilitiesChanged moves on to this tab.
    mNewTabIndex = areCapabilitiesKnown() ? -1 : tabs.indexOf(DexterUiConstants.MOVIES_ON_DEMAND);
  }

  @Override
  public ImmutableList<TopLevelFragmentType> getActionBarTabs() {
    return TABS;
  }

  /**
   * Returns the first tab, passing over Live TV when the paired devices are known not to support
   * it.
   */
  @Override
  public String getDefaultTabName(List<TopLevelFragmentType> tabItems) {
    // For example, known capabilities without live TV skip LIVE_TV and return the Movies tab's
    // name. Unknown capabilities return Live TV. The result is null only for an empty list or a
    // lone unsupported Live TV.
    boolean liveTvUnsupported = areCapabilitiesKnown() && !isLiveTvSupported();
    for (TopLevelFragmentType tab : tabItems) {
      if (!(liveTvUnsupported && tab == DexterUiConstants.LIVE_TV)) {
        return tab.getName();
      }
    }
    return null;
  }

  @Override
  public FolderElementFactory getFolderElementFactory() {
    return mFolderElementFactory;
  }

  @Override
  public EmptyFolderAdviceConfigurator getEmptyAdviceConfigurator() {
    return mEmptyAdviceConfigurator;
  }

  /** Returns the House shelves of the selected tab. */
  @Override
  protected HouseShelvesAdapter getHouseShelvesAdapter(HouseApiHelper houseApiHelper) {
    SimplePreferences preferences = SimplePreferences.instance(this);
    // Before any tab is selected mCurrentTab is null, so the live TV adapter is returned.
    if (mCurrentTab == DexterUiConstants.MOVIES_ON_DEMAND) {
      return new HouseMoviesShelvesAdapter(this, houseApiHelper, preferences);
    } else if (mCurrentTab == DexterUiConstants.SERIES) {
      return new HouseShowsShelvesAdapter(this, houseApiHelper, preferences);
    }
    return new HouseLiveTVShelvesAdapter(this, houseApiHelper, preferences);
  }

  /**
   * The saved shelves' "add more" items are commands: their URI (local://saved/<type>/more) is a
   * local command, not an entity page.
   */
  @Override
  protected void onMediaElementSelect(MediaElement mediaElement, MediaFolder parentMediaFolder,
      boolean openFromShelf, String sortOrder, boolean play, int keyCode) {
    // Commands go to invokeLocalCommand and never open an entity page.
    if (mediaElement.isCommand()) {
      invokeLocalCommand(mediaElement.getUri());
    } else {
      super.onMediaElementSelect(
          mediaElement, parentMediaFolder, openFromShelf, sortOrder, play, keyCode);
    }
  }

  public AlfFilterBar getFilterBar() {
    return mFilterBar;
  }

  public void setFilterBarVisible(boolean visible) {
    // GONE rather than INVISIBLE, so the bar gives up its layout space.
    mFilterBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public FilterBannerElement getFilterBannerElement() {
    return mFilterBannerElement;
  }

  /** Builds the Leonardo banner showing the filters of the filter bar. */
  public void createFilterBannerElement() {
    mFilterBannerElement = new FilterBannerElement(leonardoContext(), this);
  }

  public SavedItemsHandler getSavedItemsHandler() {
    return mSavedItemsHandler;
  }

  /**
   * Shows the entity page of {@code entityUri} in a full-screen dialog over the shelves; while it
   * is open, further entities are added to its history.
   */
  public void showEntityView(Uri entityUri, MediaElement element) {
    showEntityView(entityUri, element, null);
  }

  private void showEntityView(Uri entityUri, MediaElement element, Intent intent) {
    // A dialog that is already open is reused, so the new entity joins its history instead of
    // opening a second dialog.
    if (mEntityPageDialog == null) {
      final EntityPageDialog dialog = new EntityPageDialog(this, null,
          new EntityPageView.BackAction() {
            @Override
            public void onBack(EntityType type) {
              // Dismissing triggers the dismiss listener, which clears the field and refreshes if
              // needed.
              mEntityPageDialog.dismiss();
            }
          });
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
          // Cleared before refreshing, so any later call builds a new dialog.
          mEntityPageDialog = null;
          // Saves and ratings made on the entity page change the shelves.
          if (dialog.getModified()) {
            setNeedsRefresh(false);
            // ALWAYS_QUERY skips the cache, so the reloaded shelves reflect the changes made on
            // the page.
            reloadCurrentFolderView(false, CacheStrategy.ALWAYS_QUERY);
          }
        }
      });
      mEntityPageDialog = dialog;
    }
    mEntityPageDialog.showEntityUri(entityUri, element, intent);
  }

  public void setFolderBrightness(float brightness) {
    // Only a folder view fragment with a loaded page is dimmed. Otherwise the call does nothing.
    if (mCurrentFragment instanceof FolderViewFragment) {
      FolderPage folderPage = ((FolderViewFragment) mCurrentFragment).getFolderPage();
      if (folderPage != null) {
        folderPage.setBrightness(brightness);
      }
    }
  }

  /**
   * Hides the info overlay for good.
   */
  public void hideInfoOverlay() {
    // The null check makes repeated calls harmless. The stored preference keeps the overlay from
    // being added in onCreate on later launches.
    if (mInfoOverlay != null) {
      mInfoOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      mInfoOverlay.setVisibility(View.GONE);
      mInfoOverlay = null;
      SimplePreferences.instance(this).setInfoOverlayHidden(true);
    }
  }

  @Override
  protected boolean hasPopupFocus() {
    // While either popup is showing it holds focus.
    return mSavedItemsHandler.isDisplayed()
        || (mFilterBannerElement != null && mFilterBannerElement.isPopupVisible());
  }

  /**
   * Focus going back to the shelves closes the saved-items popup.
   */
  @Override
  public void focusOnLeonardo() {
    if (mSavedItemsHandler.isDisplayed()) {
      mSavedItemsHandler.hideSavedItemsPopup();
      // Focus returns to the content fragment, so key presses reach the shelves again.
      findViewById(R.id.content_fragment).requestFocus();
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes the saved-items popup first, then the filter banner popup. Only with neither
    // showing does it leave through the superclass.
    if (mSavedItemsHandler.isDisplayed()) {
      focusOnLeonardo();
    } else if (mFilterBannerElement != null && mFilterBannerElement.isPopupVisible()) {
      mFilterBannerElement.hidePopup();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The source picker changed the subscriptions, or an entity page changed saves or ratings.
    if (resultCode == SourcePickerActivity.RESULT_SOURCE_CHANGED
        || (data != null && data.getBooleanExtra(REQUEST_RELOAD, false))) {
      setNeedsRefresh(true);
    }
  }
}
