package com.google.tv.alf.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.base.Objects;
import com.google.tv.alf.R;
import com.google.tv.alf.ui.util.ImageUtil;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.raffaello.FramedImageElement;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.shelf.ShelfItem;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A {@link ShelfItem} that shows an image and displays a border around
 * it.
 */
public abstract class CoverArtShelfItem extends ShelfItem {
  private static final String TAG = LogUtil.logTagFor(CoverArtShelfItem.class);

  /**
   * Delay before starting the network fetch, so items scrolled past quickly can cancel before
   * loading.
   */
  private static int EXTERNAL_IMAGE_FETCH_DELAY_MILLIS = 100;

  private final Padding mPadding;
  private final FramedImageElement mBackgroundImageElement;
  private final int mBorderWidth;
  private final RawImageElement mPlaceHolderImageElement;
  private final OffsetElement mPlaceHolderOffsetElement;
  private final FramedImageElement mCoverArtImageElement;
  private final OffsetElement mCoverArtImageOffset;
  private String mThumbnailUri;
  private final Handler mHandler;
  private final int mInnerWidth;
  private final int mInnerHeight;
  private Runnable mTask;

  private FakeCoverArtElement mFakeCoverArtElement;
  /**
   * Shared by every instance for both fetched cover art and fake covers.
   */
  private static BitmapPool sBitmapPool = new BitmapPool(10);

  /**
   * Creates a {@link CoverArtShelfItem}.
   *
   * @param context The Leonardo context to use.
   * @param unpaddedWidth The width without padding of this shelf item.
   * @param unpaddedHeight The height without padding of this shelf item.
   * @param padding the padding of this shelf item.
   */
  public CoverArtShelfItem(LeonardoContext context, int unpaddedWidth,
      int unpaddedHeight, Padding padding) {
    super(context);
    this.mPadding = padding;

    // Stored size includes padding; getUnpaddedWidth and getUnpaddedHeight subtract it back out.
    updateSize(unpaddedWidth + mPadding.getTotalHorizontalPadding(),
               unpaddedHeight + mPadding.getTotalVerticalPadding());

    mThumbnailUri = null;

    mHandler = new Handler();

        // The "light" border around the cover art image
        mBackgroundImageElement = new FramedImageElement(context,
            getUnpaddedWidth(), getUnpaddedHeight());
    mBackgroundImageElement.setImage(ImageUtil.getResourceDrawableAsImage(
        context, R.drawable.cover_art_border_fg,
            getUnpaddedWidth(), getUnpaddedHeight()));

        // The place holder used while the main image is loading.
        mPlaceHolderImageElement = new RawImageElement(context);
        mPlaceHolderOffsetElement = new OffsetElement(mPlaceHolderImageElement);

        // The main cover art image
        mBorderWidth = (int) context.androidContext().getResources()
                                    .getDimension(R.dimen.cover_art_border_width);
        // Cover art sits inside the border on all sides. Example: 200 wide with a 4 border gives
        // 192.
        mInnerWidth = getUnpaddedWidth() - (2 * mBorderWidth);
        mInnerHeight = getUnpaddedHeight() - (2 * mBorderWidth);
        mCoverArtImageElement = new FramedImageElement(context, mInnerWidth, mInnerHeight,
                FramedImageElement.FillMode.CROP_TO_FILL);
        mCoverArtImageOffset = new OffsetElement(mCoverArtImageElement);
        mCoverArtImageOffset.setOffsetX(mBorderWidth);
        mCoverArtImageOffset.setOffsetY(mBorderWidth);

    // Order sets drawing order: border first, then placeholder, then cover art on top.
    addChildLast(mBackgroundImageElement);
        addChildLast(mPlaceHolderOffsetElement);
        addChildLast(mCoverArtImageOffset);
  }

  /**
   * Sets thumbnail the thumbnail image.
   *
   * @param thumbnailUri the url to the image.
   * @param placeholder An image shown, centered, while the thumbnail is loading.
   */
  public void setThumbnail(final String thumbnailUri, Image placeholder,
      final String title, final Integer year, final boolean isYouTube,
      final Images.FromURL.ImageOptions... imageOptions) {
    // Note that thumbnailUri could be null and that is OK
    if (thumbnailUri == null) {
      // Without a URL the fake cover is shown at once and no fetch is scheduled.
      mThumbnailUri = null;
      setFakeCover(title, year, isYouTube);
    } else if (!Objects.equal(thumbnailUri, mThumbnailUri)) {
      // Cancel anything we were doing before:
      onCancel();
      // Same URL as before is ignored, so repeated binds of one item do not refetch.
      mThumbnailUri = thumbnailUri;
      addPlaceholder();
      // Set the place holder image
      mPlaceHolderImageElement.setImage(placeholder);
      // Now center it.
      if ((placeholder.bitmapWidth() != 0) && (placeholder.bitmapHeight() != 0)) {
        // Example: a 200 wide item with an 80 wide placeholder gives an x offset of 60.
        mPlaceHolderOffsetElement
            .setOffsetXY((getUnpaddedWidth() - placeholder.bitmapWidth()) / 2,
                (getUnpaddedHeight() - placeholder.bitmapHeight()) / 2);
      } else {
        // The size is not known yet, so center the place holder once it has loaded.
        new Image.Listener(placeholder) {
          @Override
          public void onLoad() {
            mPlaceHolderOffsetElement
                .setOffsetXY((getUnpaddedWidth() - placeholder.bitmapWidth()) / 2,
                    (getUnpaddedHeight() - placeholder.bitmapHeight()) / 2);
          }
        };
      }
      // Swaps out any fake cover from an earlier title before the new image arrives.
      showCoverArt();

      mTask = new Runnable() {
        @Override public void run() {
          try {
            Image coverArtImage = new BitmapPoolImages.FromURL(context(),
                new URL(thumbnailUri), sBitmapPool, imageOptions) {
              @Override
              protected void onError() {
                // A failed load falls back to a generated cover built from title, year and source.
                setFakeCover(title, year, isYouTube);
              }

              @Override
              protected void onLoad() {
                removePlaceholder();
              }
            };

            mCoverArtImageElement.setImage(coverArtImage);
            // Cleared so onCancel does not remove an already run task.
            mTask = null;
          } catch (MalformedURLException e) {
            // A malformed URL leaves the placeholder showing and mTask still set.
            Log.w(TAG, "Malformed URL", e);
          }
        }
      };

      mHandler.postDelayed(mTask, EXTERNAL_IMAGE_FETCH_DELAY_MILLIS);
    }
  }

