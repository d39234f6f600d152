/*
 * Runs the mini guide screen as an AbstractMainActivity with a single live shelves tab, filtered
 * to what is on now. onCreate installs the tab's fragment and may first open the account choice
 * screen. Coloured-key categories route to the full application, the TV's guide or DVR screen, or
 * the preferences screen, whose result can force a shelf reload. The info overlay is added on
 * request and, once hidden, stays hidden across launches through a stored preference.
 */
package com.google.tv.mediabrowser.dexter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.google.common.collect.ImmutableList;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.HouseLiveTVShelvesAdapter;
import com.google.tv.alf.ui.HouseShelvesAdapter;
import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.PersonalizationMiniAlfActivity;
import com.google.tv.alf.ui.QuickGuidePreferencesActivity;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.mediabrowser.leonardo.EmptyFolderAdviceConfigurator;
import com.google.tv.mediabrowser.leonardo.FolderElementFactory;
import com.google.tv.mediabrowser.leonardo.TopLevelFragmentType;
import com.google.tv.mediadevices.TvUriUtils;
import com.google.tv.raffaello.FolderLayout;

import java.util.List;

/**
 * The mini main screen opened by the guide button (through {@link SurfActivity}): a carousel of
 * categories over the live shelves, with an info overlay until the user first moves.
 */
public class SurfUiActivity extends AbstractMainActivity {

  /**
   * Request code that onActivityResult matches to recognise the preferences screen's result.
   */
  private static final int QUICK_GUIDE_PREFERENCES_REQUEST = 4;

  /** The only tab: the live shelves, laid out as the mini carousel. */
  private static final TopLevelFragmentType LIVE_SHELVES = new TopLevelFragmentType("Live",
      UriHelper.buildDataUri("dexter", "live_folder"), R.drawable.live_tv_tab,
      R.string.button_live_tv, FolderLayout.SHELF);

  /**
   * One factory and one configurator per activity, handed out by the getters below.
   */
  private final FolderElementFactory mFolderElementFactory = new DexterFolderElementFactory();
  private final EmptyFolderAdviceConfigurator mEmptyAdviceConfigurator =
      new DexterEmptyFolderAdviceConfigurator();

  /** The shelves element currently shown; it registers itself when it lays out its categories. */
  private MiniAlfFolderShelvesElement mFolderElement;

  private View mInfoOverlay;

