/*
 * Runs a rating screen built as a Leonardo element tree: posters sit on a circular wheel, with the
 * current item's info, a star control, a progress bar, up and down arrows and a back caption
 * around them. onCreate builds the tree and starts loadItems. A successful load goes through
 * setItemsToRate and onLeonardoResize to repositionElements, which lays out the wheel around the
 * index mCurrentElement. Keys and touches change the star value and move along the wheel. Each
 * move or confirm goes through sendRating, which updates the rated-item maps, sends an update
 * request and may show the "rated enough" dialog. Unsent ratings ride along as filters on the next
 * item load, and every third positive rating reloads the recommendation panel.
 */
package com.google.tv.alf.ratinggame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.tv.alf.R;
import com.google.tv.alf.config.AccountPreferences;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.PreferencesFactory;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.alf.util.EntityUpdatingAsyncTask;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.libraries.leonardo.LeonardoActivity;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RotateElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Task;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.DexterMediaElementMockFactory;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.service.ServiceMovieCover;
import com.google.tv.mediabrowser.dexter.DexterThumbnailElementFactory;
import com.google.tv.raffaello.FramedImageElement;
import com.google.tv.raffaello.GenericCaptionFactory;
import com.google.tv.raffaello.RichImageElement;
import com.google.tv.raffaello.basics.CrossFadeSwitcher;
import com.google.tv.raffaello.basics.FadeSwitcher;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.util.Barrier;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The activity responsible for showing the user a list of movies and TV shows
 * to rate.
 */
public class RatingGameActivity extends LeonardoActivity {

  /**
   * Intent extra read in onCreate with a default of true, so the intro dialog appears unless the
   * caller passes false.
   */
  public static final String SHOW_INTRO_DIALOG_EXTRA = "show_intro_dialog";

  /**
   * Log tag used for load and send failures.
   */
  private static final String TAG = LogUtil.logTagFor(RatingGameActivity.class);

  /**
   * Offset in movies in which movie that is to be rated is placed.
   */
  private int mCurrentElement;

  /**
   * Wheel of movies / TV shows displayed on the screen.
   */
  private final List<PosterElement> mRatedElements = Lists.newArrayList();

  /**
   * Poster that was at the top of the wheel before the last repositioning.
   */
  private PosterElement mLastElement;

  /**
   * Alpha-enchanced element used to switch between movies details.
   */
  private FadeSwitcher mCrossFade;

  /**
   * Factory for creating thumbnail element for movies.
   */
  private DexterThumbnailElementFactory mMoviesThumbnailFactory;

  /**
   * Factory for creating "like" movies elements.
   */
  private DexterThumbnailElementFactory mLikeThumbnailFactory;

  /**
   * Factory for creating thumbnail element for series.
   */
  private DexterThumbnailElementFactory mSeriesThumbnailFactory;

  /**
   * Factory for creating captions.
   */
  private GenericCaptionFactory mCaptionFactory;

  /**
   * Factory for movie/series info.
   */
  private MovieInfoElementFactory mMovieInfoFactory;

  /**
   * Pixel text size from resources, shared by the back caption, the progress text and the
   * recommended caption.
   */
  private int mDefaultTextSize;

  /**
   * Background of the activity.
   */
  private FrameElement mBackgroundFrame;

  /**
   * Stack element for movies wheel.
   */
  private StackElement mStack;

  /**
   * Pending commit scheduled by setRatingAndProceed, or null when none is pending; a newer rating
   * cancels it so only the last value chosen within half a second is applied.
   */
  private DelayedTask mKeyRatingTask;

  /**
   * Button placed on the ending poster's slot; it shows a spinner while loadItems runs, and
   * tapping it or pressing Enter past the end loads another batch.
   */
  private ButtonElement mNextButton;

  /**
   * Retries left for failed item loads. Each failure with a positive count decrements it and
   * retries, and it is never reset, so starting at 3 the session allows three retries in total
   * before the activity closes.
   */
  private int mRetryCount = 3;

  /**
   * Its current value is what moves and Enter commit to the top poster; repositionElements places
   * it under the movie info.
   */
  private RatingStarsElement mRatingStarsElement;
  /**
   * Pressed-state backgrounds behind the arrows; updateMouseUiElements shows them only while mouse
   * activity is recent and the matching arrow is visible.
   */
  private ArrowBackground mArrowUpBackground;
  private ArrowBackground mArrowDownBackground;

  /**
   * Shared by the next button and the star element.
   */
  private RatingsStarsCaptionFactory mRatingStarsCaptionFactory;

  /**
   * Map that holds all movies that were rated in the session and the rating
   * ascribed.
   */
  private Map<MediaCover, Integer> mAllRatedItems;

  /**
   * Map that holds movies that were rated in the session but not yet sent to the
   * server and the rating ascribed.
   */
  private Map<MediaCover, Integer> mUnsentRatedItems;

  /**
   * Element that positions the movie info.
   */
  private OffsetElement mMovieInfoOffset;

  /**
   * Arrow that enables moving movie under the wheel upwards.
   */
  private RichImageElement mArrowUp;

  /**
   * Arrow that enables moving movie under the wheel downwards.
   */
  private RichImageElement mArrowDown;

  /**
   * Element needed for offsetting rating progress bar text.
   */
  private OffsetElement mRatingProgressOffset;

  /**
   * Element in which the rating progress is shown.
   */
  private CrossFadeSwitcher mRatingProgressElement;

  /**
   * Progressbar which shows rating progress.
   */
  private ProgressElement mProgressBar;

  /**
   * Arrow that allows to go back from RatingGameActivity.
   */
  private RichImageElement mBackButtonImg;

  /**
   * Info text of back button.
   */
  private RichImageElement mBackButtonInfo;

  /**
   * Dialog that is shown at the beginning of rating game.
   */
  private Dialog mIntroDialog;

  /**
   * Dialog that is shown after enough items have been rated.
   */
  private Dialog mRatedDialog;

  /**
   * Info window that is shown after the intro dialog is accepted.
   */
  private PopupWindow mOverlay;

  /**
   * Set by setRatingGameDone; once true, sendRating no longer opens the rated dialog.
   */
  private boolean mRatingDone;

  /**
   * Set when the user picks "continue" in the rated dialog; the progress text then drops the "of
   * 20" total and the dialog is not offered again.
   */
  private boolean mContinued;

  /**
   * Recommendation widgets, all created together the first time showRecommendedMovies receives a
   * non-empty list.
   */
  private RichImageElement mRecommendedCaption;
  /**
   * One fade switcher per slot vector, so five slots.
   */
  private FadeSwitcher[] mRecommendedSlots;
  /**
   * Item id shown in each slot, parallel to mRecommendedSlots; a slot whose id is unchanged keeps
   * its poster instead of cross-fading to a copy.
   */
  private String[] mRecommendedSlotItemIds;
  private StackElement mRecommendedStack;
  private OffsetElement mRecommendedOffset;
  private StackElement mLoadingStack;
  /**
   * Index in mRatedElements of the fake ending poster. Positions at or beyond it count as past the
   * end: moving up and rating stop there, and the next button takes focus.
   */
  private int mFirstEndPosterPos;

  private boolean mMoviesRating;

  /**
   * Reticle drawn around the current poster; repositionElements shows it only while that poster's
   * rating is 0.
   */
  private FocusLayer mThumbnailFocus;

  /**
   * Moves set this alpha to 0; the transition's onFinish puts it back to 1, so the reticle dips
   * while the focus layer slides to the new poster.
   */
  private AlphaElement mThumbnailFocusAlpha;

  /**
   * Padding in degrees between thumbnails around the circle.
   */
  private static final float ITEM_SPACING_DEGREES = 17;

  /**
   * Target number of positively rated items: the progress percentage is measured against it, and
   * reaching it opens the rated dialog.
   */
  private static final int MAX_RATED_ITEMS = 20;

  /**
   * Posters within five positions of the current one are set active; the recommendation layout
   * also reuses it as a poster count.
   */
  private static final int IMAGE_LOAD_WINDOW = 6;

  /**
   * Counts of movies and series with a positive rating, as of the last updateRatingProgressBar
   * that changed them; -1 until the forced update in onCreate sets them to 0.
   */
  private int mRatedMoviesCount = -1;

  private int mRatedSeriesCount = -1;

  /**
   * Ids of items that reached the top of the wheel; as sets they count each item once, and
   * exitRatingGame reports their sizes.
   */
  private final Set<String> mMoviesLoaded = Sets.newHashSet();

