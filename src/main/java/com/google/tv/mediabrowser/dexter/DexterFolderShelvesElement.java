/*
 * Drives a vertically scrolling stack of media shelves in the ALF screen, extending
 * FolderShelvesElement with this app's sizing, focus, hovercard, logging and loading rules. The
 * constructor fixes the poster width, builds the shared DexterFactoryAggregator and key listeners,
 * and attaches a HovercardElement; initializeResources supplies paddings and dimming. Selection
 * callbacks (onSelectItem, onDeselectItem, onClick, moveSelectedMediaElement) keep the hovercard,
 * info overlay and mini-shelf focus in step with the current row and column. When the activity has
 * filters, layout() inserts the filter banner as special shelf 0 before the parent lays out, and
 * update() then moves the row down to the first populated regular shelf. loadShelf fetches each
 * shelf's data, and may first rewrite a Live TV end-time query parameter.
 */
package com.google.tv.mediabrowser.dexter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gsf.Gservices;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.ItemInfoDialogFragment;
import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.alf.ui.widget.FilterBannerElement;
import com.google.tv.alf.ui.widget.HovercardElement;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.service.MediaElementDecoder;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.mediabrowser.leonardo.FolderViewFragment;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.FolderLayoutElement;
import com.google.tv.raffaello.FolderShelvesElement;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.basics.CustomFocusOffset;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.MoreButtonElement;
import com.google.tv.raffaello.basics.MoreButtonElementFactory;
import com.google.tv.raffaello.basics.Scroller;
import com.google.tv.raffaello.util.FolderOnKeyListener;
import com.google.tv.raffaello.util.UnitConverter;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;

import java.util.Map;

/**
 * ALF version of FolderShelvesElement.
 * 
 * @see {@link FolderShelvesElement}
 */
public class DexterFolderShelvesElement extends FolderShelvesElement {

  private static final String TAG = DexterFolderShelvesElement.class.getSimpleName();

  /** The width of a poster */
  private final int mWidth;

  /**
   * Shared logging helper obtained once from the Android context; used for item impressions in
   * createItem and for shelf-expand navigation events from the more button.
   */
  private final ChuckLogging mChuckLogging;

  /**
   * The three paddings and the brightness below are not final because they are filled from
   * resources in initializeResources rather than in the constructor.
   */
  private int mShelfBottomPadding;
  /**
   * Used instead of mShelfBottomPadding for shelves that isSavedShelf recognises.
   */
  private int mSavedShelfBottomPadding;
  private int mShelfLeftPadding;
  /**
   * Holds the thumbnail factory built with mWidth; it sizes placeholders, focus paddings and every
   * DexterFolderItem, so heights and widths here all derive from it.
   */
  private final DexterFactoryAggregator mFactories;
  private final LeonardoContext mLeonardoContext; // TODO: get rid of it
  /**
   * One hovercard is reused for every shelf: onSelectItem fills and shows it for the focused item,
   * and deselection, related shelves and live mini shelves hide it.
   */
  private final HovercardElement mHovercardElement;
  /**
   * Pixels left above a shelf's items when the scroller targets that shelf; see
   * positionScrollerForShelf.
   */
  private final int mScrollTopOffset;
  private final int mShelfPanelOverscrollPixels;
  /**
   * Listener passed in by the caller and handed to every created item and to the more button
   * factory, alongside the internal listener built here.
   */
  private final FolderOnKeyListener mExternalOnKeyListener;
  private final DexterFolderOnKeyListener mInternalOnKeyListener;
  private float mNonFocusedShelfBrightness;
  /**
   * Remembered only for live mini shelves, so onDeselectItem can remove the focus that
   * onSelectItem placed on the item.
   */
  private FolderItem mSelectedFolderItem;