  /**
   * Starts the traditional guide instead of this screen when the user chose that for the guide
   * button.
   *
   * @return true if the traditional guide was started.
   */
  public static boolean redirectToTraditionalGuideIfNecessary(Activity activity,
      SimplePreferences preferences) {
    // Any other behaviour returns false and leaves the caller to show this screen.
    if (preferences.getGuideButtonBehavior() == Preferences.GuideButtonBehavior.TRADITIONAL) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, TvUriUtils.GUIDE_URI));
      return true;
    }
    return false;
  }

  /**
   * Leaves the mini screen for the TV's own "guide" or "dvr" screen.
   */
  public static void launchTv(AbstractMainActivity activity, String screen) {
    // Any screen name other than "dvr" opens the guide, so "guide" and unknown names behave the
    // same.
    Uri uri = "dvr".equals(screen) ? TvUriUtils.DVR_URI : TvUriUtils.GUIDE_URI;
    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    // Finishing closes the mini screen once the TV screen has been started.
    activity.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, R.layout.tv_surf,
        getResources().getColor(R.color.mini_alf_background_color));

    // The choice screen is started on top without returning, so this screen still finishes its own
    // setup beneath it.
    if (!SimplePreferences.instance(this).isAccountChoiceMade()) {
      startActivity(new Intent(this, PersonalizationMiniAlfActivity.class));
    }

    // A re-created activity gets its fragment back from the fragment manager.
    if (savedInstanceState == null) {
      // The first tab is the only one, LIVE_SHELVES.
      getFragmentManager().beginTransaction()
          .replace(R.id.content_fragment, getTopLevelFragment(getActionBarTabs().get(0)))
          .commit();
    }
  }

  @Override
  public ImmutableList<TopLevelFragmentType> getActionBarTabs() {
    return ImmutableList.of(LIVE_SHELVES);
  }

  @Override
  public String getDefaultTabName(List<TopLevelFragmentType> tabItems) {
    // Always takes the first tab, so with the single tab the default name is "Live".
    return tabItems.get(0).getName();
  }

  @Override
  public FolderElementFactory getFolderElementFactory() {
    return mFolderElementFactory;
  }

  @Override
  public EmptyFolderAdviceConfigurator getEmptyAdviceConfigurator() {
    return mEmptyAdviceConfigurator;
  }

  @Override
  protected HouseShelvesAdapter getHouseShelvesAdapter(HouseApiHelper houseApiHelper) {
    return new HouseLiveTVShelvesAdapter(this, houseApiHelper, SimplePreferences.instance(this));
  }

  public void setFolderElement(MiniAlfFolderShelvesElement folderElement) {
    mFolderElement = folderElement;
  }

  /** The mini screen shows what is on now. */
  public DexterConstants.TimeFilterValue getTimeFilter() {
    return DexterConstants.TimeFilterValue.NOW;
  }

  /**
   * Shows the info overlay over the shelves, unless it is already shown or the user has already
   * dismissed it once.
   */
  public void addInfoOverlay() {
    // Both checks keep the overlay from being added twice: mInfoOverlay is non-null while it is
    // shown, and the preference is set once it has been hidden.
    if (mInfoOverlay == null && !SimplePreferences.instance(this).getMiniAlfInfoOverlayHidden()) {
      ViewGroup mainView = (ViewGroup) mMainView;
      // Inflates with mainView supplying the layout parameters but without attaching, then adds
      // the view explicitly as the last child so it draws over the shelves.
      mInfoOverlay = getLayoutInflater().inflate(R.layout.main_info_overlay, mainView, false);
      mainView.addView(mInfoOverlay);
      mInfoOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }
  }

  /**
   * Hides the info overlay for good.
   */
  public void hideInfoOverlay() {
    if (mInfoOverlay != null) {
      mInfoOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      mInfoOverlay.setVisibility(View.GONE);
      // Clearing the field makes later hide calls do nothing, and the stored preference blocks
      // later addInfoOverlay calls.
      mInfoOverlay = null;
      SimplePreferences.instance(this).setMiniAlfInfoOverlayHidden(true);
    }
  }

  /**
   * Runs the action of a carousel category that stands for a coloured key.
   */
  @Override
  public void onSelectCategory(int keyCode) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_PROG_RED:
        // The full application.
        startActivity(new Intent(this, MainActivity.class));
        // The mini screen closes once the full application has been started.
        finish();
        break;
      case KeyEvent.KEYCODE_PROG_BLUE:
        launchTv(this, "dvr");
        break;
      case KeyEvent.KEYCODE_PROG_YELLOW:
        launchTv(this, "guide");
        break;
      case KeyEvent.KEYCODE_PROG_GREEN:
        // The settings of this screen.
        startActivityForResult(new Intent(this, QuickGuidePreferencesActivity.class),
            QUICK_GUIDE_PREFERENCES_REQUEST);
        break;
      // Categories for any other key have no action here.
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The recent channels were cleared or their tracking switched: reload the shelves.
    if (requestCode == QUICK_GUIDE_PREFERENCES_REQUEST && resultCode == RESULT_FIRST_USER) {
      // Reloads the current folder view with CacheStrategy.ALWAYS_QUERY; any other result code,
      // such as RESULT_CANCELED when the user backs out, leaves the shelves as they are.
      reloadCurrentFolderView(true, CacheStrategy.ALWAYS_QUERY);
    }
  }
}
