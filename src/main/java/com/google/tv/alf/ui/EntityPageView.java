/*
 * Shows the detail page for one movie, series or person: a cover, description, rating and save
 * controls, and a scrollable list of related rows drawn on a Leonardo surface. loadUri is the
 * entry point; it resets the controls, pushes the previous Uri onto a history stack and either
 * reuses an entity from a small LRU cache or starts an async request. Results come back through
 * setMediaEntity or setPerson, which fill the page through updateUiElements. Selections in the
 * rows go to the two onSelected callbacks, which either open playback choices or load another
 * entity through loadUri. goBack pops the history and reloads the previous Uri without pushing it
 * again.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.common.base.Preconditions;
import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.common.collect.Lists;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.HttpInterruptedException;
import com.google.tv.alf.ui.widget.CoverArt;
import com.google.tv.alf.ui.widget.DpadRatingBar;
import com.google.tv.alf.ui.widget.SaveButton;
import com.google.tv.alf.ui.widget.WatchButton;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.HousePersonEntityLoadingAsyncTask;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.house.constants.ProgramType;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.MediaEntity;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.data.PersonEntity;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.SeriesEntity;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeClipCover;
import com.google.tv.mediabrowser.dexter.ChuckLogging;
import com.google.tv.mediabrowser.dexter.service.DexterApi;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ItemAdapter;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.VerticalListElement;
import com.google.tv.raffaello.util.TextUtil;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;

import java.util.List;
import java.util.Stack;

/**
 * The view takes the list-selection callbacks and both rating callbacks itself, so the row
 * factories, RatingHelper and the rating bar are all handed this instance as their listener.
 */
