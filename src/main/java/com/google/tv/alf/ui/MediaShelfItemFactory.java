package com.google.tv.alf.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.LeonardoObject.ReferenceType;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.SeriesEntity;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeChannel;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeClipCover;
import com.google.tv.mediabrowser.data.service.ServiceYouTubePlayList;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.shelf.ShelfItem;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Used to create media element shelf items.
 * 
 */
public class MediaShelfItemFactory implements EpisodeShelfItem.EpisodeThumbnailProvider,
    MediaElementCoverArtShelfItem.CoverArtPlaceHolderImageProvider,
    ShelfItemFactory<MediaElement> {
  /**
   * Tag for log messages naming this class.
   */
  private static final String TAG = MediaShelfItemFactory.class.getSimpleName();

  /** Leonardo context. */
  private final LeonardoContext mContext;

  /**
   * Width in pixels of every shelf item this factory builds; item heights are derived from it.
   */
  private final int mItemWidth;

  /**
   * The amount of padding applied on all sides of the shelf item's main
   * element.
   */
  private final Padding mPadding;

  /**
   * The view that is rendered into the dimmer image.
   */
  private final View mDimmerView;

  /**
   * The OnMediaElementSelectedListener that is passed to all the shelf items created by this factory.
   */
  private final OnMediaElementSelectedListener mListener;

  private final SimplePreferences mPreferences;

  /**
   * Caches a bitmap of the {@link #mDimmerView} view so that it is only loaded
   * once.
   */
  private Image mDimmer;

  /**
   * Caches the episode thumbnail image.
   */
  private Image mGrayscaleEpisodeThumbnailImage;
  /**
   * Thumbnail URL the grayscale cache was last built for; starts empty so the first real URL
   * always differs.
   */
  private String mLastGrayscaleEpisodeThumbnailUri;
  private Image mEpisodeThumbnailImage;
  /**
   * Thumbnail URL the color cache was last built for. Only the latest URL is kept, so alternating
   * between two episodes rebuilds the image each time.
   */
  private String mLastEpisodeThumbnailUri;

  /**
   * Placeholder image returned for grayscale thumbnails when an episode has no
   * usable thumbnail URL.
   */
  private final Image mGrayscaleEpisodeFakeThumbnailImage;

  /**
   * Placeholder image returned for thumbnails when an episode has no usable
   * thumbnail URL.
   */
  private final Image mEpisodeFakeThumbnailImage;

  /**
   * Placeholder image for YouTube clips, playlists and channels.
   */
  private final Image mYouTubePlaceHolder;

  /**
   * Placeholder for series and episodes, and for any element type not matched below.
   */
  private final Image mSeriesPlaceHolder;

  /**
   * Placeholder for movies and movie covers.
   */
  private final Image mMoviePlaceHolder;

  /**
   * DisplayOptions passed to every EpisodeShelfItem this factory fills.
   */
  private final EpisodeShelfItem.DisplayOptions mDisplayOption;

  /**
   * Constructor.
   * 
   * @param context A LeonardoContext that should be the same as the one used to
   *        create the Elements that this object operates on.
   * @param listener The destination of MediaElementSelectedEvents fired by this
   *        factory's shelf items.
   * @param displayOption The DisplayOptions which a generated EpisodeShelfItem
   *        should try to use.
   */
  public MediaShelfItemFactory(LeonardoContext context,
      OnMediaElementSelectedListener listener, SimplePreferences preferences,
      EpisodeShelfItem.DisplayOptions displayOption) {
    mContext = context;
    mListener = listener;
    mPreferences = preferences;

    // Grab resources to initialize defaults.
    Resources resources = context.androidContext().getResources();

    mItemWidth = (int) resources.getDimension(R.dimen.entity_spacious_list_shelf_item_width);
    mPadding = new Padding(
        (int) resources.getDimension(R.dimen.entity_spacious_list_shelf_item_padding));

    // Inflated once without a parent; it is measured and drawn only when the dimmer image is first
    // requested.
    mDimmerView = LayoutInflater.from(mContext.androidContext()).inflate(
        R.layout.episode_dimmer, null);

    // Initialize episode cover thumbnails.
    mLastGrayscaleEpisodeThumbnailUri = new String();
    mLastEpisodeThumbnailUri = new String();
    mEpisodeThumbnailImage = null;
    mGrayscaleEpisodeThumbnailImage = null;
    mGrayscaleEpisodeFakeThumbnailImage =
      new Images.FromBitmapResource(mContext, R.drawable.fake_series_cover_gray);
    // The placeholders are held weakly, so their bitmaps can be released under memory pressure.
    mGrayscaleEpisodeFakeThumbnailImage.setReferenceType(ReferenceType.WEAK);
    mEpisodeFakeThumbnailImage =
      new Images.FromBitmapResource(mContext, R.drawable.fake_series_cover_blue);
    mEpisodeFakeThumbnailImage.setReferenceType(ReferenceType.WEAK);

    // Initialize default cover art place holders.
    mYouTubePlaceHolder = new Images.FromBitmapResource(context,
        R.drawable.ic_youtube_placeholder);
    mYouTubePlaceHolder.setReferenceType(ReferenceType.WEAK);
    mSeriesPlaceHolder = new Images.FromBitmapResource(context,
        R.drawable.placeholder_type_show);
    mSeriesPlaceHolder.setReferenceType(ReferenceType.WEAK);
    mMoviePlaceHolder = new Images.FromBitmapResource(context,
        R.drawable.placeholder_type_movie);
    mMoviePlaceHolder.setReferenceType(ReferenceType.WEAK);

    mDisplayOption = displayOption;
  }


  /**
   * Constructor which defaults the DisplayOptions of all episodes to
   * EpisodeShelfItem.DisplayOptions.DEFAULT.
   */
  public MediaShelfItemFactory(LeonardoContext context,
      OnMediaElementSelectedListener listener, SimplePreferences preferences) {
    // Defaults the options to DisplayOptions.DEFAULT.
    this(context, listener, preferences, EpisodeShelfItem.DisplayOptions.DEFAULT);
  }

  @Override
  public ShelfItem createElement(MediaElement data, ShelfItem recycledElement) {
    // Determine which type of shelf item should be created based on the type
    // of the data object.
    ShelfItem item;
    // A recycled item is reused only if its type matches the data; otherwise a new one is built
    // and the recycled one is dropped.
    if (data instanceof EpisodeEntity) {
      // Use or create an episode shelf item for episodes.
      EpisodeShelfItem episodeItem;
      if (recycledElement instanceof EpisodeShelfItem) {
        episodeItem = (EpisodeShelfItem) recycledElement;
      } else {
        // Landscape 4:3 size, e.g. a width of 400 gives a height of 300.
        int height = (int) (mItemWidth / 1.333f);
        episodeItem = new EpisodeShelfItem(
            mContext, mItemWidth, height, mPadding, mPreferences, this);
        episodeItem.setOnMediaElementSelectedListener(mListener);
      }

      // Render the image based on mDisplayOption.
      episodeItem.setEpisodeEntity((EpisodeEntity) data, mDisplayOption);

      item = episodeItem;
    } else if (data instanceof ServiceYouTubeClipCover) {
      // Use or create a landscape MediaElementCoverArtShelfItem for YouTube clips.
      MediaElementCoverArtShelfItem youTubeShelfItem;
      // Recycling tests for CoverArtShelfItem but casts to MediaElementCoverArtShelfItem, so a
      // recycled item of another CoverArtShelfItem subtype would throw ClassCastException. Reused
      // items are cleared before they are filled again.
      if (recycledElement instanceof CoverArtShelfItem && data != null) {
        youTubeShelfItem = (MediaElementCoverArtShelfItem) recycledElement;
        youTubeShelfItem.clear();
      } else {
        // Same landscape 4:3 size as the episode items.
        int height = (int) (mItemWidth / 1.333f);
        youTubeShelfItem = new MediaElementCoverArtShelfItem(
            mContext, mItemWidth, height, mPadding);
        youTubeShelfItem.setOnMediaElementSelectedListener(mListener);
      }

      // Render the cover art for the clip.
      if (data != null) {
        youTubeShelfItem.setMediaElement(data, this);
      }

      item = youTubeShelfItem;
    } else {
      // Use or create MediaElementCoverArtShelfItems for all other types of
      // MediaElements.
      MediaElementCoverArtShelfItem coverArtItem;
      // With null data, a new empty item is built rather than a recycled item being cleared.
      if (recycledElement instanceof CoverArtShelfItem && data != null) {
        coverArtItem = (MediaElementCoverArtShelfItem) recycledElement;
        coverArtItem.clear();
      } else {
        // Portrait poster size, e.g. a width of 400 gives a height of 599 after truncation.
        int height = (int) (mItemWidth / 0.667f);
        coverArtItem = new MediaElementCoverArtShelfItem(
            mContext, mItemWidth, height, mPadding);
        coverArtItem.setOnMediaElementSelectedListener(mListener);
      }
      // Render the cover art for the data.
      if (data != null) {
        coverArtItem.setMediaElement(data, this);
      }

      item = coverArtItem;
    }

    return item;
  }

  @Override
  public Image getDimmer(int width, int height) {
    // The dimmer is built once at the first size asked for; later calls return that image even if
    // they request a different width or height.
    if (mDimmer == null) {
      mDimmerView.measure(
          View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      // The view must be laid out after it is measured, or it has no size to render from.
      mDimmerView.layout(0, 0, mDimmerView.getMeasuredWidth(), mDimmerView.getMeasuredHeight());
      mDimmer = new Images.FromView(mContext, mDimmerView);
      mDimmer.setReferenceType(ReferenceType.WEAK);
    }

    return mDimmer;
  }

  @Override
  public Image getGrayscaleThumbnailImage(EpisodeEntity episodeEntity) {
    // A missing "turl" or a malformed URL both fall back to the grayscale placeholder.
    String turlString = episodeEntity.getMetadata("turl");
    if (turlString == null) {
      return mGrayscaleEpisodeFakeThumbnailImage;
    }

    try {
      // The image is rebuilt only when the URL changes. The URI field is set before the URL is
      // parsed, so after a malformed URL a repeated call returns the previous image instead of the
      // placeholder.
      if (!mLastGrayscaleEpisodeThumbnailUri.equals(turlString)) {
        mLastGrayscaleEpisodeThumbnailUri = turlString;
        mGrayscaleEpisodeThumbnailImage = new Images.FromURL(
            mContext, new URL(mLastGrayscaleEpisodeThumbnailUri),
            Images.FromURL.ImageOptions.GRAYSCALE);
        mGrayscaleEpisodeThumbnailImage.setReferenceType(ReferenceType.WEAK);
      }
    } catch (MalformedURLException e) {
      return mGrayscaleEpisodeFakeThumbnailImage;
    }

    return mGrayscaleEpisodeThumbnailImage;
  }

  @Override
  public Image getThumbnailImage(EpisodeEntity episodeEntity) {
    // Same caching and fallback as the grayscale version, but with the color placeholder and no
    // image options.
    String turlString = episodeEntity.getMetadata("turl");
    if (turlString == null) {
      return mEpisodeFakeThumbnailImage;
    }

    try {
      if (!mLastEpisodeThumbnailUri.equals(turlString)) {
        mLastEpisodeThumbnailUri = turlString;
        mEpisodeThumbnailImage = new Images.FromURL(
            mContext, new URL(mLastEpisodeThumbnailUri));
        mEpisodeThumbnailImage.setReferenceType(ReferenceType.WEAK);
      }
    } catch (MalformedURLException e) {
          return mEpisodeFakeThumbnailImage;
        }

    return mEpisodeThumbnailImage;
  }

  @Override
  public Image getPlaceHolderImage(MediaElement mediaElement) {
    Image placeHolderImage = null;
    // YouTube types are checked first, then series, then movies; anything else gets the series
    // placeholder.
    if (mediaElement instanceof ServiceYouTubeClipCover
        || mediaElement instanceof ServiceYouTubePlayList
        || mediaElement instanceof ServiceYouTubeChannel) {
      placeHolderImage = mYouTubePlaceHolder;
    } else if (mediaElement instanceof EpisodeEntity
        || mediaElement instanceof SeriesEntity
        || mediaElement instanceof SeriesCover) {
      placeHolderImage = mSeriesPlaceHolder;
    } else if (mediaElement instanceof MovieEntity
        || mediaElement instanceof MovieCover) {
      placeHolderImage = mMoviePlaceHolder;
    } else {
      placeHolderImage = mSeriesPlaceHolder;
    }

    return placeHolderImage;
  }
}
