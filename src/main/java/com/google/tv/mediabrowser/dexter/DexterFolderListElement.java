/*
 * Shows a folder as a single-column list, building each row as a DexterListItem from one factory
 * set shared by all rows. The constructor reads the row and logo sizes from dimension resources
 * and gives the caption whatever width the thumbnail, logo and logo padding leave over. Every row
 * gets the same external listener and one internal listener tied to this list. Completion of each
 * row is reported through the grid's DoneListener, and click positions are written into the item
 * metadata.
 */
package com.google.tv.mediabrowser.dexter;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.raffaello.FolderGridElement;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.basics.CustomFocusOffset;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.util.FolderOnKeyListener;

/**
 * Implementation of {@link FolderGridElement} that generates {@link DexterListItem}s.
 */
public class DexterFolderListElement extends FolderGridElement {
  private final FolderOnKeyListener mExternalOnKeyListener;
  private final DexterFolderOnKeyListener mInternalOnKeyListener;
  private final DexterFactoryAggregator mFactories;
  private final int mWidth;
  private final int mThumbnailWidth;
  private final int mHeight;
  private final CustomFocusOffset mCustomFocusOffset;

  /**
   * Constructs the list element.
   *
   * @param initialHeight The height of the list that this element represents.
   * @param externalOnKeyListener The listener to pass key events to.
   */
  public DexterFolderListElement(LeonardoContext context, int initialHeight,
      final FolderOnKeyListener externalOnKeyListener) {
    // The initial height is passed on unchanged; the other arguments are fixed values.
    super(context, initialHeight, 1, 0f);
    mWidth = WidthHelper.getItemWidth(context.androidContext(), FolderLayout.GRID, 1);
    mThumbnailWidth = context.androidContext().getResources().getDimensionPixelSize(R.dimen.folder_list_thumbnail_width);
    mHeight = context.androidContext().getResources().getDimensionPixelSize(R.dimen.folder_list_thumbnail_height);
    final int logoWidth = context.androidContext().getResources().getDimensionPixelSize(R.dimen.folder_list_channel_logo_width);
    final int logoHeight = context.androidContext().getResources().getDimensionPixelSize(R.dimen.folder_list_channel_logo_height);
    final int logoPadding = context.androidContext().getResources().getDimensionPixelSize(R.dimen.folder_list_channel_logo_horizontal_padding);
    final int padding = context.androidContext().getResources().getDimensionPixelSize(R.dimen.folder_list_section_padding);
    final ThumbnailElementFactory.Paddings thumbnailPadding =
        new ThumbnailElementFactory.Paddings(padding, padding, padding, padding);
    // For example, a row 1000px wide with a thumbnail of 200, a logo of 120 and logo padding of 10
    // leaves 1000 - 200 - 120 - 20 = 660 for the caption.
    final int captionWidth = mWidth - mThumbnailWidth - logoWidth - 2 * logoPadding;

    mFactories = new DexterFactoryAggregator(context, mThumbnailWidth, mHeight, captionWidth,
        logoWidth, logoHeight, thumbnailPadding, false);
    mExternalOnKeyListener = externalOnKeyListener;
    // One internal listener is shared by every row created by this list.
    mInternalOnKeyListener = new DexterFolderOnKeyListener(context, this);
    context.androidContext().getResources();
    // The focus offset spans the full row width.
    mCustomFocusOffset = new CustomFocusOffset(0, 0, 0, 0, mWidth, null);
    // Keeps two rows loaded beyond each visible edge.
    setPreloadedRowCountTop(2);
    setPreloadedRowCountBottom(2);
    setUseAdvancedPreloadCalculations(true);
  }

  @Override
  public FolderItem createItemElement(MediaElement element, final DoneListener doneListener) {
    return new DexterListItem(context(), mFactories,
        mExternalOnKeyListener, mInternalOnKeyListener,
        element, mediaFolder(), getItemWidth(),
        new Runnable() {
          @Override
          public void run() {
            doneListener.done();
          }
    });
  }

  @Override
  public int getItemWidth() {
    return mWidth;
  }

  @Override
  public int getItemHeight() {
    return mHeight;
  }

  @Override
  protected CustomFocusOffset getCustomFocusOffset() {
    return mCustomFocusOffset;
  }

  @Override
  protected FocusLayer buildFocusLayer(final Runnable onAnimationFinish) {
    // The reticle padding dimension doubles as the focus layer's animation interval.
    int animInterval = context().androidContext().getResources().getDimensionPixelSize(
        R.dimen.reticle_padding);
    return new AlfFocusLayer(context(), R.drawable.reticle_focused, animInterval) {
      @Override
      protected void onAnimationFinish() {
        // The callback is optional, so a null value simply means nothing runs when the animation
        // ends.
        if (onAnimationFinish != null) {
          onAnimationFinish.run();
        }
      }
    };
  }
  @Override
  public void setBrightness(float brightness) {
    // Brightness is not applied to the items of this list.
  }

  @Override
  protected void logClicked(MediaElement element, final int position) {
    // Only movie and series covers are handled: they are cast to ServiceElement and the position
    // is stored as a string under "position_in_list". Other element types are left alone.
    if (element instanceof MovieCover || element instanceof SeriesCover) {
      ServiceElement mediaElement = (ServiceElement) element;
      mediaElement.getDataItem().getMetadata().put(
          "position_in_list", Integer.toString(position));
    }
  }
}
