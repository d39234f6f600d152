/*
 * Shows a delayed, fading hovercard over the focused media card, with the item's caption and
 * either its user rating or a rating tip. setContentsAndShowWithDelay hides the current card,
 * stores the item's grid position, refreshes the rating through a lazily created RatingHelper and
 * schedules a DelayedTask. When that task runs without being cancelled, it builds the caption with
 * HovercardCaptionElementFactory, chooses rating or tip, positions the card and fades it in. The
 * caption factory's measure listener calls updatePosition whenever the caption is remeasured.
 * DpadRatingBar callbacks switch between the rating element and the tip.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.RatingHelper;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.dexter.ChuckLogging;
import com.google.tv.mediabrowser.dexter.RatingElement;
import com.google.tv.mediabrowser.dexter.RatingElementFactory;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.basics.FadeSwitcher;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;

/**
 * Element for creating hovercard. Since mediacards are small and they are
 * mostly covered by the hovercard when it hovers on them, the hovercard offers
 * the reachability to more meta data for each mediacard.
 */
public class HovercardElement extends CustomElement
    implements DpadRatingBar.OnRatingBarChangeListener {

  // Alpha transition durations, in seconds.
  private static final float HIDE_TRANSITION_TIME = 0.1f;
  /**
   * Durations in seconds, set on the one shared alpha transition just before each fade.
   */
  private static final float SHOW_TRANSITION_TIME = 0.4f;
  /**
   * Size of the pool used only for the rating tip image.
   */
  private static final int MAX_BITMAP_POOL_COUNT = 5;

  // Content types passed to the rating helper.
  private static final int MOVIE_CONTENT_TYPE = 7;
  /**
   * Chosen by getTypeForMediaElement: SeriesCover gets 8 and every other element gets 7.
   */
  private static final int SHOW_CONTENT_TYPE = 8;

  private static final String TAG = LogUtil.logTagFor(HovercardElement.class);

  private final Context mContext;
  /**
   * Width of one grid column; updatePosition multiplies it by mColumn to find the card's x
   * position.
   */
  private final int mItemWidth;

  /**
   * The impression is started in show and ended in hide.
   */
  private final ChuckLogging.ImpressionTimeTracker mDisplayTimeTracker;

  private final int mHovercardWidth;
  private final int mHovercardOffsetX;
  private final int mHovercardOffsetY;
  /**
   * The background frame extends past the content by these four amounts on each side.
   */
  private final int mHovercardInversePaddingLeft;
  private final int mHovercardInversePaddingTop;
  private final int mHovercardInversePaddingRight;
  private final int mHovercardInversePaddingBottom;
  private final int mRatingPaddingTop;
  private final int mShowTimeProgressBarHeight;
  /**
   * Read in milliseconds and converted to seconds when the DelayedTask is created.
   */
  private final int mHovercardDisplayDelayMillis;
  private final RatingElement mRatingElement;
  private final StaticLocalElement mRatingTipElement;
  /**
   * Holds either mRatingElement or mRatingTipElement, and is only switched when the target
   * differs.
   */
  private final FadeSwitcher mRatingSwitchElement;
  private final OffsetElement mRatingOffsetElement;
  private final FrameElement mBackgroundFrameElement;
  private final FadeSwitcher mCaptionSwitcherElement;
  private final OffsetElement mContentOffsetElement;
  private final AlphaElement mAlphaElement;
  private final Transition mAlphaTransition;
  private final HovercardCaptionElementFactory mCaptionFactory;

  // DataItem information for the mediacard being pointed at.
  private MediaElement mMediaElement;

  // Layout information for the mediacard being pointed at.
  private int mColumn;
  /**
   * Set in update and read later by updatePosition and by the display log.
   */
  private int mColumnOffset;
  private int mItemTop;
  private int mCaptionYOffset;
  private int mCenterOffset;
  private int mCenterWidth;

  /**
   * Only matters when the RatingHelper is first created; a helper that already exists keeps the
   * type it was built with.
   */
  private int mLastContentType;
  /**
   * Only the latest task is kept, but every setContentsAndShowWithDelay calls hide first, so the
   * previous task is cancelled before it is replaced.
   */
  private DelayedTask mLastDelayedShowTask;
  private RatingHelper mRatingHelper;
  /**
   * True from construction until a scheduled show runs, and again after each hide.
   */
  private boolean mIsHidden;

  // corresponding caption for displaying
  private Element mCaptionElement;

  public HovercardElement(LeonardoContext leonardoContext, int width) {
    super(leonardoContext);
    mContext = leonardoContext.androidContext();

    mItemWidth = width;

    mDisplayTimeTracker = new ChuckLogging.ImpressionTimeTracker(mContext,
        GoogletvClientLoggingEnums.BrowseActionType.ALF_SHOW_HOVERCARD);
    final Resources resources = leonardoContext.androidContext().getResources();
    final int resourcesWidth = resources.getDimensionPixelSize(R.dimen.hovercard_width);

    // With debug fields enabled, blow up the size of the hovercard.
    final int resourceWidth;
    if (Feature.DISPLAY_DEBUG_FIELDS.isEnabled(mContext)) {
      // For example, a 400 px width becomes 600 px.
      resourceWidth = (int)(resourcesWidth * 1.5);
    } else {
      resourceWidth = resourcesWidth;
    }

    mHovercardWidth = resourceWidth;
    mHovercardOffsetX = leonardoContext.androidContext().getResources().getDimensionPixelSize(
        R.dimen.hovercard_offset_x);
    mHovercardOffsetY = leonardoContext.androidContext().getResources().getDimensionPixelSize(
        R.dimen.hovercard_offset_y);
    mHovercardInversePaddingLeft = leonardoContext.androidContext().getResources()
        .getDimensionPixelSize(R.dimen.hovercard_inverse_padding_left);
    mHovercardInversePaddingTop = leonardoContext.androidContext().getResources()
        .getDimensionPixelSize(R.dimen.hovercard_inverse_padding_top);
    mHovercardInversePaddingRight = leonardoContext.androidContext().getResources()
        .getDimensionPixelSize(R.dimen.hovercard_inverse_padding_right);
    mHovercardInversePaddingBottom = leonardoContext.androidContext().getResources()
        .getDimensionPixelSize(R.dimen.hovercard_inverse_padding_bottom);
    mRatingPaddingTop = leonardoContext.androidContext().getResources().getDimensionPixelSize(
        R.dimen.hovercard_rating_padding_top);
    mShowTimeProgressBarHeight = leonardoContext.androidContext().getResources()
        .getDimensionPixelSize(R.dimen.show_time_caption_progress_bar_height);
    mHovercardDisplayDelayMillis = leonardoContext.androidContext().getResources().getInteger(
        R.integer.hovercard_display_delay_millis);

    RatingElementFactory ratingElementFactory = new RatingElementFactory(leonardoContext);
    mRatingElement = ratingElementFactory.create(false);
    mRatingElement.setVisible(true);

    LayoutInflater inflater = LayoutInflater.from(leonardoContext.androidContext());
    View ratingTipView = inflater.inflate(R.layout.rating_tip, null);
    // Both dimensions are unconstrained so the tip takes its natural size, then it is laid out at
    // the origin so its bitmap can be drawn from it.
    ratingTipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    ratingTipView.layout(0, 0,
        ratingTipView.getMeasuredWidth(), ratingTipView.getMeasuredHeight());

    BitmapPool ratingTipBitmapPool = new BitmapPool(MAX_BITMAP_POOL_COUNT);
    Image ratingTipImage = new BitmapPoolImages.FromView(leonardoContext, ratingTipView,
        ratingTipBitmapPool);
    // getHeight is valid here because the view was laid out just above.
    mRatingTipElement = new StaticLocalElement(ratingTipImage, ratingTipView.getHeight());

    mRatingSwitchElement = new FadeSwitcher(leonardoContext);
    mRatingTipElement.setImage(ratingTipImage);

    mRatingOffsetElement = new OffsetElement(mRatingSwitchElement);
    Image backgroundImage = new Images.FromBitmapResource(leonardoContext,
        R.drawable.hovercard_background);
    ImageElement backgroundImageElement = new ImageElement(backgroundImage);
    mBackgroundFrameElement = new FrameElement(backgroundImageElement);
    mCaptionSwitcherElement = new FadeSwitcher(leonardoContext);
    StackElement contentStack = new StackElement(mRatingOffsetElement, mCaptionSwitcherElement);
    mContentOffsetElement = new OffsetElement(contentStack);
    StackElement cardStack = new StackElement(mBackgroundFrameElement, mContentOffsetElement);
    mAlphaElement = new AlphaElement(cardStack);
    // The card starts fully transparent; setAlpha goes through the transition attached just below.
    mAlphaElement.setAlpha(0.0f);
    mAlphaTransition = new Transition(leonardoContext);
    mAlphaTransition.setDuration(SHOW_TRANSITION_TIME);
    mAlphaElement.setAlphaAnimation(mAlphaTransition);

    HovercardCaptionElementFactory.OnMeasureListener onMeasureListener =
        new HovercardCaptionElementFactory.OnMeasureListener() {
        @Override
        public void onCaptionMeasure() {
          // Repositions the card whenever the caption's height may have changed.
          updatePosition();
        }
      };
    mCaptionFactory = new HovercardCaptionElementFactory(
        leonardoContext, mHovercardWidth, onMeasureListener);
    // The alpha element is the only child, so fading it shows or hides the whole card.
    addCustomChildLast(mAlphaElement);
    mIsHidden = true;
  }

  public void hide() {
    // Cancelling keeps a pending show for an older item from making the card visible after it was
    // hidden.
    if (mLastDelayedShowTask != null) {
      mLastDelayedShowTask.cancel();
    }
    mIsHidden = true;
    // The duration is set before the alpha change so the fade-out uses the short hide time.
    mAlphaTransition.setDuration(HIDE_TRANSITION_TIME);
    mAlphaElement.setAlpha(0.0f);
    mDisplayTimeTracker.onEndImpression();
  }

  private void show() {
    mIsHidden = false;
    mAlphaTransition.setDuration(SHOW_TRANSITION_TIME);
    mAlphaElement.setAlpha(1.0f);
    mDisplayTimeTracker.onStartImpression();
  }

  public MediaElement getMediaElement() {
    return mMediaElement;
  }

  public boolean isHidden() {
    return mIsHidden;
  }

  // Axis-aligned bounding box get() functions.
  // These are exposed in case another element wants to use them to calculate
  // its own position.

  public int getFrameLeft() {
    return mBackgroundFrameElement.frameLeft();
  }

  public int getFrameTop() {
    return mBackgroundFrameElement.frameTop();
  }

  public int getFrameRight() {
    return mBackgroundFrameElement.frameRight();
  }

  public int getFrameBottom() {
    return mBackgroundFrameElement.frameBottom();
  }

  // Updating hovercard contents.
  // * setContentsAndShowWithDelay();
  //     - hides the hovercard
  //     - updates dataitem information
  //     - immediately checks the user rating
  //     - creates a DelayedTask to do:
  //          " create hovercard caption; show hovercard; "
  public void setContentsAndShowWithDelay(MediaElement mediaElement, MediaFolder mediaFolder,
      int column, int columnOffset, int itemTop, int captionYOffset, int centerOffset,
      int centerWidth, FolderLayout folderLayout, int positionX, int positionY) {
    // Hiding first cancels any pending show, so only the latest item can appear.
    hide();

    // For this id nothing is scheduled, so the card stays hidden.
    if (!"special command id".equals(mediaElement.getId())) {
      update(mediaElement, mediaFolder, column, columnOffset, itemTop, captionYOffset,
          centerOffset, centerWidth, folderLayout, positionX, positionY);

      // Set before recheckRating so a helper created by that call gets this item's type.
      mLastContentType = getTypeForMediaElement(mediaElement);
      recheckRating(mediaElement.getId());
    }
  }

  /**
   * For some media element, we need a different rating tab tip (e.g TV shows).
   * This is why we need a different type on some media elements.
   *
   * @param element The element we want to get the content type.
   * @return an integer that represents the content type of the passed media
   *         element.
   */
  private int getTypeForMediaElement(MediaElement element) {
    if (element instanceof SeriesCover) {
      return SHOW_CONTENT_TYPE;
    }
    return MOVIE_CONTENT_TYPE;
  }

  /**
   * Creates the rating helper if needed and asks it to update the rating for the given id.
   */
  public void recheckRating(String mediaID) {
    if (mRatingHelper == null) {
      initRatingHelper(mLastContentType);
    }
    if (mRatingHelper != null) {
      if (mediaID != null) { // Just to be defensive
        mRatingHelper.updateRating(mediaID);
      }
    }
  }

  private void initRatingHelper(int typeContent) {
    DpadRatingBar ratingBar = new DpadRatingBar(mContext);
    ratingBar.setOnRatingBarChangeListener(this);
    // Requires the context to be an AbstractMainActivity; any other context throws
    // ClassCastException.
    AbstractMainActivity mainActivity = (AbstractMainActivity)mContext;
    mRatingHelper = new RatingHelper(mainActivity, ratingBar, typeContent);
  }

  /**
   * Stores the item and layout information and schedules a task that creates
   * the caption and shows the hovercard after the display delay.
   */
  private void update(final MediaElement mediaElement, final MediaFolder mediaFolder,
      int column, int columnOffset, int itemTop, int captionYOffset, int centerOffset,
      int centerWidth, final FolderLayout folderLayout, final int positionX, final int positionY) {
    mMediaElement = mediaElement;
    mColumn = column;
    mColumnOffset = columnOffset;
    mItemTop = itemTop;
    mCaptionYOffset = captionYOffset;
    mCenterOffset = centerOffset;
    mCenterWidth = centerWidth;

    mLastDelayedShowTask =
        new DelayedTask(context(), (float)mHovercardDisplayDelayMillis / (float)1000) {
          @Override
          protected void execute() {
            // hide may have cancelled this task before it ran.
            if (!isCancelled()) {
              mCaptionElement = mCaptionFactory.newFor(mediaElement);
              mCaptionSwitcherElement.setElement(mCaptionElement);

              // Refresh the rating as the hovercard becomes visible.
              mLastContentType = getTypeForMediaElement(mediaElement);
              updateRating(false);
              // Runs after the caption is set, so the position uses the new caption height.
              updatePosition();
              mDisplayTimeTracker.update(mMediaElement, folderLayout, positionX, positionY,
                  mediaFolder,
                  GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST);
              // Shown only after content and position are final, so the fade-in starts in place.
              show();

              // The logged position is mColumn plus mColumnOffset.
              EventLogger.getInstance().logHovercardDisplayed(
                  HovercardElement.this.context().androidContext(),
                  mediaFolder.getName(),
                  mColumn + mColumnOffset,
                  mMediaElement.getId(),
                  mMediaElement.getClass().getSimpleName());
            }
          }
        };
  }

  /**
   * Shows the rating element if the current item has a user rating, otherwise
   * shows the rating tip.
   */
  public void updateRating(boolean animate) {
    boolean hasRating = false;
    if (mMediaElement instanceof MediaCover) {
      // The metadata value is a star count; "4" sets four stars, while "0" or a missing value
      // shows the tip.
      String rating = ((MediaCover) mMediaElement).getMetadata("user_rating");
      if (rating != null) {
        // A value that is not an integer throws NumberFormatException out of this method.
        int star = Integer.parseInt(rating);
        if (star > 0) {
          mRatingElement.setRating(star, animate);
          hasRating = true;
        }
      }
    } else {
      // Elements other than MediaCover always show the rating element.
      hasRating = true;
    }

    if(hasRating) {
      // Comparing first avoids resetting the switcher to the element it already shows.
      if (mRatingSwitchElement.element() != mRatingElement) {
        mRatingSwitchElement.setElement(mRatingElement);
      }
    } else {
      if (mRatingSwitchElement.element() != mRatingTipElement) {
        mRatingSwitchElement.setElement(mRatingTipElement);
        // The stars are reset to 0 while the tip is shown, so a later rating starts from empty.
        mRatingElement.setRating(0, false);
      }
    }
  }

  private void updatePosition() {
    int width = mHovercardWidth;
    int height = mCaptionFactory.getHeight();
    // With item width 200, column 3, center offset 100 and offset x 10, left is 710; a 400 width
    // gives right 1110, and if the center area ends at 1000 the card shifts left by 110 to
    // 600..1000.
    int left = mItemWidth * mColumn + mCenterOffset + mHovercardOffsetX;
    int right = left + width;
    if (right > mCenterOffset + mCenterWidth) {
      left -= right - (mCenterOffset + mCenterWidth);
      right = mCenterOffset + mCenterWidth;
    }
    int top = mItemTop + mCaptionYOffset + mHovercardOffsetY;

    // Live TV cards are pushed down by the progress bar height so the bar stays visible.
    if (UriHelper.isLiveTv(mMediaElement.getUri())) {
      top += mShowTimeProgressBarHeight;
    }

    int bottom = top + height;

    // The background is grown outward by the inverse paddings, while the content stays at left and
    // top.
    int backgroundLeft = left - mHovercardInversePaddingLeft;
    int backgroundTop = top - mHovercardInversePaddingTop;
    int backgroundRight = right + mHovercardInversePaddingRight;
    int backgroundBottom = bottom + mHovercardInversePaddingBottom;
    mBackgroundFrameElement.setFrameLeftTopRightBottom(
        backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
    mContentOffsetElement.setOffsetXY(left, top);
    // The rating is placed within the content just below the top of the caption's extra text, plus
    // the rating padding.
    mRatingOffsetElement.setOffsetY(mCaptionFactory.getExtraTextTop() + mRatingPaddingTop);
  }

  @Override
  public void onRatingChanged(DpadRatingBar ratingBar, EntityTypes.ContentRating contentRating,
      boolean fromUser) {
    // A null rating counts as 0 stars, so it shows the tip the same way updateRating does for an
    // unrated item.
    boolean hasRating = false;
    int star = 0;
    if (contentRating != null) {
      star = contentRating.getStars();
    }
    if (star > 0) {
      mRatingElement.setRating(star, false);
      hasRating = true;
    }

    if(hasRating) {
      if (mRatingSwitchElement.element() != mRatingElement) {
        mRatingSwitchElement.setElement(mRatingElement);
      }
    } else {
      if (mRatingSwitchElement.element() != mRatingTipElement) {
        mRatingSwitchElement.setElement(mRatingTipElement);
        mRatingElement.setRating(0, false);
      }
    }
  }
}
