package com.google.tv.alf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.util.Formatters;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.raffaello.FramedImageElement;
import com.google.tv.raffaello.GenericCaptionFactory;
import com.google.tv.raffaello.RichImageElement;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.shelf.ShelfItem;
import com.google.tv.raffaello.util.Clock;

/**
 * ShelfItem for episode thumbnails.
 */
public class EpisodeShelfItem extends ShelfItem {

  private static final String TAG = LogUtil.logTagFor(EpisodeShelfItem.class);

  /**
   * Interface providing access to all necessary assets for the episode shelf.
   */
  interface EpisodeThumbnailProvider {

    /**
     * Returns the dimmer/gradient image.
     *
     * @param unpaddedWidth the shelf column width.
     * @param unpaddedHeight the shelf column height.
     */
    public Image getDimmer(int unpaddedWidth, int unpaddedHeight);

    /**
     * Returns a {@link Image} containing the episode thumbnail.
     */
    public Image getThumbnailImage(EpisodeEntity entity);

    /**
     * Returns a {@link Image} containing a grayscale episode thumbnail.
     */
    public Image getGrayscaleThumbnailImage(EpisodeEntity entity);

  }

  /**
   * Optional display format for the EpisodeShelfItem.
   */
  enum DisplayOptions {
    DEFAULT,                  // Default display for Episode Shelf Item.
    AVAILABLE_ON_TV,          // Live TV showtimes.
    AVAILABLE_ON_DVR          // DVR feature view.
  }

  // Callback to be fired when the item is selected.
  private OnMediaElementSelectedListener mListener;

  private final Context mContext;
  private final SimplePreferences mPreferences;
  private final Resources mResources;
  private EpisodeEntity mEntity;
  private final EpisodeThumbnailProvider mThumbnailProvider;

  private final Padding mPadding;
  private final FramedImageElement mImageElement;
  private final FramedImageElement mDimmerElement;

  private final GenericCaptionFactory mCaptionFactory;

  // Episode index.
  private final int mIndexXOffset;
  private final int mIndexYOffset;
  private final int mTextSize;
  private RichImageElement mEpisodeIndex;

  // Episode availability label.
  private final int mLabelXOffset;
  private final int mBottomLabelYOffset;
  private final int mTopLabelYOffset;
  private final int mSingleLabelTextSize;
  private final int mMultiLabelTextSize;
  private final int mAvailabilityLabelColor;
  private RichImageElement mEpisodeAvailabilityLabel;

  // Episode season label.
  private final int mSeasonLabelColor;
  private RichImageElement mEpisodeSeasonLabel;

  // Boolean used for the fading effect on the grid items.
  private boolean mFadeThumbnail;

