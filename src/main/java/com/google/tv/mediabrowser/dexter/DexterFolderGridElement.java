/*
 * Lays out a folder's media elements as a six-column grid, with a hovercard that follows the
 * selected item. Each update measures the first element to set the row height and the focus
 * offsets, then lays the grid out again. Items are built as DexterFolderItem from one shared
 * factory aggregator. Selecting an item shows the hovercard and deselecting hides it, while a MENU
 * press or a click inside the hovercard opens an info dialog for that element.
 */
package com.google.tv.mediabrowser.dexter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.ItemInfoDialogFragment;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.alf.ui.widget.HovercardElement;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.raffaello.FolderGridElement;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.FolderLayoutElement;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.basics.CustomFocusOffset;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.Scroller;
import com.google.tv.raffaello.util.FolderOnKeyListener;
import com.google.tv.raffaello.util.UnitConverter;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;

public class DexterFolderGridElement extends FolderGridElement {
  private CustomFocusOffset mCustomFocusOffset;
  /**
   * Row height in pixels: the thumbnail plus the caption placeholder, plus the rating height for
   * series folders. It is set in update.
   */
  private int mHeight;
  private int mThumbnailHeight;
  private final int mGridOverscrollPixels;
  private final int mScrollTopOffset;
  private final LeonardoContext mLeonardoContext;
  private final FolderOnKeyListener mExternalOnKeyListener;
  private final DexterFolderOnKeyListener mInternalOnKeyListener;
  private final DexterFactoryAggregator mFactories;
  private final HovercardElement mHovercardElement;
  private final int mWidth;

  public DexterFolderGridElement(LeonardoContext leonardoContext, int height,
      FolderOnKeyListener externalOnKeyListener) {
    // The six columns here must match the 6 passed to WidthHelper and the hovercard span of mWidth
    // * 6 in onSelectItem.
    super(leonardoContext, height, 6 /* colCount */, getUpdateDelay(leonardoContext
        .androidContext()));

    mLeonardoContext = leonardoContext;
    mExternalOnKeyListener = externalOnKeyListener;
    mInternalOnKeyListener = new DexterFolderOnKeyListener(leonardoContext, this);

    mWidth = WidthHelper.getItemWidth(leonardoContext.androidContext(), FolderLayout.GRID, 6);
    mFactories = new DexterFactoryAggregator(leonardoContext, mWidth);

    mGridOverscrollPixels =
        leonardoContext.androidContext().getResources()
            .getDimensionPixelOffset(R.dimen.shelf_overscroll);

    mScrollTopOffset =
        leonardoContext.androidContext().getResources()
            .getDimensionPixelOffset(R.dimen.shelf_scroll_top_offset);
    // getItemWidth returns mWidth, so the width must be assigned above before the hovercard is
    // sized from it.
    mHovercardElement = new HovercardElement(context(), getItemWidth());
    addCustomChildLast(mHovercardElement);
    setPreloadedRowCountTop(1);
    setPreloadedRowCountBottom(1);
    setUseAdvancedPreloadCalculations(true);
  }

  private static float getUpdateDelay(Context androidContext) {
    // Fixed throttle delay for grid updates, regardless of the device.
    return 0.3f;
  }

  @Override
  protected void update(MediaFolder mediaFolder) {
    super.update(mediaFolder);
    // The first element stands for the whole folder: its thumbnail height and paddings size every
    // row and the focus offset.
    MediaElement characteristicsRepresentingElement =
        mediaFolder().getElement(0 /* index */);

    mThumbnailHeight =
        mFactories.getThumbnailElementFactory().heightOf(characteristicsRepresentingElement);
    // Example: a 150-pixel thumbnail and a 40-pixel caption placeholder give 190. In a series
    // folder, a 20-pixel rating row makes it 210.
    mHeight = mThumbnailHeight +
              mFactories.getCaptionElementFactory().getPlaceholderHeight(mediaFolder());
    if (UriHelper.isSeries(mediaFolder.getUri())) {
      mHeight += mFactories.getRatingElementFactory().getHeight();
    }

    ThumbnailElementFactory.Paddings paddings =
        mFactories.getThumbnailElementFactory()
                  .getPaddingsFor(characteristicsRepresentingElement);
    mCustomFocusOffset = new CustomFocusOffset(
        paddings.mLeft,
        paddings.mTop,
        -paddings.mRight,
        -paddings.mBottom,
        null,
        mThumbnailHeight);
    // Layout runs only after mHeight and the focus offset are recomputed, so any call to
    // getItemHeight or getCustomFocusOffset during layout returns this folder's values.
    layout();

    moveSelectedMediaElement(FolderLayoutElement.MoveDir.DOWN);
  }