  private void showFakeCoverArt() {
    removeCoverArt();
    addFakeCoverArt();
  }

  private void showCoverArt() {
    removeFakeCoverArt();
    addCoverArt();
  }

  private void addPlaceholder() {
    if (!mPlaceHolderOffsetElement.containsChild(mPlaceHolderImageElement)) {
      mPlaceHolderOffsetElement.addChildLast(mPlaceHolderImageElement);
    }
  }

  private void removePlaceholder() {
    if (mPlaceHolderOffsetElement.containsChild(mPlaceHolderImageElement)) {
      mPlaceHolderOffsetElement.removeChild(mPlaceHolderImageElement);
    }

  }

   private void addCoverArt() {
    if (!mCoverArtImageOffset.containsChild(mCoverArtImageElement)) {
      mCoverArtImageOffset.addChildLast(mCoverArtImageElement);
    }
  }

  private void removeCoverArt() {
    if (mCoverArtImageOffset.containsChild(mCoverArtImageElement)) {
      mCoverArtImageOffset.removeChild(mCoverArtImageElement);
    }
  }

  private void addFakeCoverArt() {
    // Called only after setFakeCover has created mFakeCoverArtElement.
    if (!mCoverArtImageOffset.containsChild(mFakeCoverArtElement)) {
      mCoverArtImageOffset.addChildLast(mFakeCoverArtElement);
    }
  }

  private void removeFakeCoverArt() {
    if (mFakeCoverArtElement != null && mCoverArtImageOffset.containsChild(mFakeCoverArtElement)) {
      // Drops the fake cover image before detaching so it does not stay referenced.
      mFakeCoverArtElement.setImage(null);
      mCoverArtImageOffset.removeChild(mFakeCoverArtElement);
    }
  }

  /**
   * Sets a fake cover in place of the cover art.
   */
  public void setFakeCover(String title, Integer year, boolean isYouTube) {
    // Order matters: the old fake cover is released before being replaced by the new one.
    removePlaceholder();
    removeFakeCoverArt();
    mFakeCoverArtElement = new FakeCoverArtElement(context(), sBitmapPool,
         mInnerWidth, mInnerHeight, title, year, isYouTube);
    showFakeCoverArt();
  }

  @Override
  public void onCancel() {
        // Removes a fetch still waiting in the delay so it never starts.
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
    }

    // A fetch already started is stopped as well, if the image came from a URL.
    if (mCoverArtImageElement.getImage() instanceof Images.FromURL) {
      ((Images.FromURL) mCoverArtImageElement.getImage()).cancelLoadingBitmap();
    }

   }

  /**
   * Removes the image associated with this element so that it is not consuming any resources.
   */
  public void clear() {
    onCancel();
    // Reset so the next setThumbnail with the same URL loads again instead of being ignored.
    mThumbnailUri = null;
    mPlaceHolderImageElement.setImage(null);
    mCoverArtImageElement.clear();
    // Leaves the item in its default state: real cover art element attached, fake cover removed.
    addCoverArt();
    removeFakeCoverArt();
  }

  @Override public Rect getReticleRect() {
    return mBackgroundImageElement.getReticleRect();
  }

  /**
   * @return unpadded width
   */
  public int getUnpaddedWidth() {
    return getWidth() - mPadding.getTotalHorizontalPadding();
  }

  /**
   * @return unpadded height
   */
  public int getUnpaddedHeight() {
    return getHeight() - mPadding.getTotalVerticalPadding();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
          // Ignores key repeats so holding the button fires the action once.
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
    // Acts on touch down, not release.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return invokeAction();
    }
    return false;
  }

  /**
   * Invoke the behavior associated with this {@link CoverArtShelfItem}.
   * @return returns true if the event was consumed; false otherwise.
   */
  protected abstract boolean invokeAction();
}