  private final Set<String> mShowsLoaded = Sets.newHashSet();

  /**
   * Maximum number of movies that will be used to update list of recommended
   * movies.
   */
  private static final int RECOMMENDED_TOP_N = 50;

  /**
   * Refresh top movie list every rating this many times.
   */
  private static final int LOAD_NEW_RECOMMENDED_PERIOD = 3;

  /**
   * Whether the recommendation panel's element tree has been built.
   */
  private boolean mHasRecommendedMovies;

  /**
   * Baseline predicted ratings by item id, filled only by the initial recommendation request;
   * later requests show an item that is in the baseline only if its prediction went up.
   */
  private Map<String, Double> mInitialPredictedRatings;

  /**
   * Incremented by onRating, which sendRating calls for each positive rating that was not skipped
   * as unchanged; onRating uses it to time recommendation reloads.
   */
  private int mNumberOfRatingsMade;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both maps are keyed by the cover object, so rating the same cover again overwrites its
    // entry.
    mAllRatedItems = Maps.newHashMap();
    mUnsentRatedItems = Maps.newHashMap();

    // Cleared so the first loadItems call is not rejected as overlapping.
    mLoading = false;

    mDefaultTextSize = leonardoContext().androidContext().getResources()
        .getDimensionPixelSize(R.dimen.rating_game_text_size);