  public DexterFolderShelvesElement(LeonardoContext leonardoContext, int height,
      FolderOnKeyListener listener, int numberOfItems, FolderLayout folderLayout,
      int expectedShelvesOnScreen, int preloadedShelvesCount) {
    super(leonardoContext, height, numberOfItems, folderLayout,
        new DexterFolderShelfHeaderFactory(leonardoContext), getUpdateDelay(leonardoContext
            .androidContext()));
    // The item width is computed before the factories and hovercard are built, because both take
    // mWidth (the hovercard through getItemWidth).
    mChuckLogging = ChuckLogging.instance(leonardoContext.androidContext());
    mLeonardoContext = leonardoContext;
    mWidth = WidthHelper.getItemWidth(leonardoContext.androidContext(), folderLayout, numberOfItems);
    mExternalOnKeyListener = listener;
    mInternalOnKeyListener = new DexterFolderOnKeyListener(leonardoContext, this);
    mFactories = new DexterFactoryAggregator(leonardoContext, mWidth);
    mScrollTopOffset = leonardoContext.androidContext().getResources()
        .getDimensionPixelOffset(R.dimen.shelf_scroll_top_offset);
    mShelfPanelOverscrollPixels = leonardoContext.androidContext().getResources()
        .getDimensionPixelOffset(R.dimen.shelf_overscroll);
    mHovercardElement = new HovercardElement(context(), getItemWidth());
    // The hovercard goes under the root element when the parent has one, otherwise it is attached
    // as a custom child, so it is drawn after the existing children either way.
    if (getRootElement() != null) {
      getRootElement().addChildLast(mHovercardElement);
    } else {
      addCustomChildLast(mHovercardElement);
    }
    setAlwaysShowShelfHeaders(true);
    setUseAdvancedPreloadCalculations(true);
    setExpectedShelfOnScreen(expectedShelvesOnScreen);
    // The same preload count is used above and below the visible shelves, so scrolling either way
    // keeps an equal margin of loaded shelves.
    setPreloadedShelfCountTop(preloadedShelvesCount);
    setPreloadedShelfCountBottom(preloadedShelvesCount);

    int showAllPadding = leonardoContext.androidContext().getResources()
      .getDimensionPixelSize(R.dimen.show_all_padding);
    // The show-all padding is applied on all four sides of the more button's focus area.
    setMoreButtonFocusPadding(showAllPadding, showAllPadding, showAllPadding, showAllPadding);
  }

  private static float getUpdateDelay(Context androidContext) {
    // Returns a fixed 0.3 delay for the parent constructor, whatever the context holds.
    return 0.3f;
  }

  @Override
  protected void update(MediaFolder shelf) {
    super.update(shelf);
    // Relayout after each shelf update so that layout() can re-check the activity's filters and
    // insert the banner before the parent arranges shelves.
    layout();

  }

  @Override
  protected void initializeResources(LeonardoContext leonardoContext, FolderLayout folderLayout) {
    Resources res = leonardoContext.androidContext().getResources();
    mSavedShelfBottomPadding = res.getDimensionPixelSize(R.dimen.saved_shelf_bottom_padding);
    mShelfLeftPadding = res.getDimensionPixelOffset(R.dimen.shelf_left_padding);
    mShelfBottomPadding = res.getDimensionPixelOffset(R.dimen.shelf_bottom_padding);
    // The resource is a whole percentage; dividing by 100.0 gives the factor, so a value of 60
    // yields 0.6f brightness for shelves that lack focus.
    mNonFocusedShelfBrightness = (float)
        (res.getInteger(R.integer.non_focused_shelf_brightness_percentage) / 100.0);
  }

