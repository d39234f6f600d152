/*
 * Builds one media item of a folder as a tree of display elements: a thumbnail, an optional
 * channel logo, a caption raised 10dp into the thumbnail, and an optional HD corner badge, stacked
 * and then wrapped in fade, offset and press elements. The constructors pick which parts exist,
 * and initElements assembles them in a fixed order, then calls update to fill in the caption image
 * and logo text. Key presses go first to the external listener, which decides whether the key is
 * consumed, and then always to the internal listener. Clones share the data, factories and
 * listeners but get their own copies of the thumbnail, caption and logo elements.
 */
package com.google.tv.mediabrowser.dexter;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.ChannelLogoElement;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.house.search.DataSourceInterface;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.FolderLayoutElement;
import com.google.tv.raffaello.FramedImageElement;
import com.google.tv.raffaello.ThumbnailElement;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.basics.FadeElement;
import com.google.tv.raffaello.basics.PressElement;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.FolderOnKeyListener;
import com.google.tv.raffaello.util.UnitConverter;

/**
 * Representation of a media element as a {@link FolderItem}.
 */
public class DexterFolderItem extends CustomElement implements FolderItem {
  /**
   * Cached intrinsic size of the HD badge drawable, loaded on first use and shared by every
   * instance.
   */
  private static Rect sHdBadgeDrawableSize;

  private final String mRecentString;

  /**
   * The data of the MediaElement for this item.
   */
  private final MediaElement mMediaElement;

  private final MediaFolder mMediaFolder;

  private final DexterFactoryAggregator mFactories;

  private final FolderLayoutElement mFolderLayoutElement;
  private final ThumbnailElement mThumbnailElement;
  private final StaticLocalElement mCaptionElement;
  private final FolderOnKeyListener mExternalOnKeyListener;
  private final DexterFolderOnKeyListener mInternalOnKeyListener;
  private OffsetElement mOffsetElement;
  private OffsetElement mCaptionOffsetElement;
  private FramedImageElement mHdCornerBadge;
  private FadeElement mContainerElement;
  private PressElement mPressElement;
  private StackElement mStackPanel;
  private ChannelLogoElement mChannelLogoElement;
  private OffsetElement mChannelLogoCaptionOffsetElement;

  private static final String TAG = DexterFolderItem.class.getSimpleName();

  public DexterFolderItem(LeonardoContext context, DexterFactoryAggregator factories,
      FolderLayoutElement folderLayoutElement, FolderOnKeyListener externalOnKeyListener,
      DexterFolderOnKeyListener internalOnKeyListener, MediaElement mediaElement,
      MediaFolder mediaFolder, int itemWidth, final Runnable doneListener) {
    super(context);

    mFactories = factories;
    mMediaElement = mediaElement;
    mMediaFolder = mediaFolder;
    mExternalOnKeyListener = externalOnKeyListener;
    mInternalOnKeyListener = internalOnKeyListener;
    mFolderLayoutElement = folderLayoutElement;
    // Loaded here but not read anywhere else in this class.
    mRecentString = context.androidContext().getResources().getString(R.string.mini_alf_recent_channel);
    // The thumbnail reports readiness changes through the caller's doneListener, so the owner
    // learns when this item can be shown.
    mThumbnailElement = new ThumbnailElement(mFactories.getThumbnailElementFactory(),
        mediaElement, mediaFolder) {
          @Override
          protected void onReadyChange() {
            doneListener.run();
          }
    };

    mCaptionElement = mFactories.getCaptionElementFactory().newFor(mediaElement);

    // A channel logo exists only for the live mini shelf, or for live TV favorites, where the item
    // whose id is "special command id" is left out. When it is null, every later logo step is
    // skipped.
    if (UriHelper.isLiveMiniAlfShelf(mediaFolder.getUri()) ||
        (UriHelper.isLiveTv(mediaFolder.getUri()) && !"special command id".equals(mediaElement.getId()) &&
            UriHelper.isFavoriteLive(mediaFolder.getUri()))) {
      mChannelLogoElement = new ChannelLogoElement(context);
    }
    initElements();
  }

  /**
   * Copy used by cloneElement: the data, listeners and factories are shared, while the visible
   * children are cloned so the copy has its own element tree.
   */
  private DexterFolderItem(DexterFolderItem copyFrom) {
    super(copyFrom.context());
    mFactories = copyFrom.mFactories;
    mMediaElement = copyFrom.mMediaElement;
    mMediaFolder = copyFrom.mMediaFolder;
    mRecentString = copyFrom.mRecentString;
    mExternalOnKeyListener = copyFrom.mExternalOnKeyListener;
    mInternalOnKeyListener = copyFrom.mInternalOnKeyListener;
    mFolderLayoutElement = copyFrom.mFolderLayoutElement;
    mThumbnailElement = copyFrom.mThumbnailElement.cloneElement();
    mCaptionElement = copyFrom.mCaptionElement.cloneElement();
    if (copyFrom.mChannelLogoElement != null) {
      mChannelLogoElement = copyFrom.mChannelLogoElement.cloneElement();
    }
    // The wrapper elements are not copied; initElements rebuilds them around the cloned children.
    initElements();
  }