  /**
   * Constructor.
   *
   * @param context application context.
   * @param width column width.
   * @param height column height.
   * @param padding shelf item padding.
   * @param preferences holds filters for grid view.
   * @param thumbnailProvider provides access to shared resources.
   */
  public EpisodeShelfItem(
      LeonardoContext context,
      int width,
      int height,
      Padding padding,
      SimplePreferences preferences, EpisodeThumbnailProvider thumbnailProvider) {
    super(context);

    mContext = context.androidContext();
    mPreferences = preferences;
    mResources = context.androidContext().getResources();
    mThumbnailProvider = thumbnailProvider;

    mPadding = padding;
    // The element size is fixed here as the content size plus padding; updateSize throws
    // afterwards, so this must call the super version.
    super.updateSize(
        mPadding.getTotalHorizontalPadding() + width,
        mPadding.getTotalVerticalPadding() + height);

    // Episode Index constants.
    mIndexXOffset = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_item_emblem_x_offset);
    mIndexYOffset = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_item_emblem_y_offset);
    mTextSize = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_episode_font_size);

    // Episode Availability label constants.
    mLabelXOffset = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_item_label_x_offset);
    mBottomLabelYOffset = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_item_bottom_label_y_offset);
    mTopLabelYOffset = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_item_top_label_y_offset);
    mSingleLabelTextSize = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_single_label_font_size);
    mMultiLabelTextSize = (int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_multi_label_font_size);

    mAvailabilityLabelColor = mResources.getColor(R.color.series_episode_list_availability_label);
    mSeasonLabelColor = mResources.getColor(R.color.series_episode_list_season_label);

    // Caption constants.
    mCaptionFactory = new GenericCaptionFactory(context);

    // Thumbnail image.
    mImageElement = new FramedImageElement(context, getUnpaddedWidth(), getUnpaddedHeight());
    // Children added later with addChildAfter(mDimmerElement) are drawn above both the thumbnail
    // and the dimmer, so the dimmer must be added before them.
    addChildLast(mImageElement);

    // Gradient overlay for thumbnail image.
    mDimmerElement = new FramedImageElement(context, getUnpaddedWidth(), getUnpaddedHeight(), true);
    // The dimmer gets the raw column size, while the elements are sized from the unpadded
    // dimensions.
    mDimmerElement.setImage(mThumbnailProvider.getDimmer(width, height));
    addChildLast(mDimmerElement);
  }

  /**
   * Sets the {@link EpisodeEntity} and default formatting.
   */
  public void setEpisodeEntity(EpisodeEntity episodeEntity) {
    setEpisodeEntity(episodeEntity, DisplayOptions.DEFAULT);
  }

  /**
   * Sets the {@link EpisodeEntity}.
   *
   * @param episodeEntity {@link EpisodeEntity} data backing this ShelfItem.
   * @param displayOptions display format for the labels.
   */
  public void setEpisodeEntity(EpisodeEntity episodeEntity, DisplayOptions displayOptions) {
    // Clearing first removes the previous episode's labels, so a reused item shows no stale
    // overlays.
    clear();

    mEntity = episodeEntity;

    // This must run before the thumbnail is chosen because it sets mFadeThumbnail.
    String rightsLabel = populateAvailabilityLabel(episodeEntity, displayOptions);
    String seasonLabel = populateSeasonLabel(episodeEntity);

    if (mFadeThumbnail) {
      mImageElement.setImage(mThumbnailProvider.getGrayscaleThumbnailImage(mEntity));
    } else {
      mImageElement.setImage(mThumbnailProvider.getThumbnailImage(mEntity));
    }

    // The season label is only shown for the TV and DVR display options.
    if (seasonLabel != null && (
        DisplayOptions.AVAILABLE_ON_TV.equals(displayOptions) ||
        DisplayOptions.AVAILABLE_ON_DVR.equals(displayOptions)
        )) {
      // Overlay the grids Season Information.
      mEpisodeSeasonLabel = mCaptionFactory.getTextElement(
          seasonLabel, mMultiLabelTextSize, mSeasonLabelColor);
      // The label's bottom edge sits mBottomLabelYOffset above the unpadded bottom.
      mEpisodeSeasonLabel.setOffset(mLabelXOffset,
          getUnpaddedHeight() - mEpisodeSeasonLabel.getHeight() - mBottomLabelYOffset);
      addChildAfter(mEpisodeSeasonLabel, mDimmerElement);
    }
    if (rightsLabel != null) {
      // The TV layout uses the smaller multi-label size and mTopLabelYOffset so it stacks above
      // the season label; other layouts use the single-label size at the bottom offset.
      rightsLabel = rightsLabel.toUpperCase();
      // On the TV layout the rights label sits above the season label.
      if (DisplayOptions.AVAILABLE_ON_TV.equals(displayOptions)) {
        mEpisodeAvailabilityLabel = mCaptionFactory.getTextElement(
            rightsLabel, mMultiLabelTextSize, mAvailabilityLabelColor);
        mEpisodeAvailabilityLabel.setOffset(mLabelXOffset,
            getUnpaddedHeight() - mEpisodeAvailabilityLabel.getHeight() - mTopLabelYOffset);
        addChildAfter(mEpisodeAvailabilityLabel, mDimmerElement);
      } else {
        mEpisodeAvailabilityLabel = mCaptionFactory.getTextElement(
            rightsLabel, mSingleLabelTextSize, mAvailabilityLabelColor);
        mEpisodeAvailabilityLabel.setOffset(mLabelXOffset,
            getUnpaddedHeight() - mEpisodeAvailabilityLabel.getHeight() - mBottomLabelYOffset);
        addChildAfter(mEpisodeAvailabilityLabel, mDimmerElement);
      }
    }

    Integer episodeIndex = episodeEntity.getEpisodeNumber();
    if (episodeIndex != null) {
      // Overlay the grids Episode Index if an index was found.
      mEpisodeIndex = mCaptionFactory.getTextElement(String.valueOf(episodeIndex),
          mTextSize, mResources.getColor(R.color.series_episode_list_index_label));
      // The index is anchored to the bottom-right corner, inset by the x and y offsets.
      mEpisodeIndex.setOffset(getUnpaddedWidth() - mEpisodeIndex.getWidth() - mIndexXOffset,
          getUnpaddedHeight() - mEpisodeIndex.getHeight() - mIndexYOffset);
      addChildAfter(mEpisodeIndex, mDimmerElement);
    }
  }

  private String populateSeasonLabel(EpisodeEntity entity) {
    return entity.getSeasonGroupData().formatSeason(mResources);
  }

  private String populateAvailabilityLabel(EpisodeEntity entity,
      DisplayOptions displayOptions) {
    // display constraints
    boolean freeFilter =
        mPreferences.getPriceFilter("series")
            .equals(Preferences.PriceFilter.FREE);
    boolean hdFilter =
        mPreferences.getQualityFilter("series")
            .equals(Preferences.QualityFilter.HD);
    boolean available = entity.isAvailable();
    boolean freeOnDvr = entity.hasDvrAvailability();
    boolean isLive = entity.hasLiveAvailabililty();
    boolean isLiveNow = entity.isLiveNow(Clock.SYSTEM);
    boolean isLiveSoon = entity.isLiveSoon(Clock.SYSTEM);
    boolean isFreeNow = entity.isFreeNow(Clock.SYSTEM);
    boolean isFreeSoon = entity.isFreeSoon(Clock.SYSTEM);
    boolean isFree = isFreeNow || isFreeSoon;
    boolean isOnDemand = entity.hasOnDemandAvailability();
    boolean isRent = entity.hasRentalAvailability();
    boolean isBuy = entity.hasPurchaseAvailability();
    boolean isHD = entity.hasHdAvailability();

    // rights label
    String rightsLabel = null;
    // Reset on each call so the fade state from the previous episode does not carry over.
    mFadeThumbnail = false;

    // Only the first matching condition applies; any of them fades the thumbnail.
    if (freeFilter && !isFreeNow) {
      // If the episode is not free and the free price filter is set, dim the thumbnail.
      mFadeThumbnail = true;
    } else if (hdFilter && !isHD) {
      // If the episode is not HD and the HD filter is set, dim the thumbnail.
      mFadeThumbnail = true;
    } else if (!available) {
      // Dim the thumbnails of any episode that is unavailable.
      mFadeThumbnail = true;
    }

    // The display option is checked before availability, so TV and DVR views ignore the price
    // rules below.
    if (DisplayOptions.AVAILABLE_ON_TV.equals(displayOptions)) {
      if (isLiveNow) {
        rightsLabel = mResources.getString(R.string.episode_available_now_on_tv);
      } else {
        // A showtime is shown when the episode is not live now.
        rightsLabel = Formatters.formatShortShowtime(
            mContext, entity.getFirstLiveStartTime(), Clock.SYSTEM.currentTimeMillis());
      }
    } else if (DisplayOptions.AVAILABLE_ON_DVR.equals(displayOptions)) {
      // No rights label on the DVR page.
      rightsLabel = null;
    } else if (!available) {
      rightsLabel = mResources.getString(R.string.episode_unavailable);
    } else if (freeOnDvr) {
      rightsLabel = mResources.getString(R.string.episode_available_on_dvr);
    } else if (isFree) {
      Integer costInMillis = entity.getMinOnDemandCostMillis();
      // "Free" needs on-demand availability with a minimum cost of exactly 0; a null cost falls
      // through to the live checks.
      if (isOnDemand && (costInMillis != null && costInMillis == 0)) {
        rightsLabel = mResources.getString(R.string.episode_free);
      } else if (isLiveNow) {
        rightsLabel = mResources.getString(R.string.episode_available_now_on_tv);
      } else {
        // Available soon on TV
        rightsLabel = Formatters.formatShortShowtime(
            mContext, entity.getFirstLiveStartTime(), Clock.SYSTEM.currentTimeMillis());
      }
    } else if (isRent) {
      // When price info is hidden, or the cost is null, the label omits the price.
      String priceLabel = Feature.HIDE_PRICE_INFO.isEnabled(context().androidContext()) ?
          null : entity.getFormattedCost();
      if (priceLabel != null) {
        rightsLabel = mResources.getString(R.string.episode_rent_from, priceLabel);
      } else {
        rightsLabel = mResources.getString(R.string.episode_rent);
      }
    } else if (isBuy) {
      String priceLabel = Feature.HIDE_PRICE_INFO.isEnabled(context().androidContext()) ?
          null : entity.getFormattedCost();
      if (priceLabel != null) {
        rightsLabel = mResources.getString(R.string.episode_buy_from, priceLabel);
      } else {
        rightsLabel = mResources.getString(R.string.episode_buy);
      }
    }

    return rightsLabel;
  }

  /**
   * Clean up state required by this element.
   */
  public void clear() {
    // Nulling the entity first makes invokeAction a no-op until a new entity is set.
    mEntity = null;
    // Labels are removed only if still attached, then dropped so the next setEpisodeEntity starts
    // empty.
    if (mImageElement != null) {
      mImageElement.clear();

      if (mEpisodeIndex != null && containsChild(mEpisodeIndex)) {
        removeChild(mEpisodeIndex);
      }
      mEpisodeIndex = null;
      if (mEpisodeAvailabilityLabel != null && containsChild(mEpisodeAvailabilityLabel)) {
        removeChild(mEpisodeAvailabilityLabel);
      }
      mEpisodeAvailabilityLabel = null;
      if (mEpisodeSeasonLabel != null && containsChild(mEpisodeSeasonLabel)) {
        removeChild(mEpisodeSeasonLabel);
      }
      mEpisodeSeasonLabel = null;
    }
  }

  @Override
  public Rect getReticleRect() {
    return mDimmerElement.getReticleRect();
  }

  /** not supported for this element as it uses a predefined constant size */
  @Override
  public void updateSize(int w, int h) {
    throw new UnsupportedOperationException(
        "Element uses a predefined constant size.");
  }

  public int getUnpaddedWidth() {
    return getWidth() - mPadding.getTotalHorizontalPadding();
  }

  public int getUnpaddedHeight() {
    return getHeight() - mPadding.getTotalVerticalPadding();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
          // Only the first key-down fires, so holding the key does not select repeatedly.
          if (event.getRepeatCount() == 0) {
            return invokeAction();
          }
          break;
        default:
          break;
      }
    }
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return invokeAction();
    }
    return false;
  }

  protected boolean invokeAction() {
    // Returns false when no entity or listener is set.
    return mEntity != null && mListener != null ? mListener.onSelected(mEntity) : false;
  }

  public void setOnMediaElementSelectedListener(OnMediaElementSelectedListener listener) {
    mListener = listener;
  }

}