  @Override
  protected boolean onPressMediaElement(MediaElement mediaElement, int keyCode, boolean handled) {
      boolean isConsumed;
      // Without a Leonardo context there is no activity to show a dialog in, so the press is
      // reported as not consumed.
      if (context() == null) {
        isConsumed = false;
      } else {
        Context activityContext = context().androidContext();
        // The info overlay is hidden on every press, before the key is examined.
        if(activityContext instanceof MainActivity)
        {
            MainActivity activity = (MainActivity) activityContext;
            activity.hideInfoOverlay();
        }
        // Menu or the green programme key opens the item info dialog, but only when the context is
        // a real Activity, since the dialog needs its fragment manager.
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_GREEN) &&
            activityContext instanceof Activity) {
              // An element whose id is "special command id" is left unconsumed so the press can be
              // handled elsewhere.
              if("special command id".equals(mediaElement.getId())){
                isConsumed = false;
              }
              else{
                isConsumed = true;
                Activity activity = (Activity) activityContext;
                // The dialog gets the current shelf's loaded folder and name, the shared
                // hovercard, and the current column and row, so it can refer back to the position
                // it was opened from.
                ItemInfoDialogFragment infoFragment = new ItemInfoDialogFragment(mediaElement,
                    getCurrentShelf().mLoadedMediaFolder, mHovercardElement,
                    getCurrentShelf().mLoadedMediaFolder.getName(), this, mLeonardoContext,
                    FolderLayout.SHELF, getColumn(), getRow());

                infoFragment.show(activity.getFragmentManager(), "InfoDialog");
              }

        } else {
          // Any other key refreshes the hovercard rating and passes the caller's handled flag
          // through unchanged.
          mHovercardElement.updateRating(true);
          isConsumed = handled;
        }
      }

    return isConsumed;
  }

  @Override
  public int getItemWidth() {
    return mWidth;
  }

  @Override
  public int getItemHeight(MediaFolder shelf) {
    // Item height, alignment axis and shelf thumbnail height all come from the same placeholder,
    // so they stay consistent for a given shelf; the axis is half that height, e.g. 120 for a 240
    // pixel placeholder.
    return getThumbnailHeight(shelf);
  }

  @Override
  public int getVerticalAlignmentAxis(MediaFolder shelf) {
    return getThumbnailHeight(shelf) / 2;
  }

  @Override
  public int getShelfThumbnailHeight(MediaFolder shelf) {
    return getThumbnailHeight(shelf);
  }

  private int getThumbnailHeight(MediaFolder shelf) {
    // Builds a placeholder element only to read its height, so each call goes through the
    // thumbnail factory for that shelf.
    return mFactories.getThumbnailElementFactory().placeholderFor(shelf).height();
  }

  @Override
  protected CustomFocusOffset getCustomFocusOffset(MediaFolder shelf, int column) {
    CustomFocusOffset offset = null;
    // Returns null for a negative column or one past the shelf's elements, leaving the parent's
    // default focus offset in place.
    if (column >= 0 && shelf.getElementCount() > column) {
      MediaElement element = shelf.getElement(column);
      ThumbnailElementFactory factory;
      factory = mFactories.getThumbnailElementFactory();
      ThumbnailElementFactory.Paddings paddings = factory.getPaddingsFor(element);
      // Right and bottom paddings are negated so the reticle shrinks inward on every side;
      // paddings of left 4, top 6, right 4, bottom 8 give an offset of (4, 6, -4, -8).
      offset = new CustomFocusOffset(
          paddings.mLeft, paddings.mTop, -paddings.mRight, -paddings.mBottom, null, null);
    }
    return offset;
  }

  @Override
  protected int getShelfPanelOverscrollPixels() {
    return mShelfPanelOverscrollPixels;
  }

  @Override
  public FolderItem createItem(final MediaElement e, final MediaFolder shelf,
      final DoneListener doneListener) {
    // -2 is the category id logged when no shelf is given; otherwise it is read from the shelf's
    // URI.
    int fromCategoryId = -2;
    if (shelf != null) {
      fromCategoryId = UriHelper.getCategoryId(shelf.getUri());
    }
    // Every item created starts an impression at position 0, 0 with the generic program list block
    // type, before the item itself exists.
    mChuckLogging.startImpression(
        e, FolderLayout.SHELF, 0, 0, fromCategoryId,
        null,
        GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST);
    return new DexterFolderItem(context(), mFactories, this,
        mExternalOnKeyListener, mInternalOnKeyListener, e, shelf, mWidth,
        new Runnable() {
          @Override
          public void run() {
            doneListener.done();
          }
        });
  }

  @Override
  public Element getPlaceholder(MediaFolder shelf) {
    return mFactories.getThumbnailElementFactory().placeholderFor(shelf);
  }

