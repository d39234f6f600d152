/*
 * Shows a dialog listing the ways to watch one media entity, split into four tabs (on now, on
 * soon, rent, buy), and launches the option the user picks. The data and the views can be ready in
 * either order: setMediaEntity stores the title, year, ratings and cover art and sets
 * mIsDataLoaded, while onCreateView inflates and finds the views. Both then call resetDataIfReady,
 * which builds the PlaybackOptionsAdapter only once both steps have happened. Tab clicks and
 * left/right D-pad keys go through changeTab, which restyles the old and new tab labels and then
 * asks the adapter to show the new tab. Picking a row logs the choice, records a view through
 * ChuckLogging, starts the option's view intent and dismisses the dialog.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.PlaybackOptionsAdapter.TabType;
import com.google.tv.alf.ui.widget.CoverArt;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.MediaEntity;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.dexter.ChuckLogging;
import com.google.tv.raffaello.util.Clock;
import com.google.tv.raffaello.util.TextUtil;
import com.google.tv.tvsearch.proto.Chuck;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;

import java.util.concurrent.TimeUnit;

/**
 * Displays {@link Availability} list for an {@link MediaEntity}. The user can pick from these
 * options and start viewing the media associated with this availability.
 */
public class PlaybackOptionsDialogFragment extends DialogFragment
    implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {
  private static final String TAG = LogUtil.logTagFor(PlaybackOptionsDialogFragment.class);

  /**
   * Only setMediaEntity sets this to true. resetDataIfReady checks it so that it never builds the
   * adapter before an entity exists.
   */
  private boolean mIsDataLoaded = false; // Denote whether setMediaEntity() is called.

  private TextView mOnNowTab;
  private TextView mOnSoonTab;
  private TextView mRentTab;
  private TextView mBuyTab;
  /**
   * These tab backgrounds, colors and empty-list texts are static, so all instances share them.
   * createTabs reloads them from resources each time a view is created, and initializeTabs,
   * selectTab and deselectTab read them.
   */
  private static Drawable sLeftTabOn;
  private static Drawable sMiddleTabOn;
  private static Drawable sRightTabOn;
  private static Drawable sLeftTabOff;
  private static Drawable sMiddleTabOff;
  private static Drawable sRightTabOff;
  private static int sSelectedTabColor;
  private static int sDeselectedTabColor;
  private static int sDeselectedEmptyTabColor;

  // Text when certain query returns no sources.
  private static String sNoOnNowSources;
  private static String sNoOnSoonSources;
  private static String sNoRentSources;
  private static String sNoBuySources;

  private ListView mOptionsList;
  private View mProgressBarContainer;
  private TextView mEmptyView;

  private PlaybackOptionsAdapter mAdapter;
  /**
   * onDestroyView closes this cursor if it is set and still open.
   */
  Cursor mCursor;
  private String mTitle;
  /**
   * This is null unless the entity is a MovieEntity, and createHeaderView then shows the title
   * without a year.
   */
  private Integer mYear;
  /**
   * Both ratings are copied from the entity in setMediaEntity and passed unchanged into the
   * playback log; either may be null.
   */
  private Double mPredictedRating;
  private Double mPredictedRatingConfidence;
  private MediaEntityWithAvailabilities mMediaEntity;
  private Drawable mCoverArtDrawable;
  /**
   * This is obtained in onAttach, so onItemClick relies on the fragment having been attached.
   */
  private ChuckLogging mChuckLogging;

  // Watch type logged for each availability type. The watch type for all live TV items is
  // logged as live.
  static final ImmutableMap<Availability.Type, String> WATCH_TYPES =
      new ImmutableMap.Builder<Availability.Type, String>()
      .put(Availability.Type.DVR, "live")
      .put(Availability.Type.LIVE_NOW, "live")
      .put(Availability.Type.LIVE_SOON, "live")
      .put(Availability.Type.ON_DEMAND_FREE, "on_demand_free")
      .put(Availability.Type.ON_DEMAND_BUY, "on_demand_buy")
      .put(Availability.Type.ON_DEMAND_RENT, "on_demand_rent")
      .build();

  public PlaybackOptionsDialogFragment() {
    // The default title bar is hidden because createHeaderView fills a title view inside the
    // inflated layout. Theme 0 leaves the default dialog theme for this style.
    setStyle(STYLE_NO_TITLE, 0);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final SimplePreferences preferences = SimplePreferences.instance(activity);
    mChuckLogging = ChuckLogging.instance(activity, preferences);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Set up the dialog window
    Dialog dialog = getDialog();
    // getDialog returns null when the fragment is not being shown as a dialog, and the window
    // setup is then skipped.
    if (null != dialog) {
      dialog.setCanceledOnTouchOutside(true);

      // Dim behind the dialog and size the window from dimension resources.
      Window window = dialog.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      WindowManager.LayoutParams params = window.getAttributes();
      // Dimension resources are read as float pixels and truncated to int for the window size.
      params.width = (int) getResources().getDimension(
          R.dimen.playback_options_window_width);
      params.height = (int) getResources().getDimension(
          R.dimen.playback_options_window_height);
      window.setAttributes(params);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.playback_options, null);
    // With a key listener on the root view, D-pad left/right can change tabs even when the list
    // does not have focus.
    view.setOnKeyListener(this);

    mOptionsList = (ListView) view.findViewById(R.id.playback_options_list);
    mProgressBarContainer = view.findViewById(R.id.progress_container);
    mEmptyView = (TextView) view.findViewById(R.id.empty_view);
    TextUtil.setTextViewFont(getActivity(), R.string.alf_spacious_font_light_weight, mEmptyView);

    // The tabs and mEmptyView must exist before resetDataIfReady runs, because initializeTabs and
    // selectTab restyle them.
    createTabs(view);
    createHeaderView(view);

    // If setMediaEntity has already run, this fills the list now; otherwise setMediaEntity fills
    // it later.
    resetDataIfReady();

    return view;
  }

  /**
   * Finds the four tab labels, makes this fragment their click listener, sets their font, and
   * loads the shared drawables, colors and empty-list texts that tab styling uses.
   */
  private void createTabs(View v) {
    // Tabs.
    mOnNowTab = (TextView) v.findViewById(R.id.playback_options_tab_on_now);
    mOnSoonTab = (TextView) v.findViewById(R.id.playback_options_tab_on_soon);
    mRentTab = (TextView) v.findViewById(R.id.playback_options_tab_rent);
    mBuyTab = (TextView) v.findViewById(R.id.playback_options_tab_buy);

    // Tabs listeners.
    mOnNowTab.setOnClickListener(this);
    mOnSoonTab.setOnClickListener(this);
    mRentTab.setOnClickListener(this);
    mBuyTab.setOnClickListener(this);

    // Set the font.
    TextUtil.setTextViewFont(getActivity(), R.string.alf_spacious_font_medium_weight, mOnNowTab,
        mOnSoonTab, mRentTab, mBuyTab);

    // Get tab background images and text colors.
    final Resources res = getResources();
    sLeftTabOn = res.getDrawable(R.drawable.tab_on_left);
    sMiddleTabOn = res.getDrawable(R.drawable.tab_on_middle);
    sRightTabOn = res.getDrawable(R.drawable.tab_on_right);
    sLeftTabOff = res.getDrawable(R.drawable.tab_off_left);
    sMiddleTabOff = res.getDrawable(R.drawable.tab_off_middle);
    sRightTabOff = res.getDrawable(R.drawable.tab_off_right);

    sSelectedTabColor = res.getColor(R.color.playback_options_tab_selected);
    sDeselectedTabColor = res.getColor(R.color.playback_options_tab_deselected);
    sDeselectedEmptyTabColor = res.getColor(R.color.playback_options_tab_deselected_empty);

    // Text when certain tab returns no sources.
    sNoOnNowSources = res.getString(R.string.no_on_now_sources);
    sNoOnSoonSources = res.getString(R.string.no_on_soon_sources);
    sNoRentSources = res.getString(R.string.no_rent_sources);
    sNoBuySources = res.getString(R.string.no_buy_sources);
  }

  private void resetDataIfReady() {
    // This needs both data and an attached activity. It returns quietly otherwise, so both
    // setMediaEntity and onCreateView can call it in either order.
    if (!mIsDataLoaded || getActivity() == null) return;
    // The header is rebuilt here because setMediaEntity may run after onCreateView has already
    // built a header with no title.
    if (getView() != null) {
      createHeaderView(getView());
    }
    // These checks fail if the data is ready and the activity is attached but onCreateView has not
    // yet found the views.
    Preconditions.checkState(mOptionsList != null,
        "Options list not initialized after activity is created.");
    Preconditions.checkState(mProgressBarContainer != null,
        "Progress bar not initialized after activity is created.");

    // Create the adapter from the activity and the system clock.
    mAdapter = new PlaybackOptionsAdapter(getActivity(), Clock.SYSTEM);
    mAdapter.setMediaEntity(mMediaEntity);

    // The adapter chooses the initial tab from the entity's availabilities.
    initializeTabs(mAdapter.getActiveTabType());

    mOptionsList.setOnItemClickListener(this);
    mOptionsList.setOnKeyListener(this);
    mOptionsList.setAdapter(mAdapter);
    // When the active tab has no rows, the list shows mEmptyView, whose text selectTab has set for
    // that tab.
    mOptionsList.setEmptyView(mEmptyView);

    // The progress container is hidden and the list is shown only once the adapter is in place.
    mProgressBarContainer.setVisibility(View.GONE);
    mOptionsList.setVisibility(View.VISIBLE);

    initFocus();
  }

  /**
   * Greys out the labels of tabs that have no availabilities, logs the starting tab as not
   * user-initiated, and highlights it. Tabs that have data keep the text color from the layout
   * until the user moves between tabs.
   */
  private void initializeTabs(TabType initialTabType) {
    // Set color of tabs that have no data.
    if (mAdapter.isEmpty(TabType.ON_NOW)) {
      mOnNowTab.setTextColor(sDeselectedEmptyTabColor);
    }
    if (mAdapter.isEmpty(TabType.ON_SOON)) {
      mOnSoonTab.setTextColor(sDeselectedEmptyTabColor);
    }
    if (mAdapter.isEmpty(TabType.RENT)) {
      mRentTab.setTextColor(sDeselectedEmptyTabColor);
    }
    if (mAdapter.isEmpty(TabType.BUY)) {
      mBuyTab.setTextColor(sDeselectedEmptyTabColor);
    }

    final TabType initialTab = mAdapter.getActiveTabType();

    // Logging.
    EventLogger.getInstance().logPlaybackDialogTab(
        getActivity(), initialTab.name(), false /* isUserInitiated */);

    selectTab(initialTab);
  }

  @Override
  public void onStart() {
    super.onStart();
    // This runs on every start, so focus returns to the first row whenever the dialog becomes
    // visible again.
    initFocus();
  }

  public void initFocus() {
    // Set the focus to the first item in the list.
    if (null != mOptionsList && mOptionsList.isEnabled()) {
      mOptionsList.requestFocus();
      // When the list has no rows, it only takes focus. Otherwise row 0 is selected and placed the
      // top-offset dimension in pixels below the list's top edge.
      if (0 < mOptionsList.getCount()) {
        int padding = getResources().getDimensionPixelSize(R.dimen.playback_option_list_top_offset);
        mOptionsList.setSelectionFromTop(0, padding);
      }
    }
  }

  /**
   * Create the view containing the movie title.
   */
  void createHeaderView(View parent) {
    Preconditions.checkNotNull(parent, "parent view");

    // Until setMediaEntity supplies a title, the header is left as it was inflated, and the cover
    // art keeps its layout state.
    if (null == mTitle) {
      return;
    }

    final String titleText;
    // Only movies carry a year. For example, a movie with year 1999 is shown through the title
    // format resource with the title and 1999, while an episode shows only its title.
    if (null == mYear) {
      titleText = mTitle;
    } else {
      titleText = getResources().getString(R.string.entity_page_title_format, mTitle, mYear);
    }

    final TextView titleView = (TextView) parent.findViewById(R.id.title);
    titleView.setText(titleText);
    TextUtil.setTextViewFont(getActivity(), R.string.alf_spacious_font_light_weight, titleView);

    final ImageView coverArtView = (ImageView) parent.findViewById(R.id.playback_cover_art);
    // Without cover art, the image view is set to GONE so it takes no space in the header.
    if (mCoverArtDrawable != null) {
      coverArtView.setImageDrawable(mCoverArtDrawable);
      coverArtView.setVisibility(View.VISIBLE);
    } else {
      coverArtView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    if (null != mCursor && !mCursor.isClosed()) {
      mCursor.close();
    }
    super.onDestroyView();
  }

  /**
   * Sets the media data for this dialog fragment.
   *
   * @param mediaEntity The media entity whose availabilities are shown.
   * @param coverArt The cover art shown in the header.
   */
  void setMediaEntity(final MediaEntityWithAvailabilities mediaEntity, CoverArt coverArt) {
    // Both mediaEntity and coverArt are dereferenced here, so neither may be null. This method may
    // run before or after the view exists.
    this.mMediaEntity = mediaEntity;
    mIsDataLoaded = true;
    mTitle = mediaEntity.getTitle();
    // An episode whose title is null or empty falls back to its series title, and other entity
    // types keep the empty title.
    if ((null == mTitle || 0 == mTitle.length())
        && mediaEntity instanceof EpisodeEntity) {
      mTitle = ((EpisodeEntity) mediaEntity).getSeriesTitle();
    }

    if (mediaEntity instanceof MovieEntity) {
      mYear = ((MovieEntity)mediaEntity).getYear();
    } else {
      mYear = null;
    }

    mPredictedRating = mediaEntity.getPredictedRating();
    mPredictedRatingConfidence = mediaEntity.getPredictedRatingConfidence();
    // Keeps the drawable returned by getDrawableCopy, and createHeaderView shows it.
    mCoverArtDrawable = coverArt.getDrawableCopy();

    // If the view already exists, this rebuilds the header, the tabs and the list at once.
    resetDataIfReady();
  }

  public MediaEntityWithAvailabilities getMediaEntity() {
    return mMediaEntity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position is looked up in the adapter's rows for the tab it is currently showing.
    Availability availability = mAdapter.getItem(position);
    startPlayback(getActivity(), mChuckLogging, mMediaEntity, availability,
        mPredictedRating, mPredictedRatingConfidence);
    // The dialog is dismissed after startPlayback even when no activity was found for the intent,
    // since startPlayback handles that case with a toast.
    dismiss();
  }

  /**
   * Cannot hijack shortcut keys. Search, input events and menu key need to still work globally
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only key-down events are handled, and true is returned only when the key moved to another
    // tab. Every other key returns false and passes on to the rest of the system.
    return (event.getAction() == KeyEvent.ACTION_DOWN) ? changeTabIfNecessary(keyCode) : false;
  }

  @Override
  public void onClick(View v) {
    // Compares the clicked view with each tab label by reference and switches to the matching tab.
    if (v == mOnNowTab) {
      changeTab(TabType.ON_NOW);
    } else if (v == mOnSoonTab) {
      changeTab(TabType.ON_SOON);
    } else if (v == mRentTab) {
      changeTab(TabType.RENT);
    } else if (v == mBuyTab) {
      changeTab(TabType.BUY);
    }
  }

  /**
   * D-pad left and right move one step through the order ON_NOW, ON_SOON, RENT, BUY and stop at
   * either end. For example, RIGHT on RENT switches to BUY and returns true, while RIGHT on BUY
   * returns false so the key is not consumed. Any other key code returns false.
   */
  private boolean changeTabIfNecessary(int keyCode) {
    final TabType oldTabType = mAdapter.getActiveTabType();
    // If the adapter has no active tab, the key is not consumed.
    if (oldTabType == null) return false;

    TabType newTabType = null;
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      switch (oldTabType) {
        case ON_NOW:
          return false;
        case ON_SOON:
          newTabType = TabType.ON_NOW;
          break;
        case RENT:
          newTabType = TabType.ON_SOON;
          break;
        case BUY:
          newTabType = TabType.RENT;
          break;
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      switch (oldTabType) {
        case ON_NOW:
          newTabType = TabType.ON_SOON;
          break;
        case ON_SOON:
          newTabType = TabType.RENT;
          break;
        case RENT:
          newTabType = TabType.BUY;
          break;
        case BUY:
          return false;
      }
    }

    if (newTabType != null) {
      changeTab(newTabType);
      return true;
    }

    return false;
  }

  private void changeTab(TabType newTabType) {
    // Tab clicks that arrive before resetDataIfReady has built the adapter are ignored.
    if (mAdapter == null) return;
    // The old tab is greyed by whether the adapter's current rows are empty. That check has to run
    // before showTab switches the rows to the new tab.
    deselectTab(mAdapter.getActiveTabType(), mAdapter.isEmpty());
    selectTab(newTabType);

    // Logging.
    EventLogger.getInstance().logPlaybackDialogTab(
        getActivity(), newTabType.name(), true /* isUserInitiated */);
    // The adapter switches rows only after the labels and the empty-view text are updated, so an
    // empty tab shows its own message.
    mAdapter.showTab(newTabType);
  }

  /**
   * Each tab gets the off background for its position: the left edge for ON_NOW, the middle for
   * ON_SOON and RENT, and the right edge for BUY. isEmpty chooses between the grey and the normal
   * deselected text color.
   */
  private void deselectTab(TabType tabType, boolean isEmpty) {
    final int textColor = isEmpty ? sDeselectedEmptyTabColor : sDeselectedTabColor;
    switch (tabType) {
      case ON_NOW:
        mOnNowTab.setBackgroundDrawable(sLeftTabOff);
        mOnNowTab.setTextColor(textColor);
        break;
      case ON_SOON:
        mOnSoonTab.setBackgroundDrawable(sMiddleTabOff);
        mOnSoonTab.setTextColor(textColor);
        break;
      case RENT:
        mRentTab.setBackgroundDrawable(sMiddleTabOff);
        mRentTab.setTextColor(textColor);
        break;
      case BUY:
        mBuyTab.setBackgroundDrawable(sRightTabOff);
        mBuyTab.setTextColor(textColor);
        break;
      default:
        Log.e(TAG, "Unknown tab type: " + tabType);
        break;
    }
  }

  /**
   * Besides highlighting the tab, this sets the text that mEmptyView shows while this tab has no
   * rows.
   */
  private void selectTab(TabType tabType) {
    switch (tabType) {
      case ON_NOW:
        mOnNowTab.setBackgroundDrawable(sLeftTabOn);
        mOnNowTab.setTextColor(sSelectedTabColor);
        mEmptyView.setText(sNoOnNowSources);
        break;
      case ON_SOON:
        mOnSoonTab.setBackgroundDrawable(sMiddleTabOn);
        mOnSoonTab.setTextColor(sSelectedTabColor);
        mEmptyView.setText(sNoOnSoonSources);
        break;
      case RENT:
        mRentTab.setBackgroundDrawable(sMiddleTabOn);
        mRentTab.setTextColor(sSelectedTabColor);
        mEmptyView.setText(sNoRentSources);
        break;
      case BUY:
        mBuyTab.setBackgroundDrawable(sRightTabOn);
        mBuyTab.setTextColor(sSelectedTabColor);
        mEmptyView.setText(sNoBuySources);
        break;
      default:
        Log.e(TAG, "Unknown tab type: " + tabType);
        break;
    }
  }

  /**
   * Logs which source the user picked, with watch type, source label, quality, cost, currency,
   * minutes until a live start and the predicted ratings.
   */
  private static void logItemClick(
      Activity activity,
      Availability availability,
      MediaEntity mediaEntity,
      Double predictedRating,
      Double predictedRatingConfidence) {
    // Calculate minutes to start for a live source. null for non-live sources.
    Long liveStartTimeMs = availability.getLiveStartTime();
    Integer relativeStartTimeMins = null;
    // Minutes until a live start are truncated toward zero. For example, a start 5,400,000 ms
    // ahead gives 90, and a start that has already passed gives a negative number. Sources without
    // a live start time log null.
    if (null != liveStartTimeMs) {
      relativeStartTimeMins = (int) TimeUnit.MILLISECONDS
          .toMinutes(liveStartTimeMs - System.currentTimeMillis());
    }

    // The availability's type is taken at the current time and mapped through WATCH_TYPES. DVR and
    // both live types log as live, and a type missing from the map logs null.
    String watchType = WATCH_TYPES.get(availability.getType(System.currentTimeMillis()));

    Availability.Quality quality = availability.getQuality();
    // A missing quality is logged as null rather than a name.
    String qualityString = (null == quality) ? null : quality.name();

    EventLogger.getInstance().logWatchFromSourceSelection(activity, mediaEntity.getId(),
        mediaEntity.getClass().getSimpleName(), watchType, availability.getSourceLabel(),
        qualityString, availability.getCostMillis(), availability.getCurrency(),
        relativeStartTimeMins, predictedRating, predictedRatingConfidence);
  }

  /**
   * Launches {@link android.content.Intent intent} to start view associated with
   * <code>availability</code>  and <code>mediaEntity</code>.
   *
   * @param activity {@link android.app.Activity Activity} to start the intent from.
   * @param chuckLogging {@link ChuckLogging}.
   * @param availability {@link Availability} that the user picked to play.
   * @param mediaEntity {@link MediaEntity} to watch.
   * @param predictedRating predicted rating or null
   * @param predictedRatingConfidence confidence on predicted rating or null
   */
  public static void startPlayback(Activity activity, ChuckLogging chuckLogging,
      MediaEntity mediaEntity, Availability availability, Double predictedRating,
      Double predictedRatingConfidence) {
    // Logs the choice, records a view, then starts the availability's view intent. It is static so
    // it can be called without a dialog instance.
    final Intent intent = availability.getViewIntent();
    // Tries to start the intent for viewing a media even if it cannot be verified.
    logItemClick(activity, availability, mediaEntity, predictedRating, predictedRatingConfidence);
    // Logging and view recording both happen before the launch, so they are sent even when no
    // activity can handle the intent.
    recordWatchTime(chuckLogging, mediaEntity);
    if (Log.isLoggable(TAG, Log.VERBOSE)) {
      Log.v(TAG, "About to launch intent: " + intent);
    }
    try {
      // ActivityNotFoundException is caught so the user sees a short toast instead of a crash.
      // Movies get a movie-specific message, and all other entities get a generic one.
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.e(TAG, "Unable to play movie with intent: " + intent, e);
      int errorResourceId;
      if (mediaEntity instanceof MovieEntity) {
        errorResourceId = R.string.toast_movie_not_playable;
      } else {
        errorResourceId = R.string.toast_content_not_playable;
      }

      Toast.makeText(activity, errorResourceId, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Sends an add-view event for the full client type, then a play navigation action tagged with
   * the provider-list screen and building block, both through the given ChuckLogging.
   */
  private static void recordWatchTime(ChuckLogging chuckLogging, MediaEntity mediaEntity) {
    // Send the add-view event to Chuck.
    chuckLogging.sendAddViewEventToChuck(mediaEntity, Chuck.AddViewRequest.ClientType.FULL_ALF);

    // Log the play navigation action from the provider list.
    chuckLogging.postNavigationAction(
        mediaEntity,
        GoogletvClientLoggingEnums.NavigationActionType.ALF_PLAY,
        GoogletvClientLoggingEnums.ScreenType.ALF_SELECT_PROVIDER,
        mediaEntity.getUri(),
        null,
        null,
      GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_PROVIDER_LIST);
  }
}