    int sidePostersWidth = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_side_posters_width);
    int movieWidth = leonardoContext().androidContext().getResources()
        .getDimensionPixelSize(R.dimen.rating_game_movies_poster_width);
    // With poster cover art enabled, series use the movie poster width, so every poster on the
    // wheel has the same width.
    int seriesWidth = Feature.POSTER_COVERART.isEnabled(this) ? movieWidth
        : leonardoContext().androidContext().getResources()
            .getDimensionPixelSize(R.dimen.rating_game_series_poster_width);
    // Mouse state: each mouse event restarts a three-second timer, and this runnable hides the
    // arrow backgrounds when it expires.
    mIsMouseActive = false;
    mMouseActivityDelayHandler = new Handler();
    mMouseActivityExpiredRunnable = new Runnable() {
      @Override
      public void run() {
        mIsMouseActive = false;
        updateMouseUiElements();
      }
    };

    mMoviesThumbnailFactory = new DexterThumbnailElementFactory(leonardoContext(), movieWidth, -1);
    mSeriesThumbnailFactory = new DexterThumbnailElementFactory(leonardoContext(), seriesWidth, -1);
    mLikeThumbnailFactory =
        new DexterThumbnailElementFactory(leonardoContext(), sidePostersWidth, -1);

    int movieInfoWidth = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_movie_info_width);
    mMovieInfoFactory = new MovieInfoElementFactory(leonardoContext(), movieInfoWidth);
    mCaptionFactory = new GenericCaptionFactory(leonardoContext());
    mRatingStarsCaptionFactory = new RatingsStarsCaptionFactory(leonardoContext());

    mStack = new StackElement(leonardoContext());

    // Transitions are disabled, so movie info switches at once; the 0.15 second duration applies
    // only if they are turned on.
    mCrossFade = new FadeSwitcher(leonardoContext());
    mCrossFade.setTransitionDuration(0.15f);
    mCrossFade.setTransitionEnabled(false);

    // The offset is set in repositionElements so the info sits just right of the current poster.
    mMovieInfoOffset = new OffsetElement(mCrossFade);
    mStack.addChildLast(mMovieInfoOffset);

    // Hidden until repositionElements finds the current index within one position of the ending
    // poster.
    mNextButton = new ButtonElement(getResources().getString(R.string.rating_game_rate_more),
        leonardoContext(), mRatingStarsCaptionFactory);
    mNextButton.setMoveAnimation(true);
    mNextButton.setVisible(false);
    mStack.addChildLast(mNextButton);

    mRatingProgressElement = new CrossFadeSwitcher(leonardoContext());
    mRatingProgressOffset = new OffsetElement(mRatingProgressElement);
    mStack.addChildLast(mRatingProgressOffset);

    int progressBarWidth = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_progress_bar_width);
    int progressBarHeight = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_progress_bar_height);
    mProgressBar = new ProgressElement(leonardoContext(), progressBarWidth, progressBarHeight);
    mStack.addChildLast(mProgressBar);

    mBackButtonImg = new RichImageElement(leonardoContext(), R.drawable.ic_back_icon);
    mBackButtonInfo = mCaptionFactory.getTextElement(
        getResources().getString(R.string.rating_game_back),
        mDefaultTextSize,
        -1
        );
    // The back button and its caption start transparent; onLeonardoResize positions them and fades
    // them in once the image has a height.
    mBackButtonImg.setAlpha(0);
    mBackButtonInfo.setAlpha(0);

    mStack.addChildLast(mBackButtonImg);
    mStack.addChildLast(mBackButtonInfo);

    // Children added last sit above earlier ones; this is why repositionElements removes and
    // re-adds elements to bring them to the front, and why the background is added first here.
    StackElement mainStack = new StackElement(mStack);
    mBackgroundFrame = new FrameElement(leonardoContext());
    // The frame is sized to the bitmap's own dimensions once it has loaded.
    Image background = new Images.FromBitmapResource(
        leonardoContext(), R.drawable.entity_page_bg) {
      @Override
      protected void onLoad() {
        mBackgroundFrame.setFrameLeftTopRightBottom(0, 0, bitmapWidth(), bitmapHeight());
      }
    };

    int starSize = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_star_size);
    mRatingStarsElement = new RatingStarsElement(leonardoContext(),
        mRatingStarsCaptionFactory, starSize, starSize);
    mStack.addChildLast(mRatingStarsElement);

    mArrowUp = new RichImageElement(leonardoContext(), R.drawable.ic_arrow_holo_up);
    mArrowUp.setVisible(false);
    mArrowUp.setMoveAnimation(true);
    mArrowUp.setAlphaAnimation(true);
    mArrowUpBackground = new ArrowBackground(leonardoContext());
    mArrowDown = new RichImageElement(leonardoContext(), R.drawable.ic_arrow_holo_down);
    mArrowDown.setVisible(false);
    mArrowDown.setAlphaAnimation(true);
    mArrowDown.setMoveAnimation(true);
    mArrowDownBackground = new ArrowBackground(leonardoContext());
    // Arrows start at the back of the stack; repositionElements moves them to the front after each
    // layout.
    mStack.addChildFirst(mArrowUp);
    mStack.addChildFirst(mArrowDown);
    mStack.addChildFirst(mArrowUpBackground);
    mStack.addChildFirst(mArrowDownBackground);

    ImageElement backgroundElement = new ImageElement(background);
    mBackgroundFrame.setChild(backgroundElement);
    mainStack.addChildFirst(mBackgroundFrame);

    int focusPadding = leonardoContext().androidContext().getResources()
        .getDimensionPixelSize(R.dimen.rating_game_reticle_padding);
    mThumbnailFocus = new AlfFocusLayer(leonardoContext(), R.drawable.reticle_focused, focusPadding);
    mThumbnailFocus.setAnimationEnabled(true);
    mThumbnailFocus.setAnimationDuration(0.25f);
    mThumbnailFocusAlpha = new AlphaElement(mThumbnailFocus);
    // An alpha transition of 0.125 seconds whose onFinish resets the alpha to 1, so each fade-out
    // is followed by a return to full opacity.
    mThumbnailFocusAlpha.setAlphaAnimation(new Transition(leonardoContext()) {
      {
        setDuration(0.125f);
        setTiming(Transition.Timing.EASE_IN_OUT);
      }

      @Override
      protected void onFinish() {
        mThumbnailFocusAlpha.setAlpha(1);
      }
    });
    mStack.addChildLast(mThumbnailFocusAlpha);

    leonardo().setContentElement(mainStack);

    mMoviesLoaded.clear();
    mShowsLoaded.clear();

    mHasRecommendedMovies = false;
    mInitialPredictedRatings = Maps.newHashMap();
    mNumberOfRatingsMade = 0;

    // Forced so the counts change from -1 to 0 and the "0 of 20" text appears before anything is
    // rated.
    updateRatingProgressBar(true);

    if (getIntent().getBooleanExtra(SHOW_INTRO_DIALOG_EXTRA, true)) {
      showIntroDialog();
    }

    // Runs while the intro dialog is still showing, so items are usually ready when the user
    // starts.
    loadItems();

    // The initial recommendation request only records baseline predicted ratings; nothing is shown
    // from it.
    new Task(leonardoContext()) {
      @Override
      protected void execute() {
        loadRecommendedMovies(true);
      }
    };

  }

  /**
   * A background is shown only when the mouse was active recently and its arrow is visible, so
   * keyboard users never see the press targets.
   */
  private void updateMouseUiElements() {
    mArrowUpBackground.setVisible(mIsMouseActive && mArrowUp.isVisible());
    mArrowDownBackground.setVisible(mIsMouseActive && mArrowDown.isVisible());
  }

  private boolean mIsMouseActive;
  private Handler mMouseActivityDelayHandler;
  private Runnable mMouseActivityExpiredRunnable;
  private static final long MOUSE_ACTIVITY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);

  /**
   * Hover and other generic motion events count as mouse activity before normal handling.
   */
  @Override
  public boolean onGenericMotionEvent(MotionEvent event) {
    onMouseActivity();
    return super.onGenericMotionEvent(event);
  }

  /**
   * Removing the pending runnable first keeps only one expiry scheduled, so the timeout always
   * counts three seconds from the latest event.
   */
  private void onMouseActivity() {
    mMouseActivityDelayHandler.removeCallbacks(mMouseActivityExpiredRunnable);
    mMouseActivityDelayHandler.postDelayed(mMouseActivityExpiredRunnable, MOUSE_ACTIVITY_DELAY_MILLIS);
    mIsMouseActive = true;
    updateMouseUiElements();
  }

  /**
   * True from the start of loadItems until a load with items arrives or a failed load is handled;
   * while set, onKeyDown swallows every key.
   */
  private boolean mLoading;

  /**
   * Fetches the items to rate in the current rating iteration.
   */
  private void loadItems() {
    // Guards against overlapping loads; the flag is cleared after a load with items, or after a
    // failed one.
    if (mLoading) {
      return;
    }

    // The spinner stays on the next button until a load with items arrives or a failure is
    // handled.
    mLoading = true;
    mNextButton.showSpinner();
    Map<String, String> filters = Maps.newHashMap();

    mMoviesRating = !mMoviesRating;

    // Per-type batch sizes come from integer resources and go to the server as string filters.
    filters.put(
        "movie_limit", String.valueOf(getResources().getInteger(R.integer.rating_game_movie_count)));
    filters.put(
        "series_limit", String.valueOf(getResources().getInteger(R.integer.rating_game_series_count)));

    // Unsent ratings ride along as filters keyed by the item's root_id metadata, e.g. a 4-star
    // rating adds rootId -> "4". The map is cleared before the request runs, so a retry after a
    // failure carries none of them.
    for (Map.Entry<MediaCover, Integer> item : mUnsentRatedItems.entrySet()) {
      String rootId = item.getKey().getMetadata("root_id");
      filters.put(rootId, Integer.toString(item.getValue()));
    }
    mUnsentRatedItems.clear();

    new EntityLoadingAsyncTask<MediaFolder>(this) {
      @Override
      protected void onException(DataException exception) {
        if (isFinishing()) {
          // Don't show an error message or do any retries if our activity is
          // already closing
          return;
      }
        // Logs the retry count that remains before this failure.
        Log.e(TAG,
            "Unable to load items to rate (retry " + mRetryCount + ")", exception);
        // The toast, flag reset and retry run in a Leonardo Task. With mRetryCount at 3, three
        // failures lead to three retries, and the next failure shows a closing message and
        // finishes.
        new Task(leonardoContext()) {
          @Override
          protected void execute() {
            Toast.makeText(RatingGameActivity.this, R.string.rating_game_connection_problems, 3000)
                .show();
            mLoading = false;
            mNextButton.hideSpinner();
            if (mRetryCount > 0) {
              mRetryCount--;
              loadItems();
            } else {
              Toast.makeText(RatingGameActivity.this, R.string.rating_game_error_closing, 3000)
                  .show();
              dismissDialogsAndFinish();
            }
          }
        };
      }

      @Override
      protected void onPostExecute(final MediaFolder mediaFolder) {
        if (isFinishing()) {
          // Don't notify/refresh the UI if our activity is already closing
          return;
      }
        // Both a null folder and an empty one finish the activity, because there would be nothing
        // to rate.
        if (mediaFolder == null || mediaFolder.getElementCount() == 0) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Log.e(TAG, "Rating game request returned no items");
              Toast.makeText(
                  RatingGameActivity.this, R.string.rating_game_rate_no_items, 3000).show();
              dismissDialogsAndFinish();
            }
          });
          return;
      }
        // Clearing the flag and the spinner before adding items lets the next button start another
        // load right away.
        new Task(leonardoContext()) {
          @Override
          protected void execute() {
            mLoading = false;
            mNextButton.hideSpinner();
            setItemsToRate(mediaFolder);
    }
        };
      }
    }.execute(
        new DataItemRequest(
            UriHelper.buildUri("dexter", "data", "rating_game"),
            filters,
            CacheStrategy.ALWAYS_QUERY,
            this));
  }

  /**
   * Adds a freshly loaded batch after the items already on the wheel. mFirstEndPosterPos is first
   * set to the batch size, then requestEndingPosters replaces it with the real index of the new
   * ending poster.
   */
  protected void setItemsToRate(MediaFolder mediaFolder) {
    // first position past the items to rate
    mFirstEndPosterPos = mediaFolder.getElementCount();
    // Drops the previous ending poster (and its twin if on the stack) so the new batch follows the
    // old items. Example: 10 items plus end poster at 10, then 10 more arrive; the old end poster
    // goes, the new items take 10 to 19 and the new end poster lands at 20.
    if (!mRatedElements.isEmpty()) {
      PosterElement lastPoster = mRatedElements.get(mRatedElements.size() - 1);
      if (mStack.containsChild(lastPoster.getTwin())) {
        mStack.removeChild(lastPoster.getTwin());
          }
      mStack.removeChild(lastPoster);
      mRatedElements.remove(lastPoster);
    }
    addFolderToWheel(mediaFolder);
    requestEndingPosters();
    // Runs the full layout: back button, forced progress text and wheel positions.
    onLeonardoResize();
  }

  /**
   * Movie covers use the movie factory and every other element uses the series factory; each
   * poster is added at the back of the stack.
   */
  private void addFolderToWheel(MediaFolder mediaFolder) {
    for (int i = 0; i < mediaFolder.getElementCount(); i++) {
      MediaElement element = mediaFolder.getElement(i);
      DexterThumbnailElementFactory factory = element instanceof MovieCover
          ? mMoviesThumbnailFactory : mSeriesThumbnailFactory;
      PosterElement ratingElement =
          new PosterElement(leonardoContext(), factory, null, null, element, null);
      mRatedElements.add(ratingElement);
      mStack.addChildFirst(ratingElement);
    }
  }

  /**
   * Appends a placeholder poster marking the end of the batch, only when the wheel has items, and
   * records its index as mFirstEndPosterPos.
   */
  private void requestEndingPosters() {
    int posterWidth = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_series_poster_width);
    PosterElement endPoster =
        new FakePosterElement(leonardoContext(), posterWidth, -1);
    if (!mRatedElements.isEmpty()) {
      mRatedElements.add(endPoster);
      mFirstEndPosterPos = mRatedElements.size() - 1;
      mStack.addChildFirst(endPoster);
    }
  }

  /**
   * Moves elements in accordance with current navigation position.
   */
  private void repositionElements() {

    // The item now on top counts as seen for the exit log.
    if (!mRatedElements.isEmpty()) {
      addToLoadedElement(mRatedElements.get(mCurrentElement));
    }

    int index = 0;
    // The leonardo height serves as the wheel's radius; the circle's center is at x =
    // leftSideOffset - height/2 and y = height/2.
    int height = leonardo().height();

    if (!mRatedElements.isEmpty()) {
      final PosterElement finalTopElement = mRatedElements.get(mCurrentElement);
      finalTopElement.setDimming(false);
      // The stars switch to the stored rating of the new top poster; 0 for one not yet rated.
      mRatingStarsElement.setCurrentRating(finalTopElement.getRatedValue(), true);

      mThumbnailFocus.setReticleVisible(finalTopElement.getRatedValue() == 0);

      // Once the previous top poster's twin is hidden, the callback removes that twin and brings
      // the new top poster to the front. Past the end it also brings the next button to the front.
      if (mLastElement != null) {
        final PosterElement finalLastElement = mLastElement;
        mLastElement.hideTwinElement(new Runnable() {
          @Override
          public void run() {
            mStack.removeChild(finalLastElement.getTwin());
            mStack.removeChild(finalTopElement);
            mStack.addChildLast(finalTopElement);
            if (mCurrentElement > mFirstEndPosterPos - 1) {
              mStack.removeChild(mNextButton);
              mStack.addChildLast(mNextButton);
            }
          }
        });
      }

      // The check avoids adding the same twin twice, e.g. when relayout runs without the index
      // changing.
      if (!mStack.containsChild(finalTopElement.getTwin())) {
        mStack.addChildLast(finalTopElement.getTwin());
      }

      // Movie info is replaced only for posters with a media element; past the end the info is
      // cleared further down.
      if (finalTopElement.getMediaElement() != null) {
        mCrossFade.setElement(mMovieInfoFactory.newFor(finalTopElement.getMediaElement()));
    }
      mLastElement = finalTopElement;

      int leftSideOffset = leonardoContext().androidContext().getResources()
          .getDimensionPixelSize(R.dimen.rating_game_wheel_left_offset);

      for (PosterElement poster : mRatedElements) {
        // Each step from the current index turns the poster 17 degrees. Index current+1 gets -17
        // degrees and current-1 gets +17, so later items rise above the current one and earlier
        // items sink below it.
        float angle = -(index - mCurrentElement) * ITEM_SPACING_DEGREES;

        // Example with height 720: the current poster has cos 0 = 1, giving centerX = 360 +
        // leftSideOffset and centerY = 360; the next one has cos(-17°) ≈ 0.956 and sin ≈ -0.292,
        // giving centerX ≈ 328 + leftSideOffset and centerY ≈ 150.
        int centerX = (int) (-height / 2 + leftSideOffset + height * Math.cos(Math.toRadians(angle)));
        int centerY = (int) (height / 2 + height * Math.sin(Math.toRadians(angle)));

        // Posters within three positions sit on the arc with their right edge at centerX; others
        // are parked left of the screen, stacked by distance, so they can slide in from there
        // later.
        if (Math.abs(index - mCurrentElement) < 4) {
          poster.setOffset(centerX - poster.getWidth(),
              centerY - poster.getHeight() / 2);
        } else {
          poster.setOffset(-poster.getWidth(), -(index - mCurrentElement) * poster.getHeight());
        }
        // Only posters within five positions are active.
        poster.setActive(Math.abs(mCurrentElement - index) < IMAGE_LOAD_WINDOW);

        // The next button is centered on the ending poster's slot, wherever the arc puts it.
        if (index == mFirstEndPosterPos) {
          mNextButton.setOffset(centerX - poster.getWidth() / 2 - mNextButton.getWidth() / 2,
              centerY - mNextButton.getHeight() / 2);
        }

        // The info block (movie info height plus star height) is centered vertically on the
        // screen, beside the current poster.
        if (index == mCurrentElement) {
          int elementHeight = poster.getHeight();
          if (poster.getMediaElement() != null) {
            mMovieInfoFactory.update(poster.getMediaElement());
            // For a poster with media, the info factory is updated and its placeholder height
            // replaces the poster height.
            elementHeight = mMovieInfoFactory.getPlaceholderHeight(null);
          }
          int infoHeight = elementHeight + mRatingStarsElement.getHeight();
          int infoY = height / 2 - infoHeight / 2;

          // The reticle frames the current poster exactly: left = centerX - width, top and bottom
          // = centerY ∓ height/2.
          int focusLeft = centerX - poster.getWidth();
          int focusTop = centerY - poster.getHeight() / 2;
          int focusBottom = centerY + poster.getHeight() / 2;
          mThumbnailFocus.setReticleLeftTopRightBottom(
              focusLeft, focusTop, centerX, focusBottom);

          // Removing and re-adding puts the reticle above the posters.
          mStack.removeChild(mThumbnailFocusAlpha);
          mStack.addChildLast(mThumbnailFocusAlpha);

          int arrowPadding = leonardoContext().androidContext().getResources()
              .getDimensionPixelSize(R.dimen.rating_game_arrows_vertical_padding);

          // Arrows are centered horizontally on the poster, one above its top edge and one below
          // its bottom edge, each separated by the padding.
          int arrowCenterX = focusLeft + (centerX - focusLeft) / 2;
          int arrowUpY = focusTop - arrowPadding - mArrowUp.getHeight();
          int arrowDownY = focusBottom + arrowPadding;

          // Removing first prevents duplicates; re-adding brings the arrows above the reticle and
          // posters.
          mStack.removeChild(mArrowUpBackground);
          mStack.removeChild(mArrowDownBackground);
          mStack.removeChild(mArrowUp);
          mStack.removeChild(mArrowDown);

          // Re-add the arrows and their backgrounds at the end of the stack.
          mStack.addChildLast(mArrowUpBackground);
          mStack.addChildLast(mArrowDownBackground);
          mStack.addChildLast(mArrowUp);
          mStack.addChildLast(mArrowDown);

          // A hidden arrow jumps to its new spot instead of sliding; animation is turned back on
          // for later moves while visible.
          if (!mArrowUp.isVisible()) {
            mArrowUp.setMoveAnimation(false);
          }
          mArrowUp.setOffset(arrowCenterX - mArrowUp.getWidth() / 2, arrowUpY);
          mArrowUp.setMoveAnimation(true);

          // The background is centered on the arrow's center: its offset plus half its size.
          Point arrowUpCenter = new Point(mArrowUp.offsetX(), mArrowUp.offsetY());
          arrowUpCenter.offset(mArrowUp.getWidth() / 2, mArrowUp.getHeight() / 2);
          mArrowUpBackground.centerAtPoint(arrowUpCenter.x, arrowUpCenter.y);

          if (!mArrowDown.isVisible()) {
            mArrowDown.setMoveAnimation(false);
          }
          mArrowDown.setOffset(arrowCenterX - mArrowDown.getWidth() / 2, arrowDownY);
          mArrowDown.setMoveAnimation(true);

          Point arrowDownCenter = new Point(mArrowDown.offsetX(), mArrowDown.offsetY());
          arrowDownCenter.offset(mArrowDown.getWidth() / 2, mArrowDown.getHeight() / 2);
          mArrowDownBackground.centerAtPoint(arrowDownCenter.x, arrowDownCenter.y);

          // Up is offered until the ending poster is current, and down on every position but the
          // first.
          mArrowUp.setVisible(mCurrentElement < mFirstEndPosterPos);
          mArrowDown.setVisible(mCurrentElement > 0);
          updateMouseUiElements();

          // Info starts at centerX, which is the current poster's right edge.
          mMovieInfoOffset.setOffsetXY(centerX, infoY);

          // Stars line up with the info's left padding plus a fixed offset, directly under the
          // info placeholder.
          int starsX = mMovieInfoFactory.getPaddingLeft() + centerX + getResources()
              .getDimensionPixelSize(R.dimen.rating_game_stars_element_offset);
          mRatingStarsElement.setOffset(starsX,
              infoY + mMovieInfoFactory.getPlaceholderHeight(null));
          mRatingStarsElement.setVisible(true);
        }

        // Dimming compares object identity, so only the top poster stays undimmed.
        index++;
        poster.setDimming(finalTopElement != poster);
      }

      // Past the end means the ending poster or beyond. The next button shows within one position
      // of it: with the end at 10, indices 9, 10 and 11 show it.
      boolean pastEnd = mCurrentElement > mFirstEndPosterPos - 1;
      mNextButton.setVisible(Math.abs(mCurrentElement - mFirstEndPosterPos) < 2);
      if (mCurrentElement == mFirstEndPosterPos) {
        mThumbnailFocus.setReticleVisible(false);
      }
      mNextButton.setFocus(pastEnd);
      mRatingStarsElement.setVisible(!pastEnd);

      // Past the end the movie info is cleared, leaving only the next button beside the wheel.
      if (pastEnd) {
        mCrossFade.setElement(null);
      }
    }
  }

  /**
   * ServiceMovieCover instances are counted as movies and every other media element as a show;
   * elements without media are ignored.
   */
  private void addToLoadedElement(PosterElement topElement) {
    if (topElement.getMediaElement() != null) {
      if (topElement.getMediaElement() instanceof ServiceMovieCover) {
        mMoviesLoaded.add(topElement.getMediaElement().getId());
      } else {
        mShowsLoaded.add(topElement.getMediaElement().getId());
      }
    }
  }

  /**
   * Give rating to currently selected item (at the top) and moves to the next
   * item.
   *
   * @param rating - rating that should be set
   */
  private void setRatingAndProceed(final int rating) {
    if (!mRatedElements.isEmpty() && mCurrentElement < mFirstEndPosterPos) {
      final PosterElement current = mRatedElements.get(mCurrentElement);
      // The stars show the new value at once, before the delayed commit runs.
      mRatingStarsElement.setCurrentRating(rating, false);

      // Pressing 3 and then 4 within half a second cancels the first task, so only 4 is stored and
      // sent.
      if (mKeyRatingTask != null) {
        mKeyRatingTask.cancel();
      }

      mKeyRatingTask = new DelayedTask(leonardoContext(), 0.5f) {
        @Override
        protected void execute() {
          current.setRatedValue(rating);

          ServiceElement element = (ServiceElement) current.getMediaElement();
          EventLogger.getInstance().logRatingGameRate(
              RatingGameActivity.this, element.getDataItem().getType(),
              current.getMediaElement().getId(),
              rating
          );

          sendRating(current);
          // After committing, the wheel advances unless this is the last element or the end has
          // been reached.
          if (mCurrentElement < mRatedElements.size() - 1 && mCurrentElement < mFirstEndPosterPos) {
            mCurrentElement++;
            repositionElements();
          }
          mKeyRatingTask = null;
        }
      };
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // If the overlay is visible; use the new key event to dismiss the overlay and do nothing else
    if ((mOverlay != null && hideInfoOverlay()) || mLoading) {
      return true;
    }

    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (!mRatedElements.isEmpty()) {
        // Keys are swallowed while any poster is still animating, so a relayout cannot start
        // halfway through a move.
        for (PosterElement rated : mRatedElements) {
          if (rated.isAnimating()) {
            return true;
          }
        }

        PosterElement current = mRatedElements.get(mCurrentElement);
        switch (keyCode) {
          // Digits 0 to 5 rate directly; 0 is committed and sent but never counts toward progress.
          case KeyEvent.KEYCODE_0:
            setRatingAndProceed(0);
            return false;
          case KeyEvent.KEYCODE_1:
            setRatingAndProceed(1);
            return false;
          case KeyEvent.KEYCODE_2:
            setRatingAndProceed(2);
            return false;
          case KeyEvent.KEYCODE_3:
            setRatingAndProceed(3);
            return false;
          case KeyEvent.KEYCODE_4:
            setRatingAndProceed(4);
            return false;
          case KeyEvent.KEYCODE_5:
            setRatingAndProceed(5);
            return false;
          case KeyEvent.KEYCODE_DPAD_UP:
            moveUp();
            return false;
          case KeyEvent.KEYCODE_DPAD_DOWN:
            moveDown();
            return false;
          case KeyEvent.KEYCODE_DPAD_LEFT:
            // Left lowers the star value down to 0, and reaching 0 shows the reticle again as the
            // marker for an unrated item.
            if (mRatingStarsElement.getCurrentRating() > 0) {
              int newRating = mRatingStarsElement.getCurrentRating() - 1;
              if (newRating == 0) {
                mThumbnailFocus.setReticleVisible(true);
              }
              mRatingStarsElement.setCurrentRating(newRating, true);
            }
            return false;
          case KeyEvent.KEYCODE_DPAD_RIGHT:
            // For an unrated item the first Right press hides the reticle and sets one star, then
            // breaks to the superclass handler; after that each press adds a star up to 5.
            if (mThumbnailFocus.isReticleVisible()) {
              mThumbnailFocus.setReticleVisible(false);
              mRatingStarsElement.setCurrentRating(1, true);
              break;
            } else if (mRatingStarsElement.getCurrentRating() < 5 &&
                !mThumbnailFocus.isReticleVisible()) {
              mRatingStarsElement.setCurrentRating(mRatingStarsElement.getCurrentRating() + 1, true);
            }
            return false;
          case KeyEvent.KEYCODE_ENTER:
          case KeyEvent.KEYCODE_DPAD_CENTER:
            // Enter stores the star value on the top poster; past the end it loads another batch,
            // otherwise it advances, and the second send from moveUp is skipped because the value
            // is unchanged.
            current.setRatedValue(mRatingStarsElement.getCurrentRating());
            sendRating(current);
            if (mCurrentElement > mFirstEndPosterPos - 1) {
              loadItems();
              break;
            } else {
              moveUp();
            }
            return false;
          // Escape exits the same way as Back and marks the game done.
          case KeyEvent.KEYCODE_ESCAPE:
            onBackPressed();
            return false;
          default:
            break;
        }
        return super.onKeyDown(keyCode, event);
      }
    }

    return true;
  }

  /**
   * Commits the star value of the poster being left, then steps one toward the start. The reticle
   * alpha drops to 0 so it fades while moving.
   */
  private void moveDown() {
    PosterElement current = mRatedElements.get(mCurrentElement);
    if (current != null && mCurrentElement > 0) {
      mCurrentElement--;
      mThumbnailFocusAlpha.setAlpha(0);
      current.setRatedValue(mRatingStarsElement.getCurrentRating());
      sendRating(current);
      repositionElements();
    }
  }

  /**
   * Like moveDown, but steps toward the end and stops at the last element or the ending poster.
   */
  private void moveUp() {
    PosterElement current = mRatedElements.get(mCurrentElement);
    if (current != null && mCurrentElement <
        mRatedElements.size() - 1 && mCurrentElement < mFirstEndPosterPos) {
      mCurrentElement++;
      mThumbnailFocusAlpha.setAlpha(0);
      current.setRatedValue(mRatingStarsElement.getCurrentRating());
      sendRating(current);
      repositionElements();
    }
  }

  /**
   * Handles rating action.
   */
  private void onRating() {
    mNumberOfRatingsMade++;
    // Runs before the threshold check so the counts it reads already include this rating.
    updateRatingProgressBar(false);

    if ((mRatedMoviesCount + mRatedSeriesCount >= 3 &&
        mNumberOfRatingsMade % LOAD_NEW_RECOMMENDED_PERIOD == 0)) {
      new Task(leonardoContext()) {
        @Override
        protected void execute() {
          loadRecommendedMovies(false);
        }
      };
    }
  }

  /**
   * Refresh rating progress bar.
   *
   * @param force - if false does nothing if numbers of rated movies and rated shows are the same
   */
  private void updateRatingProgressBar(boolean force) {
    int seriesCount = 0;
    int moviesCount = 0;

    for (Map.Entry<MediaCover, Integer> entry : mAllRatedItems.entrySet()) {
      MediaCover key = entry.getKey();
      if (entry.getValue() > 0) {
        if (key instanceof MovieCover) {
          moviesCount++;
        } else if (key instanceof SeriesCover) {
          seriesCount++;
    }
      }
    }

    // The counts start at -1, so the first call always gets past this check even without force.
    if (!force && moviesCount == mRatedMoviesCount && seriesCount == mRatedSeriesCount) {
      return;
    }

    String progressText;
    if (!mContinued) {
      progressText = getResources().getString(
          R.string.rating_game_progress_x_of_y_format,
          moviesCount + seriesCount,
          MAX_RATED_ITEMS);
    } else {
      progressText = getResources().getString(
          R.string.rating_game_progress_x_format,
          moviesCount + seriesCount);
    }

    RichImageElement textElement = mCaptionFactory.getTextElement(progressText, mDefaultTextSize, -1);
    mRatingProgressElement.setElement(textElement);

    // Integer percentage of the target: 7 rated gives 700 / 20 = 35, and 25 rated would give 125,
    // so totals at or above 20 are pinned to 100.
    int percent = ((moviesCount + seriesCount) * 100) / MAX_RATED_ITEMS;
    if (moviesCount + seriesCount >= MAX_RATED_ITEMS) {
      percent = 100;
    }

    mProgressBar.setProgress(percent);

    int topOffset = getResources().getDimensionPixelSize(R.dimen.rating_game_progress_bar_top_offset);

    int progressTextLeftPadding = getResources()
        .getDimensionPixelSize(R.dimen.rating_game_progress_text_left_padding);

    // The bar starts right of the wheel: spacer plus wheel offset plus half the screen height. Bar
    // and text are both centered vertically on the top offset, with the text after the bar and a
    // padding gap.
    int progressBarLeft = getResources()
        .getDimensionPixelSize(R.dimen.rating_game_wheel_spacer) + getResources()
        .getDimensionPixelSize(R.dimen.rating_game_wheel_left_offset) + leonardo().height() / 2;
    mProgressBar.setOffset(progressBarLeft, topOffset - mProgressBar.getHeight() / 2);
    mRatingProgressOffset.setOffsetXY(
        progressBarLeft + mProgressBar.getWidth() + progressTextLeftPadding,
        topOffset - textElement.getHeight() / 2
    );
    // Saved last; onRating and sendRating read these counts and the next call compares against
    // them.
    mRatedMoviesCount = moviesCount;
    mRatedSeriesCount = seriesCount;
  }

  /**
   * Sends rating to backend.
   *
   * @param poster - element which contains a rating
   */
  private void sendRating(PosterElement poster) {
    // Only media covers are stored and sent. Sending the same value again is skipped, but the
    // first rating of a cover, even 0, always goes out.
    final int ratedValue = poster.getRatedValue();
    if (poster.getMediaElement() instanceof MediaCover) {
      final MediaCover element = (MediaCover) poster.getMediaElement();
      if (mAllRatedItems.containsKey(element) && ratedValue == mAllRatedItems.get(element)) {
        return;
      }

      Map<String, String> map = Maps.newHashMap();
      // Recorded before the request, so the next loadItems also passes the rating as a filter even
      // while this update is in flight.
      mAllRatedItems.put(element, ratedValue);
      mUnsentRatedItems.put(element, ratedValue);
      map.put("user_rating", Integer.toString(ratedValue));

      // A failed update logs the error and closes the activity.
      new EntityUpdatingAsyncTask<MediaElement>(this) {
        @Override
        protected void onException(DataException exception) {
          Log.e(TAG, "Unable to send rating for " + element.getName(), exception);
          dismissDialogsAndFinish();
        }
      }.execute(new DataItemUpdateRequest(element.getDataItem(), map, this));
    }

    // Every positive rating that gets past the unchanged check is counted here, including on
    // posters without a cover.
    if (poster.getRatedValue() > 0) {
      onRating();
    }

    // The dialog opens at 20 or more positively rated items, only if the game was neither
    // continued nor already marked done.
    if (!mContinued && !mRatingDone &&
        mRatedMoviesCount + mRatedSeriesCount >= MAX_RATED_ITEMS) {
      showRatedDialog();
    }
  }

  /**
   * Loads movies that the user might be interested in.
   * The initial request only records the predicted ratings; later requests show the
   * recommendations whose predicted rating went up.
   */
  private void loadRecommendedMovies(final boolean isInitialRequest) {
    // Errors are only logged, since recommendations are optional for the game.
    new EntityLoadingAsyncTask<MediaFolder>(this) {
      @Override
      protected void onException(DataException exception) {
        if (isFinishing()) {
          // Don't show an error message if our activity is already closing
          return;
        }
        Log.e(TAG, "Unable to load recommended movies", exception);
      }

      @Override
      protected void onPostExecute(final MediaFolder mediaFolder) {
        if (isFinishing()) {
          // Don't notify/refresh the UI if our activity is already closing
          return;
        }

        if (mediaFolder == null) {
          return;
        }

        final List<MediaCover> recommended = Lists.newArrayList();
        for (int i = 0; i < mediaFolder.getElementCount(); i++) {
          MediaElement element = mediaFolder.getElement(i);
          if (element instanceof MediaCover) {
            recommended.add((MediaCover) element);
          }
        }

        // Sorts by predicted rating, highest first; covers without a "predrat" value go last.
        Collections.sort(recommended, Ordering
            .natural().reverse().nullsLast()
            .onResultOf(new Function<MediaCover, Double>() {
              @Override
              public Double apply(MediaCover cover) {
                String predictedRatingString =
                    cover.getMetadata("predrat");
                return predictedRatingString != null
                    ? Double.valueOf(Double.parseDouble(predictedRatingString)) : null;
              }
            }));

        new Task(leonardoContext()) {
          @Override
          protected void execute() {
            // The first response only fills the baseline map; covers without a prediction are left
            // out of it.
            if (isInitialRequest) {
              for (MediaCover cover : recommended) {
                String predictedRatingString =
                    cover.getMetadata("predrat");
                if (predictedRatingString != null) {
                  mInitialPredictedRatings.put(
                      cover.getId(), Double.parseDouble(predictedRatingString));
                }
              }
            } else {
              List<MediaCover> scrubbedRecommendedList = Lists.newLinkedList();

              // Choose the top N recommendations
              for (MediaCover cover : recommended.subList(
                  0, Math.min(RECOMMENDED_TOP_N, recommended.size()))) {
                // If this item has a predicted rating that was bumped from what was initially
                // loaded then it should be displayed. Otherwise we skip it.
                if (mInitialPredictedRatings.containsKey(cover.getId())) {
                  String predictedRatingString =
                      cover.getMetadata("predrat");

                  Double predictedRating = null;
                  if (predictedRatingString != null) {
                    predictedRating = Double.parseDouble(predictedRatingString);
                  }
                  if (predictedRating == null
                      || predictedRating <= mInitialPredictedRatings.get(cover.getId())) {
                    continue;
                  }
                }

                scrubbedRecommendedList.add(cover);
              }

              // Shuffle so that different recommendations end up in the slots.
              Collections.shuffle(scrubbedRecommendedList);
              showRecommendedMovies(scrubbedRecommendedList);
            }
          }
        };
      }
    }.execute(
        new DataItemRequest(
            UriHelper.buildUri("dexter", "data", "rating_game_recommended"),
            CacheStrategy.ALWAYS_QUERY,
            this));
  }

  /**
   * Does nothing for an empty list. The first call builds the panel; each call fills the five
   * slots in list order and replaces only slots whose item id has changed.
   */
  private void showRecommendedMovies(List<MediaCover> list) {
    if (!list.isEmpty()) {

      int width = leonardo().width();
      int height = leonardo().height();

      if (!mHasRecommendedMovies) {
        DexterMediaElementMockFactory factory = new DexterMediaElementMockFactory();

        int placeholderWidth = mLikeThumbnailFactory.getPlaceholderWidth();
        int heightOf = mLikeThumbnailFactory.heightOf(factory.build(MovieCover.class));

        mRecommendedStack = new StackElement(leonardoContext());
        mRecommendedOffset = new OffsetElement(mRecommendedStack);
        mStack.addChildLast(mRecommendedOffset);
        mHasRecommendedMovies = true;

        // The panel starts shifted right by a fifth of the width; the barrier callback later
        // slides it to 0 with a 0.7 second ease.
        mRecommendedOffset.setOffsetX(width / 5);
        mRecommendedOffset.setOffsetXAnimation(new Transition(leonardoContext()) {
          {
            setDuration(0.7f);
            setTiming(Transition.Timing.EASE_IN_OUT);
    }
        });

        // Each vector is an offset in fractions of a poster's width and height, plus a rotation in
        // degrees, around a common anchor.
        List<Vector> slotPositions = Lists.newArrayList();
        slotPositions.add(new Vector(0.3f, 0, 10));
        slotPositions.add(new Vector(-0.1f, -0.2f, -15));
        slotPositions.add(new Vector(-0.125f, 0.1f, -15));
        slotPositions.add(new Vector(-0.1f, -0.55f, -15));
        slotPositions.add(new Vector(0.55f, -0.55f, -15));

        mRecommendedSlots = new FadeSwitcher[slotPositions.size()];
        mRecommendedSlotItemIds = new String[slotPositions.size()];

        int posterCount = IMAGE_LOAD_WINDOW;

        int posterStackWidth = 0;
        int recommendedCaptionOffsetX = 0;
        int y = 0;
        int maxY = 0;

        for (int i = 0; i < slotPositions.size(); i++) {
          FadeSwitcher switcher = new FadeSwitcher(leonardoContext());
          switcher.setTransitionDuration(0.5f);
          switcher.setTransitionEnabled(true);
          mRecommendedSlots[i] = switcher;
          RotateElement rotated = new RotateElement(switcher);
          Vector slotVector = slotPositions.get(i);
          rotated.setAngle(slotVector.rotate);
          OffsetElement offsetSlot = new OffsetElement(rotated);

          posterStackWidth = Math.max(placeholderWidth * posterCount / 4, posterStackWidth);

          // The anchor is five quarter-widths in from the right edge and vertically centered. With
          // width 1280 and placeholder width 200, the anchor x is 1030 and slot 0 (x 0.3) lands at
          // 1090.
          recommendedCaptionOffsetX = width - placeholderWidth * 5 / 4;
          y = height / 2 - heightOf / 2;
          offsetSlot.setOffsetXY(
              (int) (slotVector.x * placeholderWidth) + recommendedCaptionOffsetX,
              (int) (slotVector.y * heightOf) + y
          );
          maxY = y > maxY ? y : maxY;

          mRecommendedStack.addChildFirst(offsetSlot);
        }

        mRecommendedCaption = mCaptionFactory.getMultilineTextElement(
            getResources().getText(R.string.rating_game_recommended).toString(),
            mDefaultTextSize, placeholderWidth
            );
        // The caption sits at the anchor x, one poster height below the centered row.
        mRecommendedCaption.setOffset(recommendedCaptionOffsetX, heightOf + maxY);
        mRecommendedStack.addChildLast(mRecommendedCaption);

        mLoadingStack = new StackElement(leonardoContext());
        OffsetElement loadingOffset = new OffsetElement(mLoadingStack);
        // The loading stack is placed one full screen up and to the left, off the visible area.
        loadingOffset.setOffsetXY(-width, -height);
        mStack.addChildFirst(loadingOffset);
      }

      // Each new poster's load listener runs a runnable taken from barrier.wrap(); runOnLast
      // slides the panel to x = 0 unless it is already there.
      final Barrier barrier = new Barrier() {
        @Override
        public void runOnLast() {
          if (mRecommendedOffset.offsetX() != 0) {
            mRecommendedOffset.setOffsetX(0);
          }
        }
      };

      int slotIndex = 0;
      // Up to five covers fill the slots in order. A slot still at null never matches an id, so
      // its first cover always gets a poster.
      for (final MediaCover cover : list.subList(0, Math.min(list.size(), mRecommendedSlotItemIds.length))) {
        if (!cover.getId().equals(mRecommendedSlotItemIds[slotIndex])) {
          PosterElement poster = new PosterElement(
              leonardoContext(),
              mLikeThumbnailFactory,
              null,
              null,
              cover,
              new PosterElement.LoadListener() {
                Runnable onLoadCall = barrier.wrap();
                @Override
                public void onLoad(PosterElement poster) {
                  onLoadCall.run();
                }
              });
          poster.setActive(true);
          // The first two slots stay bright and the rest are dimmed.
          poster.setDimming(slotIndex > 1);
          mRecommendedSlots[slotIndex].setElement(poster);
          mRecommendedSlotItemIds[slotIndex] = cover.getId();
        }

        slotIndex++;
      }
    }
  }

  @Override
  protected Leonardo createLeonardo() {
    return new Leonardo(this) {
      @Override
      protected void onResize() {
        onLeonardoResize();
      }
    };
  }

  protected void onLeonardoResize() {
    int width = leonardo().width();
    int height = leonardo().height();

    int screenBottomOffset = leonardoContext().androidContext()
        .getResources().getDimensionPixelSize(R.dimen.rating_game_back_button_bottom_offset);

    // The back icon and caption are centered as one group with a 10-pixel gap. They are placed and
    // faded in only once the icon has a height, so an unloaded image is not positioned at zero
    // size.
    int offsetX = mBackButtonImg.getWidth() + mBackButtonInfo.getWidth() + 10;
    if (mBackButtonImg.getHeight() > 0) {
      mBackButtonImg.setOffset(width / 2 - offsetX / 2 - mBackButtonImg.getWidth() / 3,
          height - screenBottomOffset - mBackButtonImg.getHeight() / 2);
      mBackButtonInfo.setOffset(width / 2 - offsetX / 2 + mBackButtonImg.getWidth(),
          height - screenBottomOffset - mBackButtonInfo.getHeight() / 2);
    mBackButtonImg.setAlphaAnimation(true);
    mBackButtonInfo.setAlphaAnimation(true);
    mBackButtonImg.setAlpha(1);
    mBackButtonInfo.setAlpha(1);
    }

    // Forced so the progress bar moves to the new height even when the counts are unchanged.
    updateRatingProgressBar(true);
    repositionElements();
  }

  /**
   * Shows Intro dialog at the beginning of the game.
   */
  private void showIntroDialog() {
    // Not cancelable, so the user has to pick start, never or later.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.rating_game_intro_text);
    builder.setTitle(R.string.rating_game_intro_title);

    builder.setPositiveButton(R.string.rating_game_intro_start,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            EventLogger.getInstance().logRatingGameStartDialog(
                RatingGameActivity.this, "start");
            // Clearing the field before dismissing keeps dismissDialogsAndFinish from dismissing
            // this dialog again.
            mIntroDialog = null;
            dialog.dismiss();
            showInfoOverlay();
      }
        });

    builder.setNegativeButton(R.string.rating_game_intro_never,
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            EventLogger.getInstance().logRatingGameStartDialog(
                RatingGameActivity.this, "never");

            // "Never" blocks the game for the current account, when there is one, and always
            // closes the activity.
            Preferences prefs = PreferencesFactory.DEFAULT.createPreferences(RatingGameActivity.this);
            String accountName = prefs.getAccount();
            if (accountName != null) {
              AccountPreferences userPrefs = prefs.getAccountPreferences(accountName);
              userPrefs.setRatingGameBlocked(true);
              prefs.setAccountPreferences(accountName, userPrefs);
            }
            dismissDialogsAndFinish();
          }
        });

    builder.setNeutralButton(R.string.rating_game_intro_later,
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            EventLogger.getInstance().logRatingGameStartDialog(
                RatingGameActivity.this, "later");
            dismissDialogsAndFinish();
          }
        });

    builder.setCancelable(false);
    mIntroDialog = builder.show();
  }

  /**
   * Shows rated dialog.
   */
  private void showRatedDialog() {
    // The game is marked done before the dialog appears, so it is not shown again in this session
    // and is remembered in preferences.
    setRatingGameDone();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.rating_game_rated_enough_text);
    builder.setTitle(R.string.rating_game_rated_enough_title);

    builder.setPositiveButton(R.string.rating_game_rated_enough_back,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            exitRatingGame();
          }
        });

    builder.setNegativeButton(R.string.rating_game_rated_enough_continue,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // Continuing switches the progress text to the count-only format, then closes the
            // dialog.
            mContinued = true;
            updateRatingProgressBar(true);
            mRatedDialog = null;
            dialog.dismiss();
          }
        });

    builder.setCancelable(false);
    mRatedDialog = builder.show();
  }

  /**
   * Shows info overlay if it is not active yet.
   */
  private void showInfoOverlay() {
    View view = leonardo().view();
    // The popup is created once, sized to the Leonardo view and not touchable; each call shows it
    // at the top-left and fades it in.
    if (mOverlay == null) {
      // Create a popup window hosting the info overlay layout
      View overlayContent = getLayoutInflater().inflate(R.layout.rating_info_overlay, null);
      overlayContent.setVisibility(View.GONE);

      int width = view.getWidth();
      int height = view.getHeight();
      mOverlay = new PopupWindow(overlayContent, width, height);
      mOverlay.setTouchable(false);
    }

    mOverlay.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, 0);
    View contentView = mOverlay.getContentView();
    contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    contentView.setVisibility(View.VISIBLE);
  }

  /**
   * Hides Info overlay.
   */
  private boolean hideInfoOverlay() {
    // Returns true only when an overlay was showing. Callers use this to make the first key or
    // touch after the intro only dismiss the overlay.
    if (mOverlay != null) {
      View contentView = mOverlay.getContentView();
      contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      contentView.setVisibility(View.GONE);
      mOverlay.dismiss();
      mOverlay = null;
      return true;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    onMouseActivity();

    // Hit tests run in a fixed order: overlay, next button on press, arrow backgrounds, back
    // button, neighboring posters on release, then the stars. The first match wins.
    int x = (int)event.getX();
    int y = (int)event.getY();
    int action = event.getAction();

    if (mOverlay != null && hideInfoOverlay()) {
      return true;
    } else if (mNextButton.isElementAt(x, y) && action == MotionEvent.ACTION_DOWN) {
      loadItems();
      return true;
    } else if (mArrowUpBackground.isAtPoint(x, y)) {
      if (action == MotionEvent.ACTION_DOWN) {
        mArrowUpBackground.setPressed(true);
    }
      if (action == MotionEvent.ACTION_UP) {
        moveUp();

        new DelayedTask(leonardoContext(), 0.1f) {
          @Override
          protected void execute() {
            mArrowUpBackground.setPressed(false);
    }
        };
      }
      return true;
    } else if (mArrowDownBackground.isAtPoint(x, y)) {
      if (action == MotionEvent.ACTION_DOWN) {
        mArrowDownBackground.setPressed(true);
      }
      if (action == MotionEvent.ACTION_UP) {
        moveDown();

        new DelayedTask(leonardoContext(), 0.1f) {
          @Override
          protected void execute() {
            mArrowDownBackground.setPressed(false);
          }
        };
      }
      return true;
    } else if (mBackButtonImg.isElementAt(x, y) || mBackButtonInfo.isElementAt(x, y)) {
      exitRatingGame();
      return true;
    }

    // On release, only a poster one position away from the current one can be selected. This path
    // relays out the wheel without sending a rating.
    if (action == MotionEvent.ACTION_UP) {
      int index = 0;
      for (PosterElement element : mRatedElements) {
        int abs = Math.abs(mCurrentElement - index);
        if (element.isElementAt(x, y) && abs < 2 && abs > 0) {
          mCurrentElement = index;
          repositionElements();
          return true;
        }
        index++;
      }
    }

    // A tap on a star goes through the same delayed commit-and-advance path as the digit keys.
    Integer clickedOnRatingNumber = mRatingStarsElement.getClickedOnRatingNumber(x, y);
    if (clickedOnRatingNumber != null) {
      setRatingAndProceed(clickedOnRatingNumber);
    }

    return super.onTouchEvent(event);
  }

  /**
   * Performs actions connected with closing rating game.
   */
  private void exitRatingGame() {
    // Reports how many distinct movies and shows reached the top and how many of each got positive
    // ratings.
    EventLogger.getInstance().logRatingGameExit(
        this, mMoviesLoaded.size(), mShowsLoaded.size(),
        mRatedMoviesCount, mRatedSeriesCount
    );
    setRatingGameDone();
    dismissDialogsAndFinish();
  }

  /**
   * Remembers in preferences that rating game has been completed already.
   */
  private void setRatingGameDone() {
    // The done flag is stored per account, and only when an account is set; mRatingDone is set
    // either way.
    Preferences prefs = PreferencesFactory.DEFAULT.createPreferences(RatingGameActivity.this);
    String accountName = prefs.getAccount();
    if (accountName != null) {
      AccountPreferences userPrefs = prefs.getAccountPreferences(accountName);
      userPrefs.setRatingGameDone(true);
      prefs.setAccountPreferences(accountName, userPrefs);
    }
    mRatingDone = true;
  }

  @Override
  public void onBackPressed() {
    exitRatingGame();
  }

  /**
   * Closes all dialogs that are shown now and finishes activity.
   */
  private void dismissDialogsAndFinish() {
    // Both dialog fields are cleared after dismissing, so calling this more than once is harmless.
    if (mIntroDialog != null) {
      mIntroDialog.dismiss();
      mIntroDialog = null;
    }
    if (mRatedDialog != null) {
      mRatedDialog.dismiss();
      mRatedDialog = null;
    }
    finish();
  }

  /**
   * Slot placement for the recommendation panel: x and y are fractions of a poster's size, rotate
   * is in degrees.
   */
  private static class Vector {
    public float x, y, rotate;

    public Vector(float x, float y, float rotate) {
      this.x = x;
      this.y = y;
      this.rotate = rotate;
    }
  }

  /**
   * Tappable backdrop behind a wheel arrow: the normal image with a pressed image stacked above it
   * at alpha 0, all inside one alpha for show and hide and one offset for position.
   */
  private static class ArrowBackground extends CustomElement {

    private final FramedImageElement mBackgroundElement;
    private final FramedImageElement mBackgroundPressedElement;
    private final AlphaElement mBackgroundPressedAlphaElement;
    private final AlphaElement mAlphaElement;
    private final OffsetElement mOffsetElement;
    /**
     * The movement transitions are created once and attached or detached by
     * setOffsetAnimationEnabled.
     */
    private final Transition mTransitionX;
    private final Transition mTransitionY;
    private final Transition mPressedAlphaTransition;

    public ArrowBackground(LeonardoContext context) {
      super(context);

      Resources res = context.androidContext().getResources();

      int arrowBackgroundWidth = res.getDimensionPixelSize(R.dimen.rating_game_skip_button_width);
      int arrowBackgroundHeight = res.getDimensionPixelSize(R.dimen.rating_game_skip_button_height);

      mBackgroundElement = new FramedImageElement(context, arrowBackgroundWidth, arrowBackgroundHeight, true);
      mBackgroundElement.setImage(R.drawable.btn_rating_game_next_normal);

      mBackgroundPressedElement = new FramedImageElement(context, arrowBackgroundWidth, arrowBackgroundHeight, true);
      mBackgroundPressedElement.setImage(R.drawable.btn_rating_game_next_pressed);
      mBackgroundPressedAlphaElement = new AlphaElement(mBackgroundPressedElement);
      // The pressed layer starts invisible; setPressed raises and lowers its alpha.
      mBackgroundPressedAlphaElement.setAlpha(0);

      StackElement backgroundStack = new StackElement(mBackgroundElement, mBackgroundPressedAlphaElement);

      mAlphaElement = new AlphaElement(backgroundStack);
      mAlphaElement.setAlpha(0);
      {
        // Showing and hiding fades over 0.3 seconds.
        Transition alphaAnimation = new Transition(context);
        alphaAnimation.setDuration(0.3f);
        mAlphaElement.setAlphaAnimation(alphaAnimation);
      }

      mOffsetElement = new OffsetElement(mAlphaElement);
      setCustomChild(mOffsetElement);

      mTransitionX = new Transition(context);
      mTransitionX.setDuration(0.4f);
      mTransitionX.setTiming(Transition.Timing.EASE_IN_OUT);
      mTransitionY = new Transition(context);
      mTransitionY.setDuration(0.4f);
      mTransitionY.setTiming(Transition.Timing.EASE_IN_OUT);

      mPressedAlphaTransition = new Transition(context);
      mPressedAlphaTransition.setDuration(0.3f);
    }

    /**
     * Moves the center of this element to the point (x, y). If currently visible, animates the move
     * over a short duration. (Moving the element while it's hidden typically results in it appearing
     * in the teleported location, as opposed to fading out its old location and fading in at the new
     * one.)
     */
    public void centerAtPoint(int x, int y) {
      setOffsetAnimationEnabled(mAlphaElement.alpha() > 0);
      // Offsets are the center minus half the size: a center of (100, 50) with an 80x40 image puts
      // the top-left at (60, 30).
      mOffsetElement.setOffsetX(x - mBackgroundElement.getWidth() / 2);
      mOffsetElement.setOffsetY(y - mBackgroundElement.getHeight() / 2);
    }

    /**
     * Fades the element in or out over a short duration. If you're moving the element around, hide
     * it first then move it and then show it in order to allow it to appear in the new location
     * instead of moving around after appearing.
     */
    public void setVisible(boolean visible) {
      mAlphaElement.setAlpha(visible ? 1 : 0);
    }

    /**
     * Determines whether the the pixel at (x, y) is part of this element.
     */
    public boolean isAtPoint(int x, int y) {
      // Screen coordinates are turned into coordinates local to the image by subtracting the
      // current offset before hit-testing.
      int localX = x - mOffsetElement.offsetX();
      int localY = y - mOffsetElement.offsetY();
      return mBackgroundElement.isAtPoint(localX, localY);
    }

    public void setPressed(boolean pressed) {
      // Pressing shows the pressed image at once, without animation; releasing fades it out over
      // 0.3 seconds.
      if (pressed) {
        mBackgroundPressedAlphaElement.setAlphaAnimation(null);
        mBackgroundPressedAlphaElement.setAlpha(1);
      } else {
        mBackgroundPressedAlphaElement.setAlphaAnimation(mPressedAlphaTransition);
        mBackgroundPressedAlphaElement.setAlpha(0);
      }
    }

    private void setOffsetAnimationEnabled(boolean enabled) {
      if (enabled) {
        mOffsetElement.setOffsetXAnimation(mTransitionX);
        mOffsetElement.setOffsetYAnimation(mTransitionY);
      } else {
        mOffsetElement.setOffsetXAnimation(null);
        mOffsetElement.setOffsetYAnimation(null);
      }
    }
  }
}