@Override
  public FocusLayer getFocusLayer() {
    // A new focus layer is built on each call, with the reticle padding read from resources each
    // time.
    int paddingInPixels = context().androidContext().getResources()
        .getDimensionPixelSize(R.dimen.reticle_padding);
    return new AlfFocusLayer(
      context(), R.drawable.reticle_focused, paddingInPixels) {

          @Override
          protected void onAnimationFinish() {
            // When the reticle animation ends, the trigger is re-adjusted to the reticle's final
            // position.
            adjustTrigger();
          }
    };
  }

  @Override
  public MoreButtonElementFactory getMoreButtonFactory(MediaFolder shelf) {
    return new MoreButtonElementFactory(
        context(), R.drawable.show_all_button_up,
        R.drawable.show_all_button_over, shelf,
        mExternalOnKeyListener) {

      @Override
      public MoreButtonElement create(MediaFolder shelf) {
        // The more button created for a shelf overrides press so that a successful press is also
        // logged.
        return new MoreButtonElement(DexterFolderShelvesElement.this.context(), this, shelf) {
          @Override
          public boolean press(int keyCode) {

            boolean consumed = super.press(keyCode);
            // Logging only happens when the parent press consumed the key.
            if (consumed) {
            String itemIdsToLog = "";
            // Builds a comma list of the current shelf's item ids with a trailing comma, e.g.
            // items a and b give "a,b,".
            for (ShelfItem shelfItem : getCurrentShelf().mItemElements) {
              itemIdsToLog += shelfItem.mFolderItem.getMediaElement().getId() + ",";
            }

            if (getCurrentShelf().mMediaFolder != null) {
              EventLogger.getInstance().logShelfExpand(
                  context().androidContext(), getCurrentShelf().mMediaFolder.getName(),
                  itemIdsToLog);
              Uri shelfUri = getCurrentShelf().mMediaFolder.getUri();
              // The target screen defaults to expanded movies; series and live TV source screens
              // map to their own expanded screens instead.
              GoogletvClientLoggingEnums.ScreenType fromScreenType =
                  ChuckLogging.getScreenType(shelfUri, false);
              GoogletvClientLoggingEnums.ScreenType toScreenType =
                  GoogletvClientLoggingEnums.ScreenType.ALF_MOVIES_EXPANDED;
              if (GoogletvClientLoggingEnums.ScreenType.ALF_SERIES == fromScreenType) {
                toScreenType = GoogletvClientLoggingEnums.ScreenType.ALF_SERIES_EXPANDED;
              } else if (GoogletvClientLoggingEnums.ScreenType.ALF_LIVE_TV == fromScreenType) {
                toScreenType = GoogletvClientLoggingEnums.ScreenType.ALF_LIVE_TV_EXPANDED;
              }

              // The source URI stays null unless the activity's current fragment is a
              // FolderViewFragment that can report its folder URI.
              Uri fromUri = null;
              if (context().androidContext() instanceof AbstractMainActivity) {
                AbstractMainActivity dexterActivity =
                    (AbstractMainActivity) context().androidContext();
                Fragment currentFragment = dexterActivity.getCurrentFragment();

                if (currentFragment instanceof FolderViewFragment) {
                  FolderViewFragment folderViewFragment = (FolderViewFragment) currentFragment;
                  fromUri = folderViewFragment.getMediaFolderUri();
                }
              }

              // Posts an expand-shelf navigation from the shelf's screen to the expanded screen,
              // with the current shelf index and the category id parsed from the shelf URI.
              mChuckLogging.postNavigationAction(
                  GoogletvClientLoggingEnums.NavigationActionType.ALF_EXPAND_SHELF,
                  fromScreenType,
                  fromUri,
                  toScreenType,
                  shelfUri,
                  GoogletvClientLoggingEnums.PositionType.ALF_SHELF,
                  13,
                  mCurrentShelf,
                  UriHelper.getCategoryId(shelfUri));
            }
          }
            return consumed;
          }
        };
      }
    };
  }

  @Override
  public void logClicked(MediaElement element, MediaFolder shelf, int shelfIndex, int index) {
    // Only movie and series covers are annotated; they are treated as ServiceElements so that
    // their data item's metadata map can be written.
    if (element instanceof MovieCover || element instanceof SeriesCover) {
      ServiceElement serviceElement = (ServiceElement) element;
      // Positions are stored as strings, e.g. the fourth item on the second shelf gets
      // position_in_list "3" and shelf_position "1" if the indexes are zero based.
      serviceElement.getDataItem().getMetadata().put(
          "position_in_list", Integer.toString(index));
      serviceElement.getDataItem().getMetadata().put(
          "shelf_position", Integer.toString(shelfIndex));
    }
  }

  @Override
  public int getShelfSeparatorResource() {
    return R.drawable.shelf_separator;
  }

  /**
   * A shelf counts as saved when the last path segment of its URI parses to 99999; a non-numeric
   * segment is logged at debug level and treated as not saved.
   */
  private boolean isSavedShelf(MediaFolder shelf) {
    try {
    int id = Integer.parseInt(shelf.getUri().getLastPathSegment());
    if (99999 == id) {
      return true;
    }
    } catch (NumberFormatException nfe) {
      Log.d(TAG, "Shelf ID cannot be converted to integer: " + shelf.getUri());
    }
    return false;
  }

  private boolean isRelatedShelf(MediaFolder shelf) {
    // The second path segment of the shelf URI is taken as its type and compared without regard to
    // case.
    String shelfType = shelf.getUri().getPathSegments().get(1);
    return shelfType.equalsIgnoreCase("related_movie_shelf")
        || shelfType.equalsIgnoreCase("related_series_shelf");
  }

  @Override
  protected int getShelfSeparatorResource(MediaFolder shelf) {
    // Saved shelves get their own separator; every other shelf returns 0 from this per-shelf
    // variant.
    return isSavedShelf(shelf) ? R.drawable.saved_shelf_separator : 0;
  }

  @Override
  public int getFocusedShelfSeparatorResource() {
    return R.drawable.shelf_separator_glow;
  }

  @Override
  protected int getFocusedShelfSeparatorResource(MediaFolder shelf) {
    // Related shelves are checked first and return -1, so a shelf that is both related and saved
    // still returns -1; saved shelves get the saved glow and all others 0.
    return isRelatedShelf(shelf) ? -1 : isSavedShelf(shelf) ? R.drawable.saved_shelf_separator_glow
        : 0;
  }

  @Override
  public int getShelfBottomPadding() {
    return mShelfBottomPadding;
  }

  @Override
  public int getShelfBottomPadding(MediaFolder shelf) {
    // Saved shelves use the saved padding; others fall back to the general shelf bottom padding.
    return isSavedShelf(shelf) ? mSavedShelfBottomPadding : getShelfBottomPadding();
  }

  @Override
  public int getShelfLeftPadding() {
    return mShelfLeftPadding;
  }

  @Override
  protected float getNonFocusedShelfBrightness(MediaFolder shelf) {
    return mNonFocusedShelfBrightness;
  }

  @Override
  protected float getNonFocusedShelfAlpha(MediaFolder shelf) {
    // Live mini shelves are made fully transparent when not focused; all other shelves stay fully
    // opaque.
    return UriHelper.isLiveMiniAlfShelf(shelf.getUri()) ? 0f : 1f;
  }

  /**
   * Scrolls so that the shelf's items start the scroll top offset below the top of the view.
   */
  @Override
  protected void positionScrollerForShelf(Scroller scroller, Shelf shelf) {
      // With items starting at 900 pixels and a scroll top offset of 120, the target scroll top is
      // 780.
      mScroller.setTargetScrollTop(
          shelf.mItemsTop - mScrollTopOffset);
  }

  @Override
  protected void onSelectItem(Shelf shelf, int newItem) {
    // The parent's selection handling runs first; the clamp below only affects the local index
    // used for focus and the hovercard.
    super.onSelectItem(shelf, newItem);

    // Clamps the index to the shelf's last item element: with 5 elements, offset 2 and newItem 4,
    // the sum 6 is out of range, so newItem becomes 5 - 1 - 2 = 2, i.e. element 4.
    if (shelf.mOffset + newItem >= shelf.mItemElements.size()) {
      newItem = shelf.mItemElements.size() - 1 - shelf.mOffset;
    }

    //if the shelf is mini shelf we have to focus the current selected element
    if (shelf.mMediaFolder != null && UriHelper.isLiveMiniAlfShelf(shelf.mMediaFolder.getUri())
        && shelf.mOffset + newItem >= 0) {
      FolderItem item = shelf.mItemElements.get(shelf.mOffset + newItem).mFolderItem;
      item.focus(true);
      mSelectedFolderItem = item;
    }
    // No hovercard for related and live mini shelves
    if (shelf.mMediaFolder != null && !UriHelper.isRelated(shelf.mMediaFolder.getUri())
            && !UriHelper.isLiveMiniAlfShelf(shelf.mMediaFolder.getUri())) {
        if (shelf.mOffset + newItem >= 0) {
            MediaElement focusedItem =  shelf.mItemElements.get(shelf.mOffset + newItem)
                    .mFolderItem.getMediaElement();

           // The hovercard is raised 10 dp into the thumbnail, converted to pixels for this
           // display.
           int hovercardYOffset = UnitConverter.dpi2pix(10 /* dpi */, context().androidContext());
           // The hovercard's vertical position is the shelf's item top minus the current scroll,
           // so it follows the on-screen position of the shelf rather than its position in
           // content.
           mHovercardElement.setContentsAndShowWithDelay(focusedItem, shelf.mMediaFolder,
                   newItem, shelf.getOffset(), shelf.mItemsTop - mScroller.scrollTop(),
                   getThumbnailHeight(shelf.mMediaFolder) - hovercardYOffset,
                   mCenterOffset,
                   getCenterWidth(),
                   FolderLayout.SHELF,
                   getColumn(),
                   getRow());

            // Re-queries the rating for the focused item's id after the hovercard has been given
            // its contents.
            mHovercardElement.recheckRating(focusedItem.getId());
        }
    } else {
      mHovercardElement.hide();
    }
  }

    @Override
    protected void onDeselectItem() {
        super.onDeselectItem();
        mHovercardElement.hide();

        // Only live mini shelves set mSelectedFolderItem, so for other shelves this does nothing
        // beyond hiding the hovercard.
        if(mSelectedFolderItem != null) {
            mSelectedFolderItem.focus(false);
        }
    }

    @Override
    protected void updateScroll() {
      super.updateScroll();
    }

    @Override
    public boolean moveSelectedMediaElement(FolderLayoutElement.MoveDir dir) {
      // Any move of the selection first hides the activity's info overlay, as presses and clicks
      // do.
      if(context().androidContext() instanceof MainActivity)
      {
        MainActivity activity = (MainActivity) context().androidContext();
        activity.hideInfoOverlay();
      }

      return super.moveSelectedMediaElement(dir);
    }

    @Override
    public void onClick(int x, int y) {
      if(context().androidContext() instanceof MainActivity)
      {
        MainActivity activity = (MainActivity) context().androidContext();
        activity.hideInfoOverlay();
      }

      // A click inside the visible hovercard's frame, edges included, is treated as a menu key
      // press (82) on the hovercard's element, which opens the info dialog in onPressMediaElement.
      if( !mHovercardElement.isHidden()){
        if(x >= mHovercardElement.getFrameLeft()
          && x <= mHovercardElement.getFrameRight()
          && y >= mHovercardElement.getFrameTop()
          && y <= mHovercardElement.getFrameBottom()) {
            onPressMediaElement(mHovercardElement.getMediaElement(), 82/* press context menu */, false);
           return;
        }
      }
      // Hit-tests each filter banner view; the left and top edges are excluded and the right edge
      // included. A hit selects that column on shelf 0, where addFiltersBanner places the banner,
      // and presses it as a centre key.
      for(int i=0; i < getFilterBannerElement().getCount(); i++) {
        View curElement = getFilterBannerElement().getView(i);
        if (x > curElement.getX() && x <= curElement.getX()+curElement.getWidth()
            && y > curElement.getY() && y < curElement.getY()+curElement.getHeight()) {
          mCurrentColumn = i;
          mCurrentShelf = 0;
          updateScroll();
          getFilterBannerElement().pressEvent(23/*KEYCODE_DPAD_CENTER*/, i, true);
          return;
        }
      }
      // Clicks that hit neither the hovercard nor a filter fall through to the parent's click
      // handling.
      super.onClick(x,y);
    }

  private FilterBannerElement getFilterBannerElement() {
    // Casts the Android context to MainActivity, so this must only be called when the element is
    // hosted by that activity.
    MainActivity dexterActivity = (MainActivity) context().androidContext();
    return dexterActivity.getFilterBannerElement();
  }

  private void addFiltersBanner() {
    // The activity creates the banner first, so that getFilterBannerElement below returns the new
    // element.
    MainActivity dexterActivity = (MainActivity) context().androidContext();
    dexterActivity.createFilterBannerElement();
    // Describes the filter banner as a special shelf: it has no header, bottom padding or
    // alignment axis, and its body and thumbnail height both equal the banner's height.
    SpecialShelfFolderWidgets widgets = new FolderShelvesElement.SpecialShelfFolderWidgets() {

      @Override
      public int getBottomPadding() {
        return 0;
      }

      @Override
      public int getVerticalAlignmentAxis() {
        return 0;
      }

      @Override
      public int getBodyHeight() {
        return getFilterBannerElement().height();
      }

      @Override
      public int getHeaderHeight() {
        return 0;
      }

      @Override
      public boolean pressEvent(int key, int currentColumn) {
        // Keys are forwarded to the banner only for a column within its item count; anything else
        // is reported as not handled.
        if (currentColumn >= 0 && currentColumn < getItemCount() ) {
          return getFilterBannerElement().pressEvent(key, currentColumn);
        }
        return false;
      }

      @Override
      public Element getView() {
        return getFilterBannerElement();
      }

      @Override
      public int getThumbnailHeight() {
        return getFilterBannerElement().height();
      }


      @Override
      public void updateFocus(FocusLayer focusLayer, Shelf shelf, int currentColumn) {
        // A null view for the column leaves both the reticle and the banner's selected position
        // unchanged.
        View selectedView = getFilterBannerElement().getView(currentColumn);
        if(selectedView != null){
          int width = selectedView.getMeasuredWidth();
          Resources res = context().androidContext().getResources();
          int marginLeft = res.getDimensionPixelOffset(R.dimen.filter_banner_left_padding);
          int marginRight = res.getDimensionPixelOffset(R.dimen.filter_banner_right_padding);
          int marginTop = res.getDimensionPixelOffset(R.dimen.filter_banner_top_padding);
          int marginBottom = res.getDimensionPixelOffset(R.dimen.filter_banner_bottom_padding);

          int left = selectedView.getLeft();
          // The top is the shelf's item top minus the scroll, which puts the reticle in screen
          // coordinates, while left comes from the view itself.
          int top = shelf.mItemsTop - mScroller.scrollTop();
          int right = left+width;
          int bottom = top+shelf.mItemsHeight;
          if (focusLayer != null) {
            // Each side is inset by its own filter banner padding, e.g. a view from 100 to 300
            // with left and right paddings of 8 gives a reticle from 108 to 292.
            focusLayer.setReticleLeftTopRightBottom(left + marginLeft,
                                                    top + marginTop,
                                                    right - marginRight,
                                                    bottom - marginBottom);
          }
          getFilterBannerElement().setSelectedElementPosition(
            focusLayer, left + marginLeft, top + marginTop, right - marginRight, bottom - marginBottom);
        }
      }

      @Override
      public int getItemCount() {
        return getFilterBannerElement().getCount();
      }

      @Override
      public void update(Shelf shelf) {
        // Keeps the shelf's item count equal to the banner's current number of views, so
        // navigation bounds follow the filters.
        shelf.mItemCount = getItemCount();
      }
    };
    // The banner is told its shelf widgets before the special shelf is registered at index 0.
    getFilterBannerElement().setShelf(widgets);
    addSpecialShelfFolder( widgets,0);
  }

  @Override
  protected boolean needsFocus() {

    return true;
  }
  @Override
  protected void update() {
      super.update();
      // Finds the index of the first shelf that has items and is not a special widget shelf such
      // as the filter banner. If none qualifies, the loop ends past the last index, which is then
      // rejected below.
      int shelf = 0;
      for(Shelf curShelf : mShelves) {
        if(curShelf.mItemCount != 0 && curShelf.mSpecialWidgets == null) {
          break;
        }
        shelf++;
      }
      // Moves only downward from the current row and never to row 0: with shelves [banner, empty,
      // populated] the loop stops at 2, and a current row of 0 is moved to row 2 while keeping the
      // column.
      if(shelf > getRow() && shelf > 0 && shelf < mShelves.size()) {
        setRowAndColumn(shelf, getColumn());
      }
  }

  @Override
   protected void layout() {
    // Casts the context to AbstractMainActivity; the banner is added on every layout when the
    // activity reports filters, and before super.layout() so it is arranged with the other
    // shelves.
    AbstractMainActivity dexterActivity = (AbstractMainActivity) context().androidContext();
    if(dexterActivity.hasFilters()) {
      addFiltersBanner();
    }
    super.layout();
  }

  @Override
  protected MediaFolder loadShelf(Shelf shelf, Map<String, String> requestFilters)
      throws DataException {
    // A shelf with no media folder has no URI to load, so null is returned without a request.
    if (shelf.mMediaFolder == null) {
      return null;
    } else {
      Uri uriToLoad = shelf.mMediaFolder.getUri();

      // Adjust expiration for LiveTV shelf
      if (UriHelper.isLiveTvShelf(uriToLoad)
          && uriToLoad.toString().contains(
              "live_tv_min_end_time_exclusive")) {

        String liveTvMinEndTimeExclusiveStr = uriToLoad.getQueryParameter(
            "live_tv_min_end_time_exclusive");
        long liveTvMinEndTimeExclusive = Long.valueOf(liveTvMinEndTimeExclusiveStr).longValue();

        long currentTimeMillis = System.currentTimeMillis();
        // If the stored minimum end time has already passed, it is replaced with the larger of the
        // padded current time and the current half hour plus one padding, so the request asks for
        // data ending after now.
        if (currentTimeMillis > liveTvMinEndTimeExclusive) {
          long currentHalfHourMillis =
              TimeUtil.getCurrentHalfHourMillis();
          long paddedNowMillis = TimeUtil.truncateMillis(
              currentTimeMillis + DexterConstants.HALF_HOUR_PADDING_MILLIS,
              DexterConstants.HALF_HOUR_PADDING_MILLIS);

          String minEndTimeExclusiveToUseStr =
              String.valueOf(Math.max(paddedNowMillis,
                  currentHalfHourMillis + DexterConstants.HALF_HOUR_PADDING_MILLIS));
          uriToLoad = UriHelper.replaceParameter(uriToLoad,
              "live_tv_min_end_time_exclusive",
              minEndTimeExclusiveToUseStr);
        }
      }

      // The request always queries rather than serving from cache, with the caller's filters
      // attached; the decoded element is cast to MediaFolder.
      return (MediaFolder) MediaElementDecoder.decode(
          AlfApplication.loadDataItem(
          mLeonardoContext.androidContext(),
          new DataItemRequest(
              uriToLoad /* uri */,
              requestFilters,
              CacheStrategy.ALWAYS_QUERY /* cacheStrategy */,
              context().androidContext())));
    }
  }

  @Override
  protected int getMaxNumOfItemsPerShelf() {
    // The per-shelf item cap comes from the Gservices setting, falling back to 200 when it is not
    // set.
    return Gservices.getInt(context().androidContext().getContentResolver(),
        "gtv_alf_max_num_of_items_per_shelf", 200);
  }

  @Override
  protected boolean needsRefill(MediaFolder shelf) {
    // Related shelves are never refilled; all other shelves are.
    return !UriHelper.isRelated(shelf.getUri());
  }

  @Override
  protected boolean isInfiniteShelf(MediaFolder shelf) {
    // Infinite scrolling applies to related shelves, live mini shelves, the shelf whose id is
    // 99999, or any shelf when the feature flag is on.
    return UriHelper.isRelated(shelf.getUri()) || UriHelper.isLiveMiniAlfShelf(shelf.getUri())
        || shelf.getId().equals(Integer.toString(99999))
        || Feature.INFINITE_SCROLLING.isEnabled(mLeonardoContext.androidContext());
  }
  @Override
  protected boolean isStackable(MediaFolder shelf) {
    // A shelf is stackable only when its id is 99999 and it is neither related nor a live mini
    // shelf.
    return !UriHelper.isRelated(shelf.getUri()) && !UriHelper.isLiveMiniAlfShelf(shelf.getUri())
        && shelf.getId().equals(Integer.toString(99999));
  }

  @Override
  protected boolean hasShadowColor(MediaFolder shelf) {
    // Live mini shelves are drawn without a shadow colour; every other shelf has one.
    return !UriHelper.isLiveMiniAlfShelf(shelf.getUri());
  }
}