  /**
   * Child order in the stack: thumbnail, then the optional logo, then the caption, then the
   * optional HD badge. The stack is then wrapped as Fade, Offset and Press, and the press element
   * becomes this element's only child. Both constructors call this after every final field is set.
   */
  private void initElements() {
    mStackPanel = new StackElement(context());
    mStackPanel.addChildLast(mThumbnailElement);

    if (mChannelLogoElement != null) {
      mChannelLogoCaptionOffsetElement = new OffsetElement(mChannelLogoElement);
      int x, y;
      x = mThumbnailElement.width() - mChannelLogoElement.width() -
          -10;
      y = mThumbnailElement.height() - mChannelLogoElement.height() / 2 -
          25;
      mChannelLogoCaptionOffsetElement.setOffsetXY(x, y);
      mStackPanel.addChildLast(mChannelLogoCaptionOffsetElement);
    }

    // The caption sits 10dp above the bottom edge of the thumbnail. For example, a thumbnail 180px
    // tall at a scale of 1.5 (10dp = 15px) gives a caption offset of 165.
    int captionOffset = UnitConverter.dpi2pix(10, context().androidContext());
    mCaptionOffsetElement = new OffsetElement(mCaptionElement);
    mCaptionOffsetElement.setOffsetY(mFactories.getThumbnailElementFactory().heightOf(
        mMediaElement) - captionOffset);
    mStackPanel.addChildLast(mCaptionOffsetElement);

    mContainerElement = new FadeElement(mStackPanel);
    mOffsetElement = new OffsetElement(mContainerElement);
    mPressElement = new PressElement(mOffsetElement) {
      @Override
      protected void onUnpress(int keyCode) {
        mExternalOnKeyListener.invokeAction(keyCode, mMediaElement, mMediaFolder);
      }
    };

    boolean isHd = false;
    if (mMediaElement instanceof MediaCover) {
      MediaCover mediaCover = (MediaCover) mMediaElement;
      String quality = mediaCover.getMetadata("quality");
      // A "quality" value equal to "HD" wins. The channel's own HD flag is checked only when there
      // is no quality value, so any other quality value means no badge.
      isHd = DataSourceInterface.Quality.HD.name().equals(quality) ||
             (quality == null && mediaCover.getChannel() != null &&
              mediaCover.getChannel().isHd());
    }
    if (isHd) {
      Rect badgeSize = getHdBadgeDrawableSize(context().androidContext().getResources());
      mHdCornerBadge = new FramedImageElement(context(), badgeSize.width(),
          badgeSize.height(), true);
      mHdCornerBadge.setImage(mFactories.getHdImageBadge());
      positionHdBadge();
      mStackPanel.addChildLast(mHdCornerBadge);
    } else {
      mHdCornerBadge = null;
    }

    setCustomChild(mPressElement);

    // update fills in the caption image and the logo text from the current media element.
    update(mMediaElement);
  }

  @Override
  public void setActive(boolean active) {
    if (mThumbnailElement != null) {
      mThumbnailElement.setActive(active);
    }

    if (mCaptionElement != null) {
      mCaptionElement.setActive(active);
    }
  }

  @Override
  public boolean isActive() {
    return (mThumbnailElement != null && mThumbnailElement.isActive())
        || (mCaptionElement != null && mCaptionElement.isActive());
  }

  @Override
  public int getWidth() {
    return mThumbnailElement.width();
  }

  @Override
  public boolean press(int keyCode) {
    boolean callConsumed = mExternalOnKeyListener.consumeKey(keyCode,
        mMediaElement, mMediaFolder);

    if (callConsumed) {
      mPressElement.press(keyCode);
    }

    mInternalOnKeyListener.keyPressed(keyCode, mMediaElement, this);

    return callConsumed;
  }

  @Override
  public void focus(boolean focused) {
    // Requires the Android context to be an AbstractMainActivity; otherwise the cast in
    // getMainActivity throws ClassCastException.
    getMainActivity().onMediaElementFocus(mMediaElement, mMediaFolder, focused);
  }

  /**
   * @return The main activity of the Android context.
   */
  protected AbstractMainActivity getMainActivity() {
    return (AbstractMainActivity) context().androidContext();
  }

  @Override
  public Element getElement() {
    return this;
  }

  @Override
  public MediaElement getMediaElement() {
    return mMediaElement;
  }