public class EntityPageView extends FrameLayout implements OnMediaElementSelectedListener,
    OnProgramSelectedListener, RatingHelper.OnRatingUpdated, DpadRatingBar.OnRatingBarChangeListener {
  private static final String TAG = LogUtil.logTagFor(EntityPageView.class);
  /**
   * Query parameter read by loadUri; when true the page tries to start playback as soon as the
   * entity arrives.
   */
  private static final String LAUNCH_QUERY_FLAG = "launch";

  /**
   * Thrown by goBack when the history stack has nothing left to reload.
   */
  public class HistoryEmptyException extends Exception {
    public HistoryEmptyException() {
      super("No more items in history!");
    }
  }

  /**
   * Set through setBackButtonAction; when present it replaces the default of starting MainActivity
   * on back.
   */
  public interface BackAction {
    void onBack(EntityType type);
  }

  private final SimplePreferences mPreferences;
  private final Activity mActivity;
  private MediaListElement mMediaListElement;
  // Used for series and movies.
  private RelatedListAdapter mRelatedListAdapter;
  private ProgramShelvesElement mProgramShelvesElement;
  private Leonardo mLeonardo;
  private Resources mResources;
  private Uri mUri;
  private DataProviderContract.EntityUri mEntityUri;
  private RatingHelper mRatingHelper;
  /**
   * Stored with its confidence in updateUiElements and reused when logging ratings and starting
   * playback, so both stay null until an entity is shown.
   */
  private Double mPredictedRating;
  private Double mPredictedRatingConfidence;
  /**
   * One-shot flag: set from the launch query parameter on each load and cleared by setMediaEntity
   * the first time an entity arrives.
   */
  private boolean mWatchNow;
  /**
   * Set on any user rating change and not reset by later loads; getModified combines it with the
   * save button's state.
   */
  private boolean mModified;
  /**
   * Run by finishEntityView only when it is asked to show the error toast.
   */
  private Runnable mErrorRunnable;
  private EntityPageDescriptionView mEntityPageDescriptionView;

  private PopupWindow mRatingMenu;
  private CheckBox mNotInterested;
  private DpadRatingBar mRatingBar;
  private Button mRatingButton;

  private Button mBackButton;
  private SaveButton mSaveButton;
  private View mProgressContainer;
  /**
   * Held until the next successful load; notifyLoaded runs it once and clears it.
   */
  private Runnable mOnCompleteTask;
  // Displays image for media entity.
  private CoverArt mCoverArt;

  private WatchButton mWatchButton;
  private View mButtonSeparator;

  // The FrameLayout where the leonardo item is inserted into.
  // This is in order to cleanly obtain a reference to the outer view for leonardo,
  // as well as configure the view (add/remove) to layout/from layout in complete ways.
  private FrameLayout mEpisodeList;

  // Views related to right side display of rating.
  private RatingBar mRatingDisplay;
  private TextView mRatingDisplayLabel;

  /**
   * Unlike mModified, this is reset on every load and only set when a rating was actually sent for
   * an authenticated account; it decides the reload extra on back.
   */
  private boolean mRatingChanged;

  private TextView mSubscribersCountField;
  private View mSubscribersCountFrame;

  // Data asynchronous requests.
  private EntityLoadingAsyncTask<MediaEntity> mEntityRequest;
  private HousePersonEntityLoadingAsyncTask mHousePersonEntityRequest;

  // What data type the details page represents.
  private int mDexterDataType;

  private PlaybackOptionsDialogFragment mPlaybackOptionsDialogFragment;

  // Cache for faster entity re-loading.
  // Key is the Uri of the entity, data is the MediaEntity.
  private final LruCache<Uri, MediaEntity> mCache;

  // Stack of entity Uris, last opened on top.
  private final Stack<Uri> mEntityHistory;
  /**
   * The entity currently displayed, or null; onRequestFailure falls back to it, and the logging
   * and related-click paths read its id.
   */
  private MediaEntity mMediaEntity;
  private BackAction mBackAction;

  // The HouseApiHelper object used to fetch house entities, such as Person.
  // This is only enabled if the feature is enabled, otherwise it is NULL.
  private final HouseApiHelper mHouseApiForPerson;


  /**
   * The attribute set is ignored; inflation from XML goes through the same setup as the
   * single-argument constructor.
   */
  public EntityPageView(Context context, AttributeSet attrs) {
    this(context);
  }

  public EntityPageView(Context context) {
    super(context);
    // The context must be an Activity because the view starts activities, shows dialog fragments
    // and checks isFinishing on it.
    Preconditions.checkArgument(context instanceof Activity, "Context is not an Activity.");
    mActivity = (Activity) context;
    mWatchNow = false;
    mModified = false;
    mPreferences = SimplePreferences.instance(mActivity);
    mResources = getResources();
    mEntityHistory = new Stack<Uri>();
    // Holds at most 20 entities; older entries are evicted first, so revisiting one of the last 20
    // Uris shows its entity without a request.
    mCache = new LruCache<Uri, MediaEntity>(20);
    // With the person feature off, mHouseApiForPerson stays null, and loadUri rejects person Uris
    // before any code uses it.
    if (Feature.PERSON_ENTITY_PAGE.isEnabled(context)) {
      mHouseApiForPerson = new HouseApiHelper(context);
    } else {
      mHouseApiForPerson = null;
    }
    initializeLayout();
  }

  private synchronized void initializeLayout() {
    LayoutInflater inflater = LayoutInflater.from(mActivity);
    // The layout is inflated into this FrameLayout, so every findViewById below resolves against
    // it and must find these ids.
    inflater.inflate(R.layout.entity_page_spacious, this);

    mProgressContainer = findViewById(R.id.progressContainer);
    mEntityPageDescriptionView =
        (EntityPageDescriptionView) findViewById(R.id.content_fragment);

    mRatingDisplay = (RatingBar) findViewById(R.id.rating_display);
    mRatingDisplayLabel = (TextView) findViewById(R.id.rating_display_label);
    mSubscribersCountField =
        (TextView) findViewById(R.id.entity_page_subscribers_count);
    mSubscribersCountFrame = findViewById(R.id.entity_page_subscribers_count_frame);

    mCoverArt = (CoverArt) findViewById(R.id.entity_page_cover_art);
    mWatchButton = (WatchButton) findViewById(R.id.watch_button);
    mButtonSeparator = findViewById(R.id.entity_page_spacious_button_separator);

    mRatingButton = (Button) findViewById(R.id.rating_button_popup);
    mSaveButton = (SaveButton) findViewById(R.id.save_button);
    mBackButton = (Button) findViewById(R.id.back_button);

    // The watch button plays the displayed entity, so it only leads to the options dialog once
    // mMediaEntity is a movie with availabilities.
    mWatchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onSelected(mMediaEntity);
      }
    });

    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackButtonClicked(view);
      }
    });

    mRatingButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onRateThisButtonClicked(view);
      }
    });

    // The rating menu is a focusable popup of fixed size taken from dimension resources; it is
    // only shown by onRateThisButtonClicked and closed by dismissRatingMenu.
    View menuIn = inflater.inflate(R.layout.rating_menu, null, true);
    int width = mResources.getDimensionPixelSize(R.dimen.rating_menu_width);
    int height = mResources.getDimensionPixelSize(R.dimen.rating_menu_height);
    mRatingMenu = new PopupWindow(menuIn, width, height, true);
    mRatingMenu.setOutsideTouchable(true);
    mRatingMenu.setBackgroundDrawable(new BitmapDrawable());
    mRatingMenu.setAnimationStyle(R.style.PopFade);

    // Rating bar changes arrive in onRatingChanged; RatingHelper is also given this bar on every
    // load.
    mRatingBar = (DpadRatingBar) menuIn.findViewById(R.id.rating_bar);
    mRatingBar.setOnRatingBarChangeListener(this);

    mNotInterested = (CheckBox) menuIn.findViewById(R.id.not_interested);
    mNotInterested.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Ignored until a Uri has been loaded; otherwise a checked box sets a not-interested
        // ranking, an unchecked box removes the ranking, and the menu then closes.
        if (mEntityUri != null) {
          if (mNotInterested.isChecked()) {
            mRatingBar.notInterestedRanking(true);
          } else {
            mRatingBar.removeRanking();
          }
          dismissRatingMenu();
        }
      }
    });

    mPlaybackOptionsDialogFragment = new PlaybackOptionsDialogFragment();

    // Leonardo resize events are forwarded to onLeonardoResize so the active list element follows
    // the surface size.
    mLeonardo = new Leonardo(getContext()) {
      @Override protected void onResize() {
        onLeonardoResize();
      }
    };

    ElementFactory<ListAdapter < MediaElement>,
        MediaTitleRow > mediaListElementHeaderfactory =
        new MediaTitleRowFactory<MediaElement>(mLeonardo.context());

    ShelfItemFactory<MediaElement> mediaShelfItemFactory =
        new MediaShelfItemFactory(mLeonardo.context(), this, mPreferences);

    ElementFactory<MediaElement, ResizingElement> mediaHoverCardContentFactory =
        new EntityPageHovercardContentFactory(mLeonardo.context());

    ElementFactory<ListAdapter<MediaElement>,
        MediaShelfRow<MediaElement>> mediaListElementShelffactory =
        new MediaShelfRowFactory(mLeonardo.context(), this, mPreferences,
            mediaHoverCardContentFactory);

    // Dimensions are truncated to whole pixels; the alpha fraction is read with base 1, so it is
    // used as given.
    int mediaListElementExpandedOffset =
        (int) mResources.getDimension(R.dimen.entity_spacious_list_fixed_expanded_offset);
    int mediaListElementFadeDistance =
        (int) mResources.getDimension(R.dimen.entity_spacious_list_fade_distance);
    float mediaListElementNonSelectedAlpha =
        mResources.getFraction(R.fraction.alf_spacious_nonselected_alpha, 1, 1);

    mMediaListElement = new MediaListElement(
        mLeonardo.context(),
        mediaListElementHeaderfactory,
        mediaListElementShelffactory,
        mediaListElementExpandedOffset,
        mediaListElementFadeDistance,
        mediaListElementNonSelectedAlpha);

    // The media list starts as the active element; person pages later swap in the program shelves.
    setLeonardoListElement(mMediaListElement);

    int leftMargin =
        (int) mResources.getDimension(R.dimen.entity_spacious_top_container_margin_left);
    mMediaListElement.setMarginLeft(leftMargin);

    // The surface is put on top of the window's other surfaces so the rows stay visible over the
    // page.
    View view = mLeonardo.view();
    ((SurfaceView) view).setZOrderOnTop(true);

    // The Leonardo surface lives inside this container and is made focusable so D-pad focus can
    // move into the rows.
    mEpisodeList = (FrameLayout) findViewById(R.id.series_episode_fragment);
    mEpisodeList.setVisibility(View.VISIBLE);
    mEpisodeList.addView(view);
    view.setFocusable(true);

    applyStyling();
  }

  /**
   * Built lazily on the first person page and reused afterwards, so only person loads pay for the
   * shelf factories.
   */
  private void initProgramShelvesElement() {
    if (mProgramShelvesElement == null) {
      ElementFactory<ListAdapter<Program>, MediaTitleRow> headerFactory =
          new MediaTitleRowFactory<Program>(mLeonardo.context());

      ProgramShelfItemFactory shelfItemFactory =
          new ProgramShelfItemFactory(mLeonardo.context(), this);

      ElementFactory<Program, ResizingElement> hovercardContentFactory =
          new ShelfViewHovercardContentFactory(mLeonardo.context());

      // The shelves already hold Program objects, so the hovercard reads the same object it is
      // given.
      ItemAdapter<Program, Program> retrieveHovercardData =
          new ItemAdapter<Program, Program>() {
            @Override public Program get(Program data) {
              return data;
            }
          };

      ElementFactory<ListAdapter<Program>, MediaShelfRow<Program>> shelfFactory =
          new ProgramShelfRowFactory(mLeonardo.context(), shelfItemFactory,
              retrieveHovercardData, hovercardContentFactory, headerFactory);

      float nonFocusedAlpha =
          mResources.getFraction(R.fraction.nonselected_shelf_alpha, 1, 1);
      int topOffset = (int) mResources.getDimension(R.dimen.shelf_scroll_top_offset);
      int bottomOffset = (int) mResources.getDimension(R.dimen.shelf_overscroll);
      int preloadWindow = (int) mResources.getDimension(R.dimen.shelf_offscreen_preload);
      int leftMargin = (int) mResources.getDimension(R.dimen.shelf_margin_left);

      mProgramShelvesElement = new ProgramShelvesElement(
          mLeonardo.context(),
          shelfFactory,
          topOffset,
          bottomOffset,
          preloadWindow,
          nonFocusedAlpha) {
        // Replaces the default focus layer with the reticle drawable, padded by a dimension
        // resource.
        @Override protected FocusLayer createFocusLayer() {
          int padding = context().androidContext().getResources().getDimensionPixelSize(
              R.dimen.reticle_padding);
          return new FocusLayer(context(), R.drawable.reticle_focused, padding);
        }
      };

      mProgramShelvesElement.setMarginLeft(leftMargin);
    }
  }

  /**
   * Handles the leonardo resize event.
   */
  private void onLeonardoResize() {
    // Any resize of the leonardo surface view is reflected to the active list element.
    Element element = mLeonardo.contentElement();
    // Without a vertical list element there is nothing to resize, and the event is only logged.
    if (element != null && element instanceof VerticalListElement) {
      VerticalListElement<?, ?> listElement = (VerticalListElement<?, ?>) element;
      int width = listElement.getWidth();
      int height = listElement.getHeight();
      int surfaceWidth = mLeonardo.view().getWidth();
      int surfaceHeight = mLeonardo.view().getHeight();
      // Only a real size change is passed on; for example a 1280x400 list on a 1280x400 surface is
      // left alone.
      if (surfaceWidth != width || surfaceHeight != height) {
        // Something changed. Notify list element to handle the resize request.
        listElement.updateSize(surfaceWidth, surfaceHeight);
      }
    } else {
      Log.w(TAG, "Unable to resize list element. No list element found!");
    }
  }

  /**
   * Sets the base list element for display for leonardo.
   * Listeners are added/swapped as well as description view updated.
   */
  private void setLeonardoListElement(VerticalListElement<?, ?> activeListElement) {
    // The description view and every input listener of the surface are moved to the new element
    // together, so clicks, keys and touches always reach the list being shown.
    mLeonardo.setContentElement(activeListElement);
    mEntityPageDescriptionView.setVerticalListElement(activeListElement);
    View view = mLeonardo.view();
    view.setOnClickListener(activeListElement);
    view.setOnFocusChangeListener(activeListElement);
    view.setOnKeyListener(activeListElement);
    view.setOnTouchListener(activeListElement);
  }

  /**
   * Updates the back button based on entity type.
   *
   * <p>
   * The text only changes when {@link #isMovie} or {@link #isSeries} returns true.
   */
  public void updateBackButtonText(DataProviderContract.EntityUri uri) {
    // Person Uris keep whatever text the button had; updateUiElements(Person) sets the text
    // itself.
    if (isMovie(uri)) {
      mBackButton.setText(R.string.movie_entity_back);
    } else if (isSeries(uri)) {
      mBackButton.setText(R.string.series_entity_back);
    }
  }

  /**
   * Loads a uri for viewing.
   */
  public void loadUri(Uri uri, Intent intent) {
    loadUri(uri, null, intent);
  }

  /**
   * Loads a uri with a leonardo element to render immediately.
   * @param uri - uri to load.
   * @param renderImmediatlyElement - leonardo element that will be rendered locally until
   *     the http request completes, or the element otherwise becomes invalid (eg, is loaded
   *     again.)
   */
  public void loadUri(Uri uri, MediaElement renderImmediatlyElement, Intent intent) {
    Log.d(TAG, "Got call to load " + uri);
    // A null Uri ends the page with the error toast and leaves history and mUri untouched.
    if (uri == null) {
      Log.e(TAG, "Intent must contain an entity uri.");
      finishEntityView(true);
      return;
    } else {
      // The Uri being replaced goes onto the history; goBack clears mUri first so a reload from
      // history is not pushed again.
      if (mUri != null) {
        mEntityHistory.push(mUri);
      }
      mUri = uri;
    }

    // From here on mEntityUri and mUri describe the new Uri, even if the type check below rejects
    // it.
    mEntityUri = UriHelper.toEntityUri(uri);

    boolean isPerson = false;
    EntityType entityType;
    // The cache is read before the type check so the cached entity can supply the cover art at
    // once and skip the request.
    MediaEntity cachedMediaEntity = mCache.get(uri);
    if (isMovie(mEntityUri)) {
      // The data type number is handed to the save button, RatingHelper and event logging for this
      // load.
      mDexterDataType = 7;
      entityType = EntityTypes.MOVIE;
    } else if (isSeries(mEntityUri)) {
      mDexterDataType = 8;
      entityType = EntityTypes.SERIES;
    } else if (Feature.PERSON_ENTITY_PAGE.isEnabled(getContext()) &&
        isPerson(mEntityUri)) {
      // Person Uris are only accepted when the person feature is on; otherwise they fall to the
      // unsupported branch.
      mDexterDataType = 20;
      entityType = EntityTypes.PERSON;
      isPerson = true;
    } else {
      // Any other entity type ends the page with the error toast.
      Log.e(TAG, "Intent uri not of supported type: " + mEntityUri);
      finishEntityView(true);
      return;
    }

    // A dialog left from the previous entity would offer the wrong choices, so it is closed.
    if (mPlaybackOptionsDialogFragment.isVisible()) {
      mPlaybackOptionsDialogFragment.dismiss();
    }
    updateBackButtonText(mEntityUri);
    // Both list elements drop their adapters so rows of the previous entity do not show while
    // loading.
    mMediaListElement.removeAdapter();
    if (mProgramShelvesElement != null) {
      mProgramShelvesElement.removeAdapter();
    }
    showProgressBar();

    // hide content
    mRatingDisplayLabel.setVisibility(View.INVISIBLE);
    // Rating, save and subscriber views are hidden until updateUiElements decides what applies to
    // the new entity.
    mRatingDisplay.setVisibility(View.INVISIBLE);
    mSaveButton.setVisibility(View.INVISIBLE);
    mRatingButton.setVisibility(View.INVISIBLE);
    mSubscribersCountFrame.setVisibility(View.GONE);
    // Movies keep the watch button's space while it is invisible; other types remove it from the
    // layout with GONE.
    if (isMovie(mEntityUri)) {
      mWatchButton.setVisibility(View.INVISIBLE);
      mButtonSeparator.setVisibility(View.INVISIBLE);
    } else {
      // hide watchButton and buttonSeparator
      mWatchButton.setVisibility(View.GONE);
      mButtonSeparator.setVisibility(View.GONE);
    }

    // Focus is parked on the back button while the content views are hidden.
    mBackButton.requestFocus();

    // Cover art comes from the cached entity first, then the element passed by the caller, then a
    // placeholder for the entity type.
    if (cachedMediaEntity != null) {
      mCoverArt.setMediaElement(cachedMediaEntity);
    } else if (renderImmediatlyElement != null) {
      mCoverArt.setMediaElement(renderImmediatlyElement);
    } else {
      mCoverArt.setPlaceholderImage(entityType);
    }

    mRatingChanged = false;
    // Example: a Uri with launch=true sets the flag, so setMediaEntity tries to start playback
    // once the entity arrives.
    mWatchNow = uri.getBooleanQueryParameter(LAUNCH_QUERY_FLAG, false);
    mSaveButton.initialize(mActivity, mDexterDataType, mEntityUri.getContentId());
    mRatingHelper = new RatingHelper(mActivity, mRatingBar, mDexterDataType);
    // Persons are always fetched again; movies and series use the cache when it has the Uri.
    if (isPerson) {
      requestHouseEntity(mEntityUri);
    } else if (cachedMediaEntity != null) {
      setMediaEntity(cachedMediaEntity);
    } else {
      requestEntity(mEntityUri);
    }

    // Logged for every accepted Uri, before the entity has loaded; goBack passes a null intent
    // here.
    EventLogger.getInstance().logEntityPageOpenedFromOther(
        mActivity, mEntityUri.getContentId(), mEntityUri.getEntityType().toString(), intent);
  }



  private void updateUiElements(MediaEntity data) {
    // The media list is made active again in case a person page had swapped in the program
    // shelves.
    setLeonardoListElement(mMediaListElement);
    mEntityPageDescriptionView.setDisplayedItem(data);

    mCoverArt.setMediaElement(data);
    mRatingHelper.updateRating(data.getId());

    // show rating and saved button
    mRatingButton.setVisibility(View.VISIBLE);
    mSaveButton.populateSavedButton(data);
    mSaveButton.setVisibility(View.VISIBLE);

    // show right-side rating or prediction
    // Stores predicted rating and confidence if there is one
    mPredictedRating = data.getPredictedRating();
    mPredictedRatingConfidence = data.getPredictedRatingConfidence();
    // A user rating wins over a prediction; with neither, the rating display stays hidden.
    if (data.getUserRating() != null) {
      showRightSideRatingDisplay(data.getUserRating().floatValue(), true);
    } else {
      if (mPredictedRating != null) {
        showRightSideRatingDisplay(mPredictedRating.floatValue(), false);
      } else {
        mRatingDisplayLabel.setVisibility(View.INVISIBLE);
        mRatingDisplay.setVisibility(View.INVISIBLE);
      }
    }

    // Only a YouTube series has a subscriber count; an empty or missing value keeps the frame
    // hidden.
    if (isYouTube(data)) {
      // Update subscribers count
      String subscribersCount =
          data.getDataItem().getMetadataString("youtube_channel_subscribers_count");
      if (subscribersCount != null && !subscribersCount.isEmpty()) {
        mSubscribersCountField.setText(subscribersCount);
        mSubscribersCountFrame.setVisibility(View.VISIBLE);
      }
    }

    // Setup may reject the entity; any entity that is neither a movie nor a series is treated as
    // bad input.
    try {
      // Fill media content
      ListAdapter<ListAdapter<MediaElement>> adapter;
      if (data instanceof MovieEntity) {
        adapter = setupMovieEntity((MovieEntity)data);
      } else if (data instanceof SeriesEntity) {
        adapter = setupSeriesEntity((SeriesEntity)data);
        // Only move into the data rows if there is data and not a YouTube series.
        if (!isYouTube(data) && !adapter.isEmpty()) {
          // Moves to the third row, or to the last row when there are fewer; for example 5 rows go
          // to index 2, 2 rows to index 1.
          mMediaListElement.moveToPosition(Math.min(adapter.size() - 1, 2));
        }
      } else {
        // Thrown here only so the catch below handles unknown entity types the same way as bad
        // ones.
        throw new BadRequestException("Cannot create adapter for media entity: " + data);
      }
    } catch (BadRequestException exception) {
      // mMediaEntity is dropped so onRequestFailure cannot redisplay this entity; the cache entry
      // set by setMediaEntity is left in place.
      Log.w(TAG, "Bad media element: " + data);
      // clear cached entity
      mMediaEntity = null;
      finishEntityView(true);
      return;
    }

    // Movies focus the watch button; series focus the row surface.
    if (data instanceof MovieEntity) {
      mWatchButton.requestFocus();
    } else {
      mLeonardo.view().requestFocus();
    }
  }


  /**
   * A person page shows the filmography shelves and hides every rating, save and watch control.
   */
  private void updateUiElements(Person person) {
    mEntityPageDescriptionView.setDisplayedItem(person);
    mEntityPageDescriptionView.setVisibility(View.VISIBLE);
    mCoverArt.setHouseEntity(person);
    mEpisodeList.setVisibility(View.VISIBLE);
    mLeonardo.view().setVisibility(View.VISIBLE);
    mRatingButton.setVisibility(View.INVISIBLE);
    mSaveButton.setVisibility(View.INVISIBLE);
    mRatingDisplayLabel.setVisibility(View.INVISIBLE);
    mRatingDisplay.setVisibility(View.INVISIBLE);
    mWatchButton.setVisibility(View.GONE);
    mButtonSeparator.setVisibility(View.GONE);
    // Uses the movie back label for persons as well.
    mBackButton.setText(mActivity.getString(R.string.movie_entity_back));
    initProgramShelvesElement();
    // The filmography adapter is given the House helper so it can fetch programs for this person.
    PersonListAdapter filmographyData =
        new PersonListAdapter(getContext(), mHouseApiForPerson, person);
    mProgramShelvesElement.setAdapter(filmographyData);

    setLeonardoListElement(mProgramShelvesElement);
    mLeonardo.view().requestFocus();
  }


  private static boolean isMovie(DataProviderContract.EntityUri uri) {
    return uri.getEntityType() == EntityTypes.MOVIE;
  }

  /**
   * YouTube Uris count as series, so they get the series back label, data type and toast.
   */
  private static boolean isSeries(DataProviderContract.EntityUri uri) {
    return uri.getEntityType() == EntityTypes.SERIES ||
        uri.getEntityType() == EntityTypes.YOUTUBE;
  }

  private static boolean isPerson(DataProviderContract.EntityUri uri) {
    return uri.getEntityType() == EntityTypes.PERSON;
  }

  /**
   * A series with a YouTube external id gets the channel subscriber count and YouTube rows instead
   * of series rows.
   */
  private static boolean isYouTube(MediaEntity item) {
    return item instanceof SeriesEntity && ((SeriesEntity)item).getYouTubeExternalId() != null;
  }

  /**
   * Clearing mUri keeps the next loadUri from pushing the current Uri onto the emptied history.
   */
  public void clearHistory() {
    mUri = null;
    mMediaEntity = null;
    mEntityHistory.clear();
  }

  /**
   * Both fields are nulled after cancel so a later check never sees a finished or cancelled task
   * as pending.
   */
  private void cancelPendingRequests() {
    if (mEntityRequest != null) {
      mEntityRequest.cancel(true);
      mEntityRequest = null;
    }
    if (mHousePersonEntityRequest != null) {
      mHousePersonEntityRequest.cancel(true);
      mHousePersonEntityRequest = null;
    }
  }

  /**
   * Only one entity request runs at a time; a new one cancels the old one first.
   */
  private void requestEntity(final DataProviderContract.EntityUri entityUri) {
    cancelPendingRequests();
    mEntityRequest = new EntityLoadingAsyncTask<MediaEntity>(getContext()) {
      @Override
      protected void onPostExecute(MediaEntity result) {
        // The field is cleared before handling the result, so a late cancelPendingRequests has
        // nothing to cancel.
        mEntityRequest = null;
        if (result != null) {
          setMediaEntity(result);
        } else {
          onRequestFailure(getMessage(entityUri));
        }
      }

      // Chooses the toast for the entity type: movie, series (YouTube included), or a generic
      // program message.
      private int getMessage(final DataProviderContract.EntityUri entityUri) {
        return isMovie(entityUri) ? R.string.toast_movie_not_found :
               isSeries(entityUri) ? R.string.toast_series_not_found :
               R.string.toast_program_not_found;
      }

      @Override
      protected void onException(DataException exception) {
        mEntityRequest = null;
        // An HttpInterruptedException is neither logged nor shown, so the page stays as it is.
        final boolean logError = !(exception instanceof HttpInterruptedException);
        if (logError) {
          Log.w(TAG, "Unable to load entity", exception);
          onRequestFailure(getMessage(entityUri));
        }
      }
    };
    // Fetches with QUERY_IF_NOT_FRESH, so the data layer decides whether stored data may be used.
    Uri uri = UriHelper.toUri(entityUri);
    mEntityRequest.execute(new DataItemRequest(
        uri, CacheStrategy.QUERY_IF_NOT_FRESH, mActivity));
  }

  /**
   * Same lifecycle as requestEntity, but the House person task is given only the content id.
   */
  private void requestPerson(final String contentId) {
    cancelPendingRequests();
    mHousePersonEntityRequest = new HousePersonEntityLoadingAsyncTask(getContext(),
        mHouseApiForPerson) {
      @Override
      protected void onPostExecute(Person result) {
        mHousePersonEntityRequest = null;
        if (result != null) {
          setPerson(result);
        } else {
          onRequestFailure(R.string.toast_person_not_found);
        }
      }

      @Override
      protected void onException(DataException exception) {
        mHousePersonEntityRequest = null;
        final boolean logError = !(exception instanceof HttpInterruptedException);
        if (logError) {
          Log.w(TAG, "Unable to load entity", exception);
          onRequestFailure(R.string.toast_person_not_found);
        }
      }
    };
    mHousePersonEntityRequest.execute(contentId);
  }

  /**
   * Cancels any request first, even when the Uri turns out not to be a person.
   */
  private void requestHouseEntity(final DataProviderContract.EntityUri entityUri) {
    // Cancel all pending requests first.
    cancelPendingRequests();

    // Checks mEntityUri, which loadUri has already set to the Uri passed here.
    if (Feature.PERSON_ENTITY_PAGE.isEnabled(mActivity) && isPerson(mEntityUri)) {
      requestPerson(entityUri.getContentId());
    } else {
      Log.w(TAG, "Entity URI is not compatibile with House API: " +
          entityUri.toUri().toString());
    }
  }

  /**
   * Provides a runnable task for error callback.
   */
  public void setErrorRunnable(Runnable errorRunable) {
    mErrorRunnable = errorRunable;
  }

  /**
   * After the toast, the last shown entity is displayed again if there is one; otherwise the page
   * ends with the error toast.
   */
  private void onRequestFailure(int message) {
    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    // setMediaEntity stores the entity under mUri, which is the failed Uri at this point, so the
    // cache entry is removed right after.
    if (mMediaEntity != null) {
      setMediaEntity(mMediaEntity);
      // The redisplayed entity does not belong to the Uri that failed to load.
      mCache.remove(mUri);
    } else {
      finishEntityView(true);
    }
  }

  /**
   * Sole path that shows a loaded media entity, whether from the cache, a request or a failure
   * fallback.
   */
  private void setMediaEntity(MediaEntity data) {
    // Check if the activity is finished or finishing.
    // After save of its state, it is illegal to make any API calls
    // that doesn't save the state.
    if (mActivity.isFinishing()) {
      return;
    }

    // The cache is keyed by mUri, so the entity must arrive while mUri still names the Uri it was
    // loaded for.
    mMediaEntity = data;
    mCache.put(mUri, mMediaEntity);

    // Playback starts directly when startPlayback allows it; otherwise the options dialog opens,
    // and entities without availabilities do neither.
    if (mWatchNow) {
      mWatchNow = false; // one shot
      if (mMediaEntity instanceof MediaEntityWithAvailabilities) {
        MediaEntityWithAvailabilities media = (MediaEntityWithAvailabilities) mMediaEntity;
        if (!startPlayback(media)) {
          showPlaybackOptionsDialog(media);
        }
      }
    }

    // The progress bar is hidden and the completion task run only after the UI has been filled.
    updateUiElements(data);
    hideProgressBar();
    notifyLoaded();

    mMediaListElement.fadeIn();
  }


  /**
   * Person results are not cached or stored in mMediaEntity; they only fill the page and run the
   * completion task.
   */
  private void setPerson(Person entity) {
    // Check if the activity is finished or finishing.
    // After save of its state, it is illegal to make any API calls
    // that doesn't save the state.
    if (mActivity.isFinishing()) {
      return;
    }
    updateUiElements(entity);
    hideProgressBar();
    notifyLoaded();
    mProgramShelvesElement.fadeIn();
  }


  /**
   * Returns the adapter so updateUiElements can inspect it; the related adapter is kept for
   * logging related clicks.
   */
  private ListAdapter<ListAdapter<MediaElement>> setupMovieEntity(MovieEntity data) {
    // Availabilities are checked against the current time in milliseconds.
    mWatchButton.setMediaEntityWithAvailabilities(data, System.currentTimeMillis());
    mWatchButton.setVisibility(View.VISIBLE);
    mButtonSeparator.setVisibility(View.VISIBLE);
    mMediaListElement.setEmptyElement(null);
    MovieListAdapter movieListAdapter = new MovieListAdapter(getContext(), data);
    mRelatedListAdapter = movieListAdapter.getRelatedListAdapter();
    mMediaListElement.setAdapter(movieListAdapter);
    return movieListAdapter;
  }

  /**
   * Returns either a YouTube adapter or a series adapter; both are also set on the media list
   * here.
   */
  private ListAdapter<ListAdapter<MediaElement>> setupSeriesEntity(SeriesEntity data) {
    // Without poster cover art, the cover is given a fixed aspect ratio for series.
    if (!Feature.POSTER_COVERART.isEnabled(mActivity)) {
      mCoverArt.setAspectRatio(1.333f);
    }

    // hide watchButton and buttonSeparator
    mWatchButton.setVisibility(View.GONE);
    mButtonSeparator.setVisibility(View.GONE);

    String youtubeId =
        data.getDataItem().getMetadataString("youtube_external_id");

    ListAdapter<ListAdapter<MediaElement>> adapter;
    // A YouTube id switches to a YouTube data Uri and adds an empty element that shows a loading
    // message, then a none message when there is no content.
    if (youtubeId != null) {
      Uri youtubeUri = UriHelper.buildDataUri("dexter", "youtube",
          youtubeId);
      final YouTubeListAdapter youTubeListAdapter =
          new YouTubeListAdapter(getContext(), youtubeUri);
      adapter = youTubeListAdapter;
      // YouTube rows have no related adapter, so related clicks are logged with index 0 and an
      // empty id list.
      mRelatedListAdapter = null;
      final String loadingMsg = getContext().getString(R.string.entity_loading_message);
      final String noneMsg = getContext().getString(R.string.no_entity_contents);
      LoadingEmptyElement emptyElement =
          new LoadingEmptyElement(mLeonardo.context(), loadingMsg, noneMsg);
      mMediaListElement.setEmptyElement(emptyElement);
      emptyElement.setAdapter(youTubeListAdapter);
      mMediaListElement.setAdapter(youTubeListAdapter);
    } else {
      // Series rows use no empty element and keep a related adapter for click logging.
      mMediaListElement.setEmptyElement(null);
      SeriesListAdapter seriesListAdapter = new SeriesListAdapter(getContext(), data);
      adapter = seriesListAdapter;
      mRelatedListAdapter = seriesListAdapter.getRelatedListAdapter();
      mMediaListElement.setAdapter(seriesListAdapter);
    }
    return adapter;
  }

  /**
   * Synchronized with setOnLoadCompleteTask so the task is not replaced while it is being read and
   * cleared.
   */
  private synchronized void notifyLoaded() {
    if (mOnCompleteTask != null) {
      mOnCompleteTask.run();
      mOnCompleteTask = null;
    }
  }

  /**
   * Only user changes are handled; changes made in code through RatingHelper arrive in
   * onRatingUpdated instead.
   */
  @Override
  public void onRatingChanged(DpadRatingBar ratingBar,
      EntityTypes.ContentRating rating, boolean fromUser) {
    if (fromUser) {
      if (rating != null) {
        showRightSideRatingDisplay(rating.getStars(), true);
      }

      // A null rating means the rating was cleared and is logged and sent as 0 stars.
      final int stars = rating != null ? rating.getStars() : 0;

      // Log the rating event.
      EventLogger.getInstance().logContentRated(
          mActivity, mEntityUri.getContentId(), mEntityUri.getEntityType().toString(),
          stars, mPredictedRating, mPredictedRatingConfidence);
      EventLogger.getInstance().logEntityPageRate(mActivity, mDexterDataType,
          mEntityUri.getContentId(), stars);

      // Only send rating if the user is authenticated.
      if (mPreferences.getAccountStatus() == AccountStatus.AUTHENTICATED) {
        // Only a rating sent here marks mRatingChanged, which later asks the main screen to
        // reload.
        mRatingHelper.sendRating(mEntityUri.getContentId(), stars);
        mRatingChanged = true;
      }

      // Update UI.
      dismissRatingMenu();
      // The rate button shows its on state and rated label for a set rating, and its off state for
      // a cleared one.
      if (mRatingDisplay != null) {
        final boolean ratingSet = rating != null;
        if (ratingSet) {
          mRatingButton.setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.ic_entity_rate_btn_on, 0, 0, 0);
          mRatingButton.setText(R.string.rated_button_label);
        } else {
          mRatingButton.setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.ic_entity_rate_btn_off, 0, 0, 0);
          mRatingButton.setText(R.string.rate_button_label);
        }
      }

      // A cleared rating leaves the not-interested box as it was.
      if (rating != null) {
        mNotInterested.setChecked(
            rating.getStars() == EntityTypes.ContentRating.NOT_INTERESTED.getStars());
      }
      // Marked even when no rating was sent, so getModified reports local changes for signed-out
      // users too.
      mModified = true;
    }
  }

  /**
   * The label says whether the stars are the user's own rating or a prediction.
   */
  private void showRightSideRatingDisplay(float rating, boolean isUserRating) {
    mRatingDisplay.setRating(rating);
    final int labelRes = isUserRating ? R.string.entity_page_rating_user
                                      : R.string.entity_page_rating_prediction;
    mRatingDisplayLabel.setText(mActivity.getString(labelRes));
    // Predictions are hidden unless the predicted-rating feature is on; user ratings always show.
    if (!isUserRating && !Feature.PREDICTED_RATING.isEnabled(getContext())) {
      mRatingDisplayLabel.setVisibility(View.INVISIBLE);
      mRatingDisplay.setVisibility(View.INVISIBLE);
    } else {
      mRatingDisplayLabel.setVisibility(View.VISIBLE);
      mRatingDisplay.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Logs the back navigation first, which reads mEntityUri, so a Uri must have been loaded.
   */
  public void onBackButtonClicked(View view) {
    this.handleChuckBackLogging();

    // The back action receives MOVIE or SERIES (YouTube included), and null for any other type
    // such as a person.
    if (mBackAction != null) {
      EntityType entityType;
      if (isMovie(mEntityUri)) {
        entityType = EntityTypes.MOVIE;
      } else if (isSeries(mEntityUri)) {
        entityType = EntityTypes.SERIES;
      } else {
        entityType = null;
      }
      mBackAction.onBack(entityType);
    } else {
      Intent upIntent = new Intent(mActivity, MainActivity.class);
      // The main screen is asked to reload only if the save state was sent or a rating was sent
      // from this page.
      if (mSaveButton.isSavedStateSent() || mRatingChanged) {
        upIntent.putExtra("reload", true);
      }
      mActivity.startActivity(upIntent);
    }
  }

  public void setBackButtonAction(BackAction backAction) {
    mBackAction = backAction;
  }

  /**
   * Places the rating menu relative to the button's position in the window.
   */
  public void onRateThisButtonClicked(View view) {
    int[] location = new int[2];

    Resources resources = getResources();
    int offsetX = resources.getDimensionPixelSize(R.dimen.rating_menu_offset_x);
    int offsetY = resources.getDimensionPixelSize(R.dimen.rating_menu_offset_y);

    view.getLocationInWindow(location);
    // Example: a button at (100, 50) with offsets (10, 20) opens the menu at (110, 70) from the
    // top-left.
    mRatingMenu.showAtLocation(view, Gravity.TOP | Gravity.LEFT,
        location[0] + offsetX, location[1] + offsetY);
  }

  /**
   * Tries to start playback of the media entity with one
   * availability using the available playback provider.
   * @return true if playback started.
   */
  private boolean startPlayback(MediaEntityWithAvailabilities media) {
    // Playback starts directly only when there is exactly one availability and it is free; any
    // other case returns false.
    if ((media.getAvailabilityCount() == 1) && media.getAvailability(0).isFree()) {
      Availability availability = media.getAvailability(0);
      PlaybackOptionsDialogFragment.startPlayback(
          mActivity, ChuckLogging.instance(mActivity),
          media, availability, mPredictedRating, mPredictedRatingConfidence);
      return true;
    }
    return false;
  }

  /**
   *  Shows a list of playback options available for a program.
   */
  private void showPlaybackOptionsDialog(MediaEntityWithAvailabilities media) {
    // The navigation is logged before the dialog opens, with the current entity Uri as both source
    // and destination.
    GoogletvClientLoggingEnums.ScreenType sourceScreen = getScreenTypeForChuckLogging();
    Uri sourceUri = null;
    if (mEntityUri != null) {
      sourceUri = mEntityUri.toUri();
    }

    // POST the action for pressing on the watch button
    ChuckLogging.instance(getContext()).postNavigationAction(
        media,
        GoogletvClientLoggingEnums.NavigationActionType.ALF_SELECT_SOURCE, // Source selection
        sourceScreen,     // Source screen (where is user coming from)
        sourceUri,        // Source URI (where are we coming from)
        GoogletvClientLoggingEnums.ScreenType.ALF_SELECT_PROVIDER,  // destination screen type (where is user going to)
        sourceUri,        // destination URI (where are we going)

        GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_PROVIDER_LIST);

    mPlaybackOptionsDialogFragment.setMediaEntity(media, mCoverArt);
    // The isAdded guard keeps the same fragment instance from being shown twice; its content is
    // updated either way.
    if (!mPlaybackOptionsDialogFragment.isAdded()) {
      mPlaybackOptionsDialogFragment.show(mActivity.getFragmentManager(), null);
    }
  }

  /**
   * Safe to call whether or not the popup is open.
   */
  private void dismissRatingMenu() {
    if (mRatingMenu != null && mRatingMenu.isShowing()) {
      mRatingMenu.dismiss();
    }
  }

  /**
   * Zero stars means no rating, so the button returns to its unrated state.
   */
  @Override
  public void onRatingUpdated(int rating) {
    if (mRatingDisplay != null) {
      showRightSideRatingDisplay(rating, true);
      if (rating != 0) {
        mRatingButton.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_entity_rate_btn_on, 0, 0, 0);
        mRatingButton.setText(R.string.rated_button_label);
      } else {
        mRatingButton.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_entity_rate_btn_off, 0, 0, 0);
        mRatingButton.setText(R.string.rate_button_label);
      }
    }
   // Runs even when mRatingDisplay is null, so the box always matches the latest rating.
   mNotInterested.setChecked(rating == EntityTypes.ContentRating.NOT_INTERESTED.getStars());
  }

  private void showProgressBar() {
    mProgressContainer.setVisibility(View.VISIBLE);
  }

  private void hideProgressBar() {
    mProgressContainer.setVisibility(View.GONE);
  }

  /**
   * Gives the rate button, back button and rating label the light font weight.
   */
  private void applyStyling() {
    Context applicationContext = mActivity.getApplicationContext();
    int fontWeight = R.string.alf_spacious_font_light_weight;
    // Make sure each view use the light weight fonts.
    TextUtil.setTextViewFont(applicationContext, fontWeight, mRatingButton,
        (Button) findViewById(R.id.back_button), mRatingDisplayLabel);
  }

  /**
   * Takes any post actions required for finishing the entity view.
   * @param clearData - true if an error toast should be shown and the error runnable run.
   */
  public void finishEntityView(boolean clearData) {
    // Whether or not clearData is true, requests are cancelled and both lists drop their adapters.
    if (clearData) {
      Toast.makeText(mActivity, mActivity.getString(R.string.entity_page_error),
          Toast.LENGTH_LONG).show();
      if (mErrorRunnable != null) {
        mErrorRunnable.run();
      }
    }

    // Clear any outstanding requests.
    cancelPendingRequests();
    // Both list elements may be unset at this point, so each is checked before its adapter is
    // removed.
    if (mMediaListElement != null) {
      mMediaListElement.removeAdapter();
    }
    if (mProgramShelvesElement != null) {
      mProgramShelvesElement.removeAdapter();
    }
  }

  /** Sets a runnable to be executed when this layout has completed its entity loads.
   * Only one runnable is saved, this resets after each run.
   * @param runOnComplete - the runnable to run.
   */
  public synchronized void setOnLoadCompleteTask(Runnable runOnComplete) {
    // A later call before the load completes replaces the earlier task.
    mOnCompleteTask = runOnComplete;
  }

  /**
   * Reloads the previous entity from the history.
   * @throws HistoryEmptyException - thrown when there are no more entities in the history.
   */
  public synchronized void goBack() throws HistoryEmptyException {
    // Handle logging
    this.handleChuckBackLogging();

    // Pending requests are cancelled before the history check, so they end even when the exception
    // is thrown.
    cancelPendingRequests();

    // Load the previous entity if we have one.
    if (mEntityHistory.isEmpty()) {
      throw new HistoryEmptyException();
    }
    // A null entry in the history is reported as empty history.
    Uri previousUri = mEntityHistory.pop();
    if (previousUri != null) {
      // Without this reset, loadUri would push the current Uri back onto the history; for example
      // with history [A] and B shown, going back leaves an empty history and A shown.
      mUri = null; // Reset mUri as it is a new load event.
      loadUri(previousUri, null);
    } else {
      throw new HistoryEmptyException();
    }
  }

  /**
   * Uses the current Uri as the source; a null mEntityUri fails here.
   */
  private void handleChuckBackLogging() {
    GoogletvClientLoggingEnums.ScreenType sourceScreen = getScreenTypeForChuckLogging();
    ChuckLogging.instance(getContext()).postNavigationActionBack(sourceScreen, mEntityUri.toUri());
  }


  /**
   * Person pages and pages with no entity yet are logged as unknown screens.
   */
  private GoogletvClientLoggingEnums.ScreenType getScreenTypeForChuckLogging() {
    GoogletvClientLoggingEnums.ScreenType sourceScreen;

    if (mMediaEntity instanceof MovieEntity) {
      sourceScreen = GoogletvClientLoggingEnums.ScreenType.ALF_MOVIE_ENTITY_PAGE;
    } else if (mMediaEntity instanceof SeriesEntity) {
      sourceScreen = GoogletvClientLoggingEnums.ScreenType.ALF_SERIES_ENTITY_PAGE_EPISODES;
    } else {
      Log.w(TAG, "Unknown media entity type.");
      sourceScreen = GoogletvClientLoggingEnums.ScreenType.GOOGLE_TV_UNKNOWN;
    }
    return sourceScreen;
  }

  /**
   * Returns true when the selection led to a dialog, an external activity or a new load;
   * unavailable movies and episodes only show a toast.
   */
  @Override
  public boolean onSelected(MediaElement item) {
    // A movie or episode with no availabilities shows a toast and returns false.
    if (item instanceof MovieEntity) {
      MovieEntity movie = (MovieEntity) item;
      // TODO: Add logging the number of providers this movie has for playback.
      if (movie.getAvailabilityCount() > 0) {
        // Log the watch click.
        EventLogger.getInstance().logMovieWatchClicked(
            mActivity, movie.getId(), mWatchButton.getText(),
            movie.getPredictedRating(), movie.getPredictedRatingConfidence());
        showPlaybackOptionsDialog(movie);
        return true;
      } else {
        Toast.makeText(mActivity, R.string.movie_not_available, Toast.LENGTH_LONG).show();
      }
    } else if (item instanceof EpisodeEntity) {
      EpisodeEntity episode = (EpisodeEntity) item;
      // TODO: this logic needs to move into the adapter and not the view. The
      // availability data should be props for the episode and set during computation in the
      // adapter.
      if (episode.getAvailabilityCount() > 0) {

        EventLogger.getInstance().logEpisodeWatchClicked(mActivity,
            mMediaEntity.getId(), episode.getId(), episode.getPositionInList(),
            episode.getPredictedRating(), episode.getPredictedRatingConfidence());

        showPlaybackOptionsDialog(episode);
        return true;
      } else {
        // TODO: Add logging.
        Toast.makeText(mActivity, R.string.episode_not_available, Toast.LENGTH_LONG).show();
      }
    } else if (item instanceof ServiceYouTubeClipCover) {
      // This branch is tested before the ServiceElement branch, so a clip cover opens its clip URL
      // in an external activity and is not loaded as an entity.
      DataItem data = item.getDataItem();
      if (data != null) {
        EventLogger.getInstance().logRelatedYouTubeWatch(mActivity, item.getId());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
            data.getMetadataString("youtube_clip_url_field")));
        mActivity.startActivity(intent);
        return true;
      }
    } else if (item instanceof ServiceElement) {
      // The list fades out before the data check, so it fades even when the item has no data.
      mMediaListElement.fadeOut();
      DataItem data = item.getDataItem();
      if (data != null) {
        String contentType = getEntityType(item).toString();
        String contentId = item.getId();

        Double contentPredRatingConf = data.getMetadataDouble("predratconf");
        Double contentPredRating = data.getMetadataDouble("predrat");
        Double contentRating = data.getMetadataDouble("globalrating");
        // TODO: Wire up algorithm id and user eligible.
        int albumListIndex = 0;
        List<String> shelfListIds = Lists.newLinkedList();
        // The clicked item's index and the ids of all related items are logged only when a related
        // adapter exists.
        if (mRelatedListAdapter != null) {
          albumListIndex = mRelatedListAdapter.indexOf(item);
          for (MediaElement element : mRelatedListAdapter.asList()) {
            shelfListIds.add(element.getId());
          }
        }

        EventLogger.getInstance().logRelatedContentClicked(
            getContext(),
            contentType,
            mMediaEntity.getId(),
            contentId,
            contentPredRating,
            contentPredRatingConf,
            contentRating,
            contentRating,
            albumListIndex,
            shelfListIds);

        // The item doubles as the immediate render element, so its art shows while the new entity
        // loads; a null intent is logged with the page open.
        loadUri(Uri.parse(data.getMetadataString("alfuri")), item, null);
        return true;
      }
    }
    return false;
  }

  /**
   * Reports a local rating change or a sent save state; either can be used by callers to refresh
   * other screens.
   */
  public boolean getModified() {
    return mModified || (mSaveButton != null && mSaveButton.isSavedStateSent());
  }

  /**
   * Returns null for any element that is not a movie, series, episode or person.
   */
  private EntityType getEntityType(MediaElement item) {
    if (item instanceof MovieEntity || item instanceof MovieCover) {
      return EntityTypes.MOVIE;
    } else if (item instanceof SeriesEntity || item instanceof SeriesCover) {
      return EntityTypes.SERIES;
    } else if (item instanceof EpisodeEntity) {
      return EntityTypes.EPISODE;
    } else if (item instanceof PersonEntity) {
      return EntityTypes.PERSON;
    }
    return null;
  }

  /**
   * Builds a view Uri from the first availability's variant id, with the second argument chosen by
   * whether the program is a movie, and loads it as a new entity.
   */
  @Override
  public boolean onSelected(Program program) {
    // A program with no availabilities is only logged; the method still reports the selection as
    // handled.
    if (program.getAvailabilities() != null && program.getAvailabilities().size() > 0) {
      final Uri playbackUri = DexterApi.getViewUri(program.getAvailabilities().get(0)
          .getProgramVariantId(), program.getType().equals(
          ProgramType.PROGRAM_MOVIE.name()) ? 1
          : 2);
      loadUri(playbackUri, null);
    } else {
      Log.w(TAG, "Cannot select program with no availabilities for program: "
          + program.getId());
    }
    return true;
  }
}