  @Override
  public FolderItem createItemElement(final MediaElement mediaElement,
      final DoneListener doneListener) {

    // Logs an impression for each item as it is built. The call always passes the grid layout, two
    // zero arguments and the folder's category id.
    ChuckLogging.instance(context().androidContext()).startImpression(mediaElement,
          FolderLayout.GRID, 0, 0, UriHelper.getCategoryId(mediaFolder().getUri()), null,
          GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST);

    // The Runnable forwards the item's completion to doneListener.
    return new DexterFolderItem(context(), mFactories, this,
        mExternalOnKeyListener, mInternalOnKeyListener, mediaElement, mediaFolder(),
        mWidth, new Runnable() {

          @Override
          public void run() {
            doneListener.done();
          }

        });
  }

  @Override
  protected boolean onPressMediaElement(MediaElement pressedElement, int actionCode,
      boolean consumed) {

    // MENU on a screen backed by an Activity opens the info dialog. Any other key, or MENU without
    // an Activity, only refreshes the hovercard rating and returns the incoming consumed value.
    if (actionCode == KeyEvent.KEYCODE_MENU &&
        context().androidContext() instanceof Activity) {

      // The item whose id is "special command id" gets no dialog and is reported as not consumed.
      if ("special command id".equals(pressedElement.getId())) {
        // do not handle the special command item
        consumed = false; 
      } else {

        Activity activity = (Activity) (context().androidContext());
        // The dialog receives the hovercard, the grid layout and the current column and row along
        // with the pressed element.
        ItemInfoDialogFragment dialog =
            new ItemInfoDialogFragment(pressedElement, mediaFolder(), mHovercardElement,
                mediaFolder().getName(), this, mLeonardoContext, FolderLayout.GRID, getColumn(),
                getRow());
        dialog.show(activity.getFragmentManager(), "InfoDialog");
        consumed = true;
      }
    } else {
      mHovercardElement.updateRating(true);
    }

    return consumed;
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
  public void setBrightness(float brightness) {
    // Brightness changes are ignored.
  }

  @Override
  protected CustomFocusOffset getCustomFocusOffset() {
    return mCustomFocusOffset;
  }

  @Override
  protected int getGridOverscrollPixels() {
    return mGridOverscrollPixels;
  }

  @Override
  protected FocusLayer buildFocusLayer(final Runnable onAnimationFinish) {
    int paddingPixels =
        context().androidContext().getResources().getDimensionPixelSize(R.dimen.reticle_padding);
    return new AlfFocusLayer(context(), R.drawable.reticle_focused,
        paddingPixels) {

      @Override
      protected void onAnimationFinish() {
        if (onAnimationFinish != null) {
          onAnimationFinish.run();
        }
      }
    };
  }

  @Override
  protected void logClicked(MediaElement mediaElement, int rowPosition) {
    // Only movie and series covers record the clicked row in their metadata as position_in_list.
    // The cast to ServiceElement assumes those covers are service elements.
    if (mediaElement instanceof MovieCover || mediaElement instanceof SeriesCover) {
      ServiceElement mediaClicked = (ServiceElement) mediaElement;
      mediaClicked.getDataItem().getMetadata().put("position_in_list",
          Integer.toString(rowPosition));
    }
  }

  @Override
  protected void positionScrollerForRow(Scroller scroller, int rowTop, int height) {
    // Places the row mScrollTopOffset pixels below the top: a row top of 600 with an offset of 80
    // scrolls to 520. The height argument is not used.
    scroller.setTargetScrollTop(rowTop - mScrollTopOffset);
  }

  @Override
  protected void onSelectItem() {
    super.onSelectItem();

    // Ten dp, converted to pixels, is subtracted from the thumbnail height given to the hovercard.
    int inverseVerticalPadding = UnitConverter.dpi2pix(10, context().androidContext());
    // The vertical position is the row's top minus the scroll: row 2 with 210-pixel rows and a
    // scrollTop of 300 gives 2 * 210 - 300 = 120.
    mHovercardElement.setContentsAndShowWithDelay(selectedMediaElement(), mediaFolder(),
        getColumn(), 0 /* xAdjust */, getRow() * mHeight - mScroller.scrollTop(),
        mThumbnailHeight - inverseVerticalPadding,
        mCenterOffset,
        mWidth * 6,
        FolderLayout.GRID,
        getColumn(),
        getRow());

    if (selectedMediaElement() != null) {
      mHovercardElement.recheckRating(selectedMediaElement().getId());
    }
  }

  @Override
  protected void onDeselectItem() {
    super.onDeselectItem();
    // Hides the hovercard so it does not stay shown for the item that was left.
    mHovercardElement.hide();
  }

  @Override
  public void onClick(int xpos, int ypos) {
    // A click inside a visible hovercard's frame, edges included, is handled like a MENU press on
    // the hovercard's element. All other clicks get the default handling.
    if (!mHovercardElement.isHidden() && xpos >= mHovercardElement.getFrameLeft()
        && xpos <= mHovercardElement.getFrameRight() && ypos >= mHovercardElement.getFrameTop()
        && ypos <= mHovercardElement.getFrameBottom()) {
      onPressMediaElement(mHovercardElement.getMediaElement(), KeyEvent.KEYCODE_MENU, false);
    } else {
      super.onClick(xpos, ypos);
    }
  }
}