  public MediaFolder getMediaFolder() {
    return mMediaFolder;
  }

  @Override
  public int getHeight() {
    // Plain sum of the two heights; the 10dp overlap of the caption is not subtracted.
    return mThumbnailElement.height() + ((mCaptionElement != null) ? mCaptionElement.height() : 0);
  }

  @Override
  public int getThumbnailHeight() {
    return mThumbnailElement.height();
  }

  @Override
  public boolean isReady() {
    // An item with no thumbnail counts as ready.
    return (mThumbnailElement != null) ? mThumbnailElement.isReady() : true;
  }

  @Override
  public void update(MediaElement newElement) {
    StaticLocalElement newCaptionElement = mFactories.getCaptionElementFactory().newFor(newElement);

    if (mChannelLogoElement != null) {
      String callSign = null;
      String networkName = null;
      if (newElement instanceof ServiceElement) {
        ServiceElement serviceElement = (ServiceElement) newElement;
        callSign = serviceElement.getDataItem().getMetadataString("callsign");
        networkName = getNetworkName(serviceElement.getDataItem());
      }

      // The network name is preferred as label, but only when a call sign exists; with no call
      // sign the logo text is cleared, even if a network name is present.
      if (callSign != null && callSign.length() > 0) {
        if (networkName != null && networkName.length() > 0) {
          mChannelLogoElement.setText(networkName);
        } else {
          mChannelLogoElement.setText(callSign);
        }
        // The logo is repositioned after its text changes, so its offset follows the new width.
        int x, y;
        x = mThumbnailElement.width() - mChannelLogoElement.width() -
            -10;
        y = mThumbnailElement.height() - mChannelLogoElement.height() / 2 -
            25;
        mChannelLogoCaptionOffsetElement.setOffsetXY(x, y);
      } else {
        mChannelLogoElement.setText(null);
      }
    }
    mCaptionElement.setImage(newCaptionElement.getImage());

  }

  @Override
  public void setThumbnailActive(boolean isActive) {
    mThumbnailElement.setActive(isActive);
  }

  @Override
  public void setCaptionActive(boolean isActive) {
    mCaptionElement.setActive(isActive);
  }

  @Override
  public FolderItem cloneElement() {
    return new DexterFolderItem(this);
  }

  /**
   * The Resources passed in is read only on the first call; later calls return the cached Rect.
   */
  private static Rect getHdBadgeDrawableSize(Resources res) {
    if (sHdBadgeDrawableSize == null) {
      Drawable d = res.getDrawable(R.drawable.hd_corner_badge);
      final int width = d.getIntrinsicWidth();
      final int height = d.getIntrinsicHeight();
      sHdBadgeDrawableSize = new Rect(0, 0, width, height);
    }
    return sHdBadgeDrawableSize;
  }

  /**
   * Places the badge so its right edge meets the image's right corner. For example: width 200,
   * borderLeft 8, left padding 4 and top padding 6 give a corner at (204, 6); a badge 30 wide then
   * sits at (174, 6).
   */
  private void positionHdBadge() {
    Point cornerEndOfImage = new Point(mThumbnailElement.width(), 0);
    ThumbnailElementFactory.Paddings paddings = mThumbnailElement.getPaddings();
    int cornerEndOffsetX = mThumbnailElement.getImage().borderLeft() - paddings.mLeft;
    cornerEndOfImage.offset(cornerEndOffsetX, paddings.mTop);

    int hdCornerOffsetX = cornerEndOfImage.x - mHdCornerBadge.getWidth();
    int hdCornerOffsetY = cornerEndOfImage.y;
    mHdCornerBadge.setElementOffset(hdCornerOffsetX, hdCornerOffsetY);
  }

  /**
   * Uses the item's "networkname" metadata. If that is null or empty and the item has children, it
   * takes the first non-empty "subname" of a child of type 14. The result is upper-cased in the
   * default locale, and it may be null or empty.
   */
  public static String getNetworkName(DataItem dataItem) {
    String networkNameFromMetadata = dataItem.getMetadataString("networkname");
    DataItem[] children = dataItem.getChildren();
    if (children != null) {
      if (networkNameFromMetadata == null || networkNameFromMetadata.isEmpty()) {
        for (DataItem child : children) {
          // When no such child has a non-empty subname, the value left over from the last one
          // checked is kept.
          if (child.getType() == 14) {
            networkNameFromMetadata = child.getMetadataString("subname");
            if (networkNameFromMetadata != null && !networkNameFromMetadata.isEmpty()) {
              break;
            }
          }
        }
      }
    }
    if (networkNameFromMetadata != null) {
      networkNameFromMetadata = networkNameFromMetadata.toUpperCase();
    }
    return networkNameFromMetadata;
  }
}
