/*
 * Builds, once per instance, the factories a Dexter folder view uses to draw items: thumbnails,
 * channel logos, ratings and captions, plus a shared HD corner badge image. Callers construct it
 * with the sizes for their layout and then read the ready-made objects through the getters.
 * Nothing is recreated afterwards, so every caller of a getter receives the same instance.
 */
package com.google.tv.mediabrowser.dexter;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.LeonardoObject;
import com.google.tv.raffaello.CaptionElementFactory;
import com.google.tv.raffaello.ThumbnailElementFactory;

public class DexterFactoryAggregator {
  private final ThumbnailElementFactory mThumbnailElementFactory;
  private final ThumbnailElementFactory mChannelLogoElementFactory;
  private final RatingElementFactory mRatingElementFactory;
  private final CaptionElementFactory mCaptionElementFactory;
  private final Image mHdImageBadge;

  /**
   * Uses the same width for thumbnails and captions, default sizes for channel logos and a
   * caption below the thumbnail.
   */
  public DexterFactoryAggregator(LeonardoContext leonardoContext, int width) {
    // Passes -1 for the thumbnail height and both logo sizes, null logo paddings and a caption
    // below the thumbnail. For example, a width of 200 gives 200-wide thumbnails and captions.
    this(leonardoContext, width, -1, width, -1, -1, null, true);
  }

  public DexterFactoryAggregator(LeonardoContext leonardoContext, int thumbnailWidth,
      int thumbnailHeight, int captionWidth, int channelLogoWidth, int channelLogoHeight,
      ThumbnailElementFactory.Paddings channelLogoPaddings, boolean isCaptionBelowThumbnail) {
    mThumbnailElementFactory =
        new DexterThumbnailElementFactory(leonardoContext, thumbnailWidth, thumbnailHeight);
    mChannelLogoElementFactory = new DexterThumbnailElementFactory(leonardoContext,
        channelLogoWidth, channelLogoHeight);
    // Captions placed under the thumbnail use the grid caption factory; captions placed beside it
    // use the list one.
    if (isCaptionBelowThumbnail) {
      mCaptionElementFactory = new GridCaptionElementFactory(leonardoContext, captionWidth);
    } else {
      mCaptionElementFactory = new ListCaptionElementFactory(leonardoContext, captionWidth);
    }
    mRatingElementFactory = new RatingElementFactory(leonardoContext);
    // One badge image, with a border of 1, is built here and returned by every call to
    // getHdImageBadge. It is given the Leonardo WEAK reference type.
    mHdImageBadge = new Images.FromBitmapResource(leonardoContext, R.drawable.hd_corner_badge);
    mHdImageBadge.setBorderEnabled(true);
    mHdImageBadge.setBorder(1);
    mHdImageBadge.setReferenceType(LeonardoObject.ReferenceType.WEAK);
  }

  public ThumbnailElementFactory getThumbnailElementFactory() {
    return mThumbnailElementFactory;
  }

  public ThumbnailElementFactory getChannelLogoElementFactory() {
    return mChannelLogoElementFactory;
  }

  public RatingElementFactory getRatingElementFactory() {
    return mRatingElementFactory;
  }

  public CaptionElementFactory getCaptionElementFactory() {
    return mCaptionElementFactory;
  }

  public Image getHdImageBadge() {
    return mHdImageBadge;
  }
}
