/*
 * Builds the placeholder, error and loaded thumbnails for media browser elements on top of
 * ThumbnailElementFactory. The constructor creates one placeholder view and one error cover view,
 * and every element reuses them, so updatePlaceholder and updateError restyle that shared view
 * before it is drawn. Placeholder size comes from a fixed width or height plus an aspect ratio
 * that setupFor picks from the element type, so setupFor must run before one dimension is derived
 * from the other. Real images are fetched through AlfApplication.getThumbnail into pooled bitmaps,
 * and folders get a generic placeholder built from a mock element whose type is guessed from the
 * folder URI.
 */
package com.google.tv.mediabrowser.dexter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.widget.FakeCoverArt;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.DexterMediaElementMockFactory;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.raffaello.ThumbnailElement;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.util.BitmapPool;

public class DexterThumbnailElementFactory extends ThumbnailElementFactory {

  /**
   * Width over height for the element last passed to setupFor, so it changes with each element;
   * NaN for types that are neither movie nor series covers.
   */
  private float mAspectRatio;
  /**
   * A width or height of zero or less means that side is derived from the other one and
   * mAspectRatio.
   */
  private final int mWidth;
  private final int mHeight;
  private final View mPlaceholderView;
  private final View mPlaceholderBackground;
  private final ImageView mPlaceholderElementType;
  private final FakeCoverArt mErrorView;
  /**
   * When the poster cover art feature is on, series covers are treated as portrait like movies.
   */
  private final boolean mIsOnlyPortrait;

  // TODO: Infer pool size from target framerate and bitmap loading speed.
  private final BitmapPool mBitmapPool = new BitmapPool(5);

  public DexterThumbnailElementFactory(LeonardoContext context, int width, int height) {
    super(context, new DexterUriPrototyper(), new DexterMediaElementMockFactory());

    // Dim the placeholders.
    setPlaceholderBrightness(0.5f);

    Context c = context.androidContext();
    mWidth = width;
    mHeight = height;

    LayoutInflater inflater = LayoutInflater.from(c);
    // Inflated once without a parent and reused for every placeholder; setupFor changes its
    // background and type icon for each element.
    mPlaceholderView = inflater.inflate(R.layout.media_element_thumbnail, null);
    mPlaceholderBackground = mPlaceholderView.findViewById(R.id.thumbnail);
    mPlaceholderElementType = (ImageView) mPlaceholderView.findViewById(R.id.type);

    mErrorView = (FakeCoverArt) inflater.inflate(R.layout.fake_cover_art, null);

    mIsOnlyPortrait = Feature.POSTER_COVERART.isEnabled(c);
  }

  @Override
  public View getPlaceholderView() {
    // TODO: Set these in error cases, too.
    mPlaceholderView.setMinimumWidth(getPlaceholderWidth());
    mPlaceholderView.setMinimumHeight(getPlaceholderHeight());
    return mPlaceholderView;
  }

  private void setupFor(MediaElement data) {
    // Set intrinsic dimensions.
    if (data instanceof MovieCover) {
      // 0.667 is portrait, about 2:3; the 1.333 used for series below is landscape, about 4:3.
      mAspectRatio = 0.667f;
    } else if (data instanceof SeriesCover) {
      if (mIsOnlyPortrait) {
        mAspectRatio = 0.667f;
      } else {
        mAspectRatio = 1.333f;
      }
    } else {
      mAspectRatio = Float.NaN;
    }

    // Set background.
    mPlaceholderBackground.setBackgroundResource(R.drawable.item_background);

    // Set element type icon.
    if (data.isCommand()) {
      // TODO: hide element type for all folders, not just those which are commands.
      mPlaceholderElementType.setImageDrawable(null);
    } else if (data instanceof MovieCover) {
      // Commands get no icon, and movies and series get their own; any other type keeps the icon
      // set for the element before it, because the view is shared.
      mPlaceholderElementType.setImageResource(R.drawable.placeholder_type_movie);
    } else if (data instanceof SeriesCover) {
      mPlaceholderElementType.setImageResource(R.drawable.placeholder_type_show);
    }
  }

  @Override
  public boolean fitImage(MediaElement data) {
    // Non-cover elements always fit; covers fit only when both width and height were given.
    return !(data instanceof MediaCover) || (mWidth > 0 && mHeight > 0);
  }

  @Override
  public void updatePlaceholder(MediaElement data) {
    setupFor(data);
  }

  @Override
  public void updateError(MediaElement data, MediaFolder source, Exception error) {
    // Fills the shared error view with this element's metadata; the exception itself is not used.
    mErrorView.setFakeCoverMetadata(data, source);
  }

  @Override
  public int getPlaceholderWidth() {
    if (mWidth > 0) return mWidth;
    if (mAspectRatio == Float.NaN) {
      throw new IllegalArgumentException("Must specify both width and height for this type of element");
    }
    if (mHeight <= 0) {
      throw new IllegalStateException("At least one of height or width must be specified.");
    }
    // Example: width 0, height 300, movie cover: 300 * 0.667 = 200.1, and the int cast truncates
    // it to 200.
    return (int) (mHeight * mAspectRatio);
  }

  @Override
  public int getPlaceholderHeight() {
    if (mHeight > 0) return mHeight;
    if (mAspectRatio == Float.NaN) {
      throw new IllegalArgumentException("Must specify both width and height for this type of element");
    }
    if (mWidth <= 0) {
      throw new IllegalStateException("At least one of height or width must be specified.");
    }
    // Example: height 0, width 200, landscape series cover: 200 / 1.333 = 150.04, and the int cast
    // truncates it to 150.
    return (int) (mWidth / mAspectRatio);
  }

  @Override
  protected boolean placeholderIsThumbnail(MediaElement data) {
    // Only folders use the placeholder itself as their thumbnail.
    return data instanceof MediaFolder;
  }

  @Override
  protected Paddings getPlaceholderPaddings() {
    return new Paddings(
        mPlaceholderBackground.getPaddingLeft(),
        mPlaceholderBackground.getPaddingTop(),
        mPlaceholderBackground.getPaddingRight(),
        mPlaceholderBackground.getPaddingBottom());
  }

  @Override
  protected View getErrorView() {
    return mErrorView;
  }

  @Override
  protected Bitmap loadBitmap(MediaElement data, int width, int height) throws DataException {
    // Asks the application for the thumbnail of the element's data item at the requested size; a
    // DataException passes up to the caller.
    return AlfApplication.getThumbnail(
        mLeonardoContext.androidContext(), new BitmapRequest(data.getDataItem(), width, height));
  }

  @Override
  protected Bitmap getBitmap(int width, int height) {
    // Bitmaps come from this factory's pool in ARGB_8888, four bytes per pixel.
    return mBitmapPool.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }

  @Override
  protected void recycleBitmap(Bitmap bitmap) {
    // Hands the bitmap back through BitmapPool instead of calling Bitmap.recycle on it.
    BitmapPool.dropReference(bitmap);
  }

  @Override
  public ThumbnailElement placeholderFor(MediaFolder data) {
    MediaElement mockElement = null;
    Uri uri = data.getUri();

    // If this is the Live TV Movie folder, use a movie placeholder when any child
    // is a movie, otherwise a series placeholder.
    if (UriHelper.isLiveTv(data.getUri())
        && Integer.toString(99999).equals(data.getUri().getLastPathSegment())) {
      // The scan stops at the first movie child; an empty folder, or one with no movie children,
      // gets a series placeholder.
      boolean movie = false;
      for (int i = 0; i < data.getElementCount(); i++) {
        if (data.getElement(i) instanceof MovieCover) {
          movie = true;
          break;
        }
      }

      mockElement = mMockFactory.build(movie ? MovieCover.class : SeriesCover.class);
    } else {
      // Any other folder gets a mock of the type DexterUriPrototyper guesses from its path.
      mockElement = mMockFactory.build(mPrototyper.getPrototype(uri));
    }

    // The element carries no data item; its width comes from getPlaceholderWidth, which uses the
    // aspect ratio last set by setupFor, while its height comes from the mock element.
    return new ThumbnailElement(
        mLeonardoContext,
        null, // No data item.
        placeholderImage(mockElement, data),
        getPlaceholderWidth(),
        heightOf(mockElement),
        false,
        mPlaceholderBrightness,
        getPaddingsFor(mockElement),
        false);
  }
}
