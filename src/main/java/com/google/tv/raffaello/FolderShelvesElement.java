/*
 * Shows a media folder as shelves: one row per child folder that has elements, each with a header,
 * a separator, up to mColumnCount items side by side and, when there are more elements than
 * columns, a more button. update(MediaFolder) collects the child folders and layout() reuses or
 * rebuilds the Shelf objects and stacks their root elements in a ViewportListElement inside a
 * Scroller; update() then does the first-time setup. Key moves change mCurrentShelf and
 * mCurrentColumn, and updateScroll() restyles the shelves, scrolls and places the focus reticle.
 * An ItemLoader loads the shelves near the viewport with AsyncTasks that call loadShelf. Infinite
 * shelves page items through offscreen lists and refill themselves, and element removal slides the
 * remaining items left while queuing removals that arrive mid-animation.
 */
package com.google.tv.raffaello;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.ScaleElement;
import com.google.tv.libraries.leonardo.ScissorElement;
import com.google.tv.libraries.leonardo.SharedImages;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Task;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.libraries.leonardo.ViewportListElement;
import com.google.tv.raffaello.basics.CrossFadeSwitcher;
import com.google.tv.raffaello.basics.CustomFocusOffset;
import com.google.tv.raffaello.basics.EdgeShadows;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.MoreButtonElement;
import com.google.tv.raffaello.basics.MoreButtonElementFactory;
import com.google.tv.raffaello.basics.Scroller;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.Barrier;
import com.google.tv.raffaello.util.DelayedUpdater;
import com.google.tv.raffaello.util.ItemLoader;
import com.google.tv.raffaello.util.ItemLoader.ItemState;
import com.google.tv.raffaello.util.UnitConverter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Baseclass for folder implementations using shelves for layout.
 * (either a stack of horizontally laid out items or, with column count of 1,
 * a vertical list).
 *
 */
public abstract class FolderShelvesElement extends FolderLayoutElement {

  private static final String TAG = FolderShelvesElement.class.getSimpleName();

  /*
   * FOLDER CENTERING
   *
   * Within the folder's width, the shelves are centered horizontally. The
   * "centerOffset" is the horizontal offset of the scroller and the focus
   * layer that keeps them in the center of the folder (plus
   * getShelfLeftPadding()).
   */

  private final Rect mMoreButtonPadding = new Rect(5, 5, 5, 5);

  /**
   * Vertical offset added to every shelf's y position when layout() places it and to the reticle's
   * top in updateScroll. layout() recomputes it through initFolderOffset for the SHELF layout
   * before the shelves are placed; otherwise it keeps whatever setFolderOffset last stored.
   */
  private int mFolderOffset;

  /**
   * Default thumbnail height is the full item height. newShelf copies the result into
   * Shelf.mThumbnailHeight.
   */
  public int getShelfThumbnailHeight(MediaFolder shelfFolder) {
    return getItemHeight(shelfFolder);
  }

  public List<MediaFolder> getShelfMediaFolders() {
    return mShelfMediaFolders;
  }

  /**
   * Per-folder separator hook. newShelf loads a separate image only when the result is positive
   * and differs from the folder-independent resource; otherwise the shared image built in the
   * constructor is used.
   */
  protected int getFocusedShelfSeparatorResource(MediaFolder shelfFolder) {
    return getFocusedShelfSeparatorResource();
  }

  protected int getShelfSeparatorResource(MediaFolder shelfFolder) {
    return getShelfSeparatorResource();
  }

  /**
   * Brightness applied to a shelf whenever it is not the focused one (or focus is hidden). The
   * default of 1.0 leaves unfocused shelves as bright as the focused one.
   */
  protected float getNonFocusedShelfBrightness(MediaFolder shelfFolder) {
    return 1.0f;
  }

  /**
   * Alpha applied to unfocused shelves, the counterpart of getNonFocusedShelfBrightness; 1.0 means
   * fully opaque.
   */
  protected float getNonFocusedShelfAlpha(MediaFolder shelfFolder) {
    return 1.0f;
  }

  public int getShelfBottomPadding(MediaFolder shelfFolder) {
    return getShelfBottomPadding();
  }

  /**
   * Extra horizontal shift added to mCenterOffset, to every item and placeholder x position and to
   * the reticle's left edge.
   */
  public int getShelfLeftPadding(){
    return 0;
  }

  /**
   * One item shown in a shelf. The FolderItem's element is wrapped by mBrightnessElement, then
   * mFadeElement, then mOffsetElement, and mOffsetElement is the node added to and removed from
   * the shelf panel. mTopPadding is the shelf's mItemsHeight minus this item's thumbnail height,
   * so shorter thumbnails sit lower and bottoms line up.
   */
  public static final class ShelfItem {
    public FolderItem mFolderItem;
    public AlphaElement mFadeElement;
    public BrightnessElement mBrightnessElement;
    public OffsetElement mOffsetElement;
    public int mTopPadding;
  }

  /**
   * Per-row state: the element tree, geometry in shelves-panel coordinates, load state and, for
   * infinite shelves, the window of created items plus the media elements held offscreen on either
   * side. Positions are column-relative: the item in focus column c is mItemElements.get(c +
   * mOffset).
   */
  public static final class Shelf {

    public Element mRootElement;
    public ScaleElement mShelfScale;
    public OffsetElement mShelfOffset;
    public AlphaElement mAlphaElement;

    /**
     * Elements shifted off the left of an infinite linear shelf by moveToRight; moveToLeft takes
     * them back from the end of this list.
     */
    public LinkedList<MediaElement> mOffscreenPrevElements = Lists.newLinkedList();

    /**
     * Elements that have no ShelfItem yet, in display order. moveToRight and an animated removal
     * take from the front; refills append at the back.
     */
    public LinkedList<MediaElement> mOffscreenNextElements = Lists.newLinkedList();

    /**
     * Created items in left-to-right order. Their OffsetElements are children of mPanel, and each
     * add or remove here is paired with the matching panel change.
     */
    public List<ShelfItem> mItemElements = Lists.newArrayList();

    /**
     * Ids of every element already created or queued in this shelf. Refills skip folder elements
     * whose id is in this set, so the same id never appears twice.
     */
    public Set<String> mUsedElements = Sets.newHashSet();

    /**
     * Loading state of this shelf as tracked by the shelves loader.
     */
    public ItemState savedItemState = ItemState.NOT_LOADED;
    /**
     * Set to the number of initially visible items when the shelf loads and incremented each time
     * a removal pulls a queued element into view.
     */
    public int mPointer = 0;
    public int mIndex = 0;
    /**
     * Index into mItemElements of the item shown in column 0. Moving an infinite shelf right
     * increments it; moveToRight decrements it after dropping the first created item.
     */
    public int mOffset = 0;
    public boolean mIsInfinteShelf = false;
    /**
     * When set, reaching the end of the shelf or moving a linear infinite shelf forward requests
     * more elements through loadShelf.
     */
    public boolean mNeedsRefill;
    /**
     * Selects stackable handling (overlapping items shifted 15 px, stackable refill) instead of
     * the linear window for infinite shelves.
     */
    public boolean mIsStackable;
    /**
     * -1 unless the shelf's folder is a ServiceFolder with a non-empty "id" metadata string.
     */
    public int mShelfId = 0;
    /**
     * Geometry: mTop is the shelf's y in the panel and mHeight spans header, items and bottom
     * padding. mItemsTop is mTop plus mHeaderHeight, mItemsHeight is the tallest thumbnail seen,
     * and mVerticalAlignmentAxis is the y within the items area on which the more button is
     * centred.
     */
    public int mHeaderHeight = 0;
    public int mTop = 0;
    public int mHeight = 0;
    public int mItemsTop = 0;
    public int mItemsHeight = 0;
    public int mThumbnailHeight = 0;
    public int mVerticalAlignmentAxis = 0;
    /**
     * Number of focusable columns. It starts at mColumnCount so the placeholders can be focused,
     * and becomes the count of visible loaded items once the data arrives.
     */
    public int mItemCount = 0;
    public float mNonFocusedShelfBrightness = 0;
    public float mNonFocusedShelfAlpha = 0;
    public MediaFolder mMediaFolder = null;
    /**
     * Null until updateFolderItems runs. A non-null value marks the shelf as loaded: load requests
     * are skipped and the counted header is used. selectedMediaElement returns null while it is
     * null.
     */
    public MediaFolder mLoadedMediaFolder = null;
    public StackElement mPanel = null;
    public StaticLocalElement mLoadingHeaderElement = null;
    public StaticLocalElement mHeaderElement = null;
    public MoreButtonElement mMoreButtonElement = null;
    /**
     * The running load task, or null. Pause and cancel call cancel(true) on it; successful and
     * failed loads both clear it.
     */
    public AsyncTask<Shelf, Void, MediaFolder> mRequest = null;
    public boolean mItemsLoaded = false;
    public StackElement mHeaderPanel = null;
    public StackElement mGhostPanel = null;
    public BrightnessElement mBrightnessElement = null;
    public FrameElement mFrameElement = null;
    public ImageElement mFocusedSeparator = null;
    public ImageElement mNormalSeparator = null;
    public CrossFadeSwitcher mSeparatorSwitcher = null;
    /**
     * Non-null only for the special shelf. The widgets then draw the reticle, handle presses and
     * supply the item count in place of the built-in items.
     */
    public SpecialShelfFolderWidgets mSpecialWidgets = null;

    /**
     * Position of the first visible item within the whole shelf, counting elements already moved
     * to the left offscreen list. Example: mOffset 1 with 3 offscreen previous elements gives 4.
     */
    public int getOffset() {
      int offset = mOffset;
      if (mOffscreenPrevElements != null){
        offset += mOffscreenPrevElements.size();
      }
      return offset;
    }
  }

  /**
   * Do nothing.
   */
  protected void initializeResources(
      LeonardoContext context, FolderLayout folderLayout) {
  }

  /**
   * True while focus is on the more button to the right of the last column. mCurrentColumn keeps
   * its value meanwhile, so moving left returns to the column focused before.
   */
  private boolean isMoreButtonColumnCurrent;

  /**
   * Index of the previously focused shelf, or -1. updateScroll dims it and swaps back its normal
   * separator when it differs from mCurrentShelf.
   */
  private int mOldShelf;

  /**
   * Armed by every updateScroll and consumed once, either when the scroll animation finishes or by
   * adjustTrigger, so adjustFocus clamps the focus after the move settles.
   */
  private boolean adjustFocusTrigger;
  /**
   * False until update() first sees a non-empty shelf list, and cleared again whenever layout()
   * rebuilds. It gates the animation toggling in setHeight and setWidth and makes
   * selectedMediaElement return null.
   */
  private boolean isInitialized;
  /**
   * Horizontal shift that centres the shelves and focus layer; computed in setWidth and subtracted
   * from category rectangles because the focus layer already sits at this offset.
   */
  protected int mCenterOffset;

  /**
   * Category hooks. With hasCategories() false by default, key handling, pressing and updateScroll
   * skip every category branch. layout() calls addCategories only for the SHELF layout after
   * rebuilding the shelves.
   */
  protected void addCategories() {
    // do nothing
  }

  protected int getCurrentCategoryIndex() {
    return mCurrentCategory;
  }

  protected Rect getCategorySelectedItemRect() {
    return null;
  }

  protected int getCategoriesSize() {
    return 0;
  }

  protected int getOffsetCategories() {
    return 0;
  }

  protected boolean isFocusable(int index) {
    return false;
  }

  protected boolean hasCategories() {
    return false;
  }

  protected void animateShelfOut(Shelf firstShelf) {
    // do nothing
  }

  protected void animateShelfIn(Shelf firstShelf) {
    // do nothing
  }

  /**
   * A category index maps to a shelf index by subtracting getOffsetCategories(), and mCurrentShelf
   * changes only when that lands inside mShelves. Example: shelf 5 with offset 2 and 4 shelves
   * gives shelf 3; with offset 0 the value 5 is out of range and the shelf stays. The id and
   * channel number reach moveShelfToInitialPosition when the current shelf loads.
   */
  protected void setInitialCategoryAndShelf(int shelf, String id, String channelNumber) {
    mCurrentCategory = shelf;
    if (shelf - getOffsetCategories() >= 0
            && shelf - getOffsetCategories() < mShelves.size()) {
      mCurrentShelf = shelf - getOffsetCategories();
    }
    mStartingEntityId = id;
    mStartingChannelNumber = channelNumber;
  }

  protected void setInitialShelf(String id, String channelNumber) {
    mStartingEntityId = id;
    mStartingChannelNumber = channelNumber;
  }

  protected void moveShelfToInitialPosition(String entityId, String channelNumber) {
    // empty
  }

  public void setFolderOffset(int yOffset) {
    mFolderOffset = yOffset;
  }

  public int getFolderOffset() {
    return mFolderOffset;
  }

  protected void moveGenre(int pos) {
    // empty
  }

  protected void storeShelfState() {
    // empty
  }

  /**
   * @return true if parameter {@code shelves} look identical regarding the shelves titles
   */
  private static boolean shelfTitlesMatch(List<Shelf> shelves, Shelf specialShelf,
      List<MediaFolder> compShelves) {
    // The expected count includes one extra slot for the special shelf. Names are compared
    // position by position, and a size mismatch returns false before any comparison.
    int listSize = compShelves.size();
    if (specialShelf != null){
      listSize ++;
    }

    int index = 0;
    if (shelves.size() == listSize) {
      for (MediaFolder shelf : compShelves) {
        // The special shelf's slot must hold a shelf without a folder and is stepped over.
        // Example: folders A, B with the special shelf at index 1 gives listSize 3 and matches
        // only shelves named A, then the special shelf, then B.
        if (specialShelf != null && index == specialShelf.mIndex) {
          if (shelves.get(index).mMediaFolder == null) {
            index++;
          } else {
            return false;
          }
        }

        if (!Objects.equal(shelves.get(index).mMediaFolder.getName(), shelf.getName())) {
          return false;
        }
        index++;
      }
      return true;
    }
    return false;
  }

  /**
   * @return true if the first {@code numVisibleItems} items of both folders have the same ids
   */
  private static boolean shelfVisibleItemsMatch(MediaFolder first, MediaFolder second,
      int numVisibleItems) {
    // Only the first numVisibleItems ids are compared. Example: with 4 visible items, folders of
    // 10 and 3 elements give lengths 4 and 3 and fail at once; two folders of 2 elements compare
    // both ids.
    int length = Math.min(numVisibleItems, first.getElementCount());
    int compareLength = Math.min(numVisibleItems, second.getElementCount());

    if (length == compareLength) {
      for (int i = 0; i < Math.min(numVisibleItems, first.getElementCount()); i++) {

        MediaElement e1 = first.getElement(i);
        MediaElement e2 = second.getElement(i);
        if (!Objects.equal(e1.getId(), e2.getId())) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  private MediaFolder mMediaFolder;
  protected int mCurrentShelf;
  protected int mCurrentColumn;
  private int mCurrentCategory;
  /**
   * Only the MediaFolder children of mMediaFolder, in order. layout() builds shelves from it but
   * skips folders with no elements.
   */
  private List<MediaFolder> mShelfMediaFolders;
  /**
   * Sum of shelf heights for a vertical list layout. For the SHELF layout it is reset to 0 after
   * each shelf, so every shelf is placed at the same y and the scroller's element height is just
   * the overscroll.
   */
  private int mShelvesPanelHeight;
  private MoreButtonElementFactory mMoreButtonElementFactory;
  private final FolderShelfHeaderElementFactory mShelfHeaderElements;
  private final FocusLayer mFocusLayer;
  private final Image mFocusedShelfSeparatorImage;
  private final Image mShelfSeparatorImage;
  /**
   * Vertical list holding one OffsetElement per shelf. Its viewport top and bottom are set from
   * the scroller's scroll top and height after every scroll or resize.
   */
  private final ViewportListElement mShelvesList;
  /**
   * Viewport transitions shared by all scrolls. setHeight detaches them during a resize and
   * reattaches them afterwards.
   */
  private Transition mViewportTopTransition;
  private Transition mViewportBottomTransition;
  protected final Scroller mScroller;
  /**
   * Runs updateLoadedShelves once the configured delay passes after requestDelayedUpdate.
   */
  private final DelayedUpdater mDelayedShelvesUpdater;
  private final EdgeShadows mEdgeShadows;
  /**
   * Offset wrappers that shift the scroller and the focus layer right by mCenterOffset.
   */
  private final OffsetElement mScrollerCenter;
  private final OffsetElement mFocusCenter;
  private BrightnessElement mFolderBrightness;
  private boolean mFocusVisible;
  protected final int mColumnCount;
  protected final List<Shelf> mShelves = Lists.newArrayList();
  /**
   * Loader indexes are positions in mShelves; each shelf's savedItemState holds the loader's state
   * for it.
   */
  protected final ItemLoader mShelvesLoader;
  // Preloading states.
  private int mPreloadedShelfCountTop = 1; // number of top shelves preloaded by default
  private int mPreloadedShelfCountBottom = 1; // number of bottom shelves preloaded by default
  /**
   * Read only by the advanced preload calculation, which widens the buffer when fewer shelves than
   * this are visible.
   */
  private int mExpectedShelfOnScreen = 2; // number of shelves expected to be on the screen
  private boolean mUseAdvancedPreloadCalculations = false; // whether to optimize preloading dynamically
  private MoreButtonElement mFocusedMoreButton;
  private String mStartingEntityId;
  private String mStartingChannelNumber;
  /**
   * Set while a removal animation runs. Key moves are swallowed (returning true) and further
   * removeElement calls are queued in mElementsToRemove until the animation's barrier clears it.
   */
  private boolean mIsRemovingElement;
  /**
   * Blocks a second linear refill while a request is outstanding; cleared after the result is
   * applied or when loadShelf throws.
   */
  private boolean mPendingRefill;
  private final LinkedList<MediaElement> mElementsToRemove = Lists.newLinkedList();
  /**
   * Focus column at or right of which moving right shifts an infinite shelf's content instead of
   * the focus; mLeftPivot is the matching column for moving left. When mPivotMobility is false,
   * the right pivot always shifts content.
   */
  private int mRightPivot = 3;
  private int mLeftPivot = 2;
  private boolean mPivotMobility = true;
  private FolderLayout mLayout;
  private boolean mAlwaysShowShelfHeaders;

  /**
   * Upper bound for the "limit" filter sent by linear refills.
   */
  protected abstract int getMaxNumOfItemsPerShelf();

  public abstract void logClicked(MediaElement element,
      MediaFolder shelf,
      int shelfPosition, int itemPosition);

  public abstract int getItemHeight(MediaFolder shelfFolder);

  public abstract int getItemWidth();

  public abstract Element getPlaceholder(MediaFolder shelfFolder);

  public abstract int getShelfBottomPadding();

  public abstract MoreButtonElementFactory getMoreButtonFactory(MediaFolder shelfFolder);

  public abstract FocusLayer getFocusLayer();

  /** Returns the resource to use for the separator below the shelf if it is focused. */
  public abstract int getFocusedShelfSeparatorResource();

  public abstract int getShelfSeparatorResource();

  /**
   * Simple interface that is invoked when {@link FolderShelvesElement} finishes creating a
   * {@link FolderItem}.
   */
  public interface DoneListener {

    /**
     * Called when the creation of a {@link FolderItem} is done.
     */
    void done();
  }

  /**
   * Create a new FolderItem instance.
   *
   * @param element the {@link MediaElement} that the {@link FolderItem} will present
   * @param shelfFolder the {@link MediaFolder} that contains the element
   * @param doneListener the listener to notify when the creation is complete
   * @return the newly created {@link FolderItem} instance
   */
  public abstract FolderItem createItem(MediaElement element, MediaFolder shelfFolder,
          DoneListener doneListener);

  /**
   * Called on an AsyncTask background thread. Initial loads pass null filters; refills pass a map
   * with a "limit" entry.
   */
  protected abstract MediaFolder loadShelf(
      Shelf shelf, Map<String, String> filters)
      throws Exception;

  public FolderShelvesElement(
      LeonardoContext context,
      final int centerHeight,
      final int numColumns,
      FolderLayout folderLayout,
      final FolderShelfHeaderElementFactory headerItems,
      float shelfItemsUpdateDelay) {
    super(context);
    // initializeResources runs before getFocusLayer and the separator resource getters are called,
    // so subclass overrides of those getters can rely on state set up there.
    initializeResources(context, folderLayout);
    mColumnCount = numColumns;
    mLayout = folderLayout;
    mOldShelf = -1;
    mShelfHeaderElements = headerItems;
    mFocusLayer = getFocusLayer();
    mFocusedShelfSeparatorImage = SharedImages.forBitmapResource(
        context, getFocusedShelfSeparatorResource());
    mFocusedShelfSeparatorImage.setName("shelfSeparator");
    mShelfSeparatorImage = SharedImages.forBitmapResource(
        context, getShelfSeparatorResource());
    mShelfSeparatorImage.setName("shelfSeparator");
    mFocusedShelfSeparatorImage.setName("shelfSeparator");

    mShelvesList = new ViewportListElement(context);
    mShelvesList.setOrientation(ViewportListElement.Orientation.VERTICAL);

    mViewportTopTransition = new Transition(context());
    mViewportTopTransition.setDuration(0.27f);
    mViewportTopTransition.setTiming(Scroller.TRANSITION_TIMING);
    mViewportBottomTransition = new Transition(context());
    mViewportBottomTransition.setDuration(0.27f);
    mViewportBottomTransition.setTiming(Scroller.TRANSITION_TIMING);
    // When a scroll animation ends, a pending adjustFocus runs first and then, if focus is
    // visible, the current shelf shows its focused separator.
    mScroller = new Scroller(mShelvesList) {
      {
        setHeight(centerHeight);
      }
      @Override
      protected void onScrollTopAnimationFinish() {
        if (adjustFocusTrigger) {
          adjustFocusTrigger = false;
          adjustFocus();
        }
        Shelf shelf = mShelves.get(mCurrentShelf);
        if ( shelf != null && mFocusVisible && shelf.mSeparatorSwitcher != null && shelf
                .mFocusedSeparator != null) {
          shelf.mSeparatorSwitcher.setElement(shelf.mFocusedSeparator);
        }
      }
    };
    // Loads are deferred through this updater so focus moves do not start loads on every key
    // press.
    mDelayedShelvesUpdater = new DelayedUpdater(context, shelfItemsUpdateDelay) {
      @Override
      protected void update() {
        updateLoadedShelves();
      }
    };
    // Shadow size is 10 dp converted to pixels for the current display density.
    int shadowSize = UnitConverter.dpi2pix(10, context.androidContext());
    mEdgeShadows = new EdgeShadows(context);
    mEdgeShadows.setShadowSize(shadowSize);

    // By default the shadow is black but it is possible to change it if
    // the shelves do not have a shadow color
    mEdgeShadows.setShadowColor(0xFF000000);
    // Root tree: folder brightness over the centred scroller, the edge shadows and the centred
    // focus layer, added in that order. updateFolderItems may move the shadows to the front for
    // infinite shelves without a shadow colour.
    mScrollerCenter = new OffsetElement(mScroller);
    mFocusCenter = new OffsetElement(mFocusLayer);
    mFolderBrightness = new BrightnessElement(context());
    addCustomChildLast(mFolderBrightness);
    mFolderBrightness.addChildLast(mScrollerCenter);
    mFolderBrightness.addChildLast(mEdgeShadows);
    mFolderBrightness.addChildLast(mFocusCenter);

    // Each callback looks up mShelves by index and forwards to the matching shelf method, keeping
    // the loader's state in Shelf.savedItemState.
    mShelvesLoader = new ItemLoader() {
      @Override
      protected ItemState itemState(int index) {
        return mShelves.get(index).savedItemState;
      }
      @Override
      protected void setItemState(int index, ItemState itemState) {
        mShelves.get(index).savedItemState = itemState;
      }
      @Override
      protected void startLoadingItem(int index) {
        startLoadingShelf(mShelves.get(index));
      }
      @Override
      protected void pauseLoadingItem(int index) {
        pauseLoadingShelf(mShelves.get(index));
      }
      @Override
      protected void resumeLoadingItem(int index) {
        resumeLoadingShelf(mShelves.get(index));
      }
      @Override
      protected void cancelLoadingItem(int index) {
        cancelLoadingShelf(mShelves.get(index));
      }
      @Override
      protected void unloadItem(int index) {
        unloadShelf(mShelves.get(index));
      }
    };
    mSpecialShelf = null;
  }

  public BrightnessElement getRootElement() {
    return mFolderBrightness;
  }

  /**
   * Only folders are accepted; any other element is ignored.
   */
  @Override
  public void update(MediaElement resource) {
    if (resource instanceof MediaFolder) {
      update((MediaFolder) resource);
    }
  }

  /**
   * Rebuilds the list of child folders but leaves the shelves untouched; layout() must run
   * afterwards to apply it.
   */
  protected void update(MediaFolder resource) {
    mMediaFolder = resource;
    mShelfMediaFolders = Lists.newArrayList();
    int count = mMediaFolder.getElementCount();
    for (int i = 0; i < count; i++) {
      MediaElement element = mMediaFolder.getElement(i);
      if (element instanceof MediaFolder) {
        mShelfMediaFolders.add((MediaFolder)element);
      }
    }
  }

  /**
   * Turning the option on activates every existing header at once. Turning it off deactivates
   * nothing directly; later cancel or unload calls hide the headers of shelves leaving the buffer.
   */
  public void setAlwaysShowShelfHeaders(boolean alwaysShowShelfHeaders) {
    mAlwaysShowShelfHeaders = alwaysShowShelfHeaders;
    if (mAlwaysShowShelfHeaders) {
      showAllHeaders();
    }
  }

  /**
   * Returns a {@link CustomFocusOffset} used to customize the focus reticle of
   * the given shelf.
   *
   * <p>Subclasses may customize the focus by overriding this method.
   *
   * @param shelfFolder the {@link MediaFolder} that contains the items to focus on
   * @return a {@link CustomFocusOffset} instance useful for focus customization,
   *     {@code null} if no customization is needed (default)
   */
  protected CustomFocusOffset getCustomFocusOffset(MediaFolder shelfFolder) {
    return null;
  }

  /**
   * Returns a {@link CustomFocusOffset} for the given shelf and column; defaults
   * to {@link #getCustomFocusOffset(MediaFolder)}.
   */
  protected CustomFocusOffset getCustomFocusOffset(
      MediaFolder shelfFolder, int column) {
    return getCustomFocusOffset(shelfFolder);
  }

  /**
   * Insets applied to the more-button reticle, 5 px on each side by default.
   */
  protected final void setMoreButtonFocusPadding(int left, int top, int right, int bottom) {
    mMoreButtonPadding.set(left, top, right, bottom);
  }

  /**
   * Extra pixels added to the scroller's element height on first setup.
   */
  protected int getShelfPanelOverscrollPixels() {
    return 0;
  }

  /**
   * Extra height used only by initFolderOffset when finding the tallest shelf.
   */
  protected int getFolderPadding(MediaFolder shelfFolder) {
    return 0;
  }

  /**
   * Offset that makes one header plus the tallest shelf end at the scroller's bottom edge.
   * Example: scroller height 500, header 40, item height 200 and folder padding 10 give
   * maxItemHeight 210 and an offset of 500 - 250 = 250. The result is negative when the content is
   * taller than the scroller.
   */
  private void initFolderOffset() {
    int height = mScroller.height();
    int maxItemHeight = 0;
    for (int i = 0; i < mShelfMediaFolders.size(); i++) {
      MediaFolder shelfFolder = mShelfMediaFolders.get(i);
      int shelfBottomPadding = getFolderPadding(shelfFolder);
      if (maxItemHeight < getItemHeight(shelfFolder)) {
        maxItemHeight = getItemHeight(shelfFolder) + shelfBottomPadding;
      }
    }
    int headerHeight = mShelfHeaderElements.getHeight();
    int adjustPixels = height - (headerHeight + maxItemHeight);
    setFolderOffset(adjustPixels);
  }

  /**
   * If the shelf titles still match, shelves are refreshed in place: a shelf goes back to
   * NOT_LOADED so the loader fetches it again when its first mColumnCount ids changed or it is
   * infinite. Otherwise every shelf, list child and panel height is rebuilt and isInitialized is
   * cleared so update() repeats the first-time setup.
   */
  protected void layout() {
    mMoreButtonElementFactory = getMoreButtonFactory(mMediaFolder);
    if (mLayout == FolderLayout.SHELF) {
      initFolderOffset();
    }
    mIsRemovingElement = false;
    if (shelfTitlesMatch(mShelves, mSpecialShelf, mShelfMediaFolders)) {
      int index = 0;
      for (MediaFolder shelfFolder : mShelfMediaFolders) {
        // The special shelf occupies its own slot and has no folder, so the folder index skips
        // past it.
        if (mSpecialShelf != null && index == mSpecialShelf.mIndex) {
          index++;
        }

        Shelf shelf = mShelves.get(index);
        if (!shelfVisibleItemsMatch(shelf.mMediaFolder, shelfFolder, mColumnCount)
                || shelf.mIsInfinteShelf) {
          shelf.mMediaFolder = shelfFolder;
          shelf.mLoadedMediaFolder = null;
          shelf.mItemsLoaded = false;
          shelf.savedItemState = ItemState.NOT_LOADED;
        }
        index++;
      }
    } else {
      // newShelf reads mShelvesPanelHeight from the previous layout, but the loop below overwrites
      // mTop and mItemsTop with fresh positions.
      mShelves.clear();
      isInitialized = false;
      int index = 0;
      for (MediaFolder shelfFolder : mShelfMediaFolders) {
        // The special shelf is inserted before the folder that would take its index. Example:
        // special index 0 puts it first and the first folder shelf second. Empty folders get no
        // shelf and take no index.
        if (mSpecialShelf != null && index == mSpecialShelf.mIndex) {
          mShelves.add(mSpecialShelf);
          index++;
        }
        if (shelfFolder.getElementCount() > 0) {
          Shelf shelf = newShelf(shelfFolder, index);
          mShelves.add(shelf);
          index++;
        }
      }

      if (mLayout != null && mLayout == FolderLayout.SHELF) {
        addCategories();
      }

      mShelvesList.removeAllChildren();
      mShelvesPanelHeight = 0;

      for (Shelf shelf : mShelves) {
        shelf.mTop = mShelvesPanelHeight;
        shelf.mItemsTop = mShelvesPanelHeight + shelf.mHeaderHeight;

        // Each shelf is wrapped at its panel y plus mFolderOffset, and the bounding range set on
        // the list item excludes the folder offset.
        OffsetElement element = new OffsetElement(shelf.mRootElement, 0, mShelvesPanelHeight
                + mFolderOffset);
        ViewportListElement.Item item = new ViewportListElement.Item(mShelvesList, element);
        item.setBoundingTop(mShelvesPanelHeight);
        item.setBoundingBottom(mShelvesPanelHeight + shelf.mHeight);
        mShelvesList.addChildLast(item);
        if (mLayout == FolderLayout.SHELF) {
          mShelvesPanelHeight = 0;
        } else {
            mShelvesPanelHeight += shelf.mHeight;
        }
      }
    }

    if (mAlwaysShowShelfHeaders) {
      showAllHeaders();
    }

    setNeedsUpdate();
  }

  /**
   * Runs its body only on the first update after layout() builds a non-empty shelf list. It sets
   * reticle visibility, turns on focus, scroll and viewport animations, and starts loading the
   * shelves around the viewport.
   */
  @Override
  protected void update() {
    if (!isInitialized && !mShelves.isEmpty()) {
      isInitialized = true;
      mScroller.setElementHeight(mShelvesPanelHeight + getShelfPanelOverscrollPixels());
      // Update the shelves list while the animations are still off,
      // or this will scroll from 0,0 to the right place.
      updateScroll();
      mFocusLayer.setReticleVisible(mFocusVisible);
      mFocusLayer.setAnimationEnabled(true);
      mScroller.setScrollTopAnimationEnabled(true);
      mShelvesList.setViewportTopAnimation(mViewportTopTransition);
      mShelvesList.setViewportBottomAnimation(mViewportBottomTransition);

      updateLoadedShelves();
    }
  }

  /**
   * The viewport is reset from the scroller even before initialization. Afterwards the animations
   * are re-enabled in the same order they were turned off.
   */
  @Override
  public final void setHeight(int height) {
    // Do not call updateScroll until the shelves have been initialized.
    // Temporarily disable auto-scroll animations.
    if (isInitialized) {
      mFocusLayer.setAnimationEnabled(false);
      mScroller.setScrollTopAnimationEnabled(false);
      mShelvesList.setViewportTopAnimation(null);
      mShelvesList.setViewportBottomAnimation(null);
    }

    mScroller.setHeight(height);
    mShelvesList.setViewportTop(mScroller.scrollTop());
    mShelvesList.setViewportBottom(mScroller.scrollTop() + mScroller.height());
    mEdgeShadows.setHeight(height);

    if (isInitialized) {
      updateScroll();
      updateLoadedShelves();
      mFocusLayer.setAnimationEnabled(true);
      mScroller.setScrollTopAnimationEnabled(true);
      mShelvesList.setViewportTopAnimation(mViewportTopTransition);
      mShelvesList.setViewportBottomAnimation(mViewportBottomTransition);
    }
  }

  /**
   * Example: width 1280 with a centre width of 4 x 250 + 100 = 1100 gives mCenterOffset 90 plus
   * the left padding. A width narrower than the content gives 0.
   */
  @Override
  public final void setWidth(int width) {
    if (isInitialized) {
      mFocusLayer.setAnimationEnabled(false);
      mScroller.setScrollTopAnimationEnabled(false);
    }

    mCenterOffset = Math.max(0, (width - getCenterWidth()) / 2) + getShelfLeftPadding();
    mScrollerCenter.setOffsetX(mCenterOffset);
    mFocusCenter.setOffsetX(mCenterOffset);
    mEdgeShadows.setWidth(width);

    if (isInitialized) {
      mFocusLayer.setAnimationEnabled(true);
      mScroller.setScrollTopAnimationEnabled(true);
    }
  }

  /**
   * Before layout() sets the more button factory, no button width is included.
   */
  protected int getCenterWidth() {
    int moreButtonWidth = 0;
    if (mMoreButtonElementFactory != null) {
      moreButtonWidth = mMoreButtonElementFactory.buttonWidth();
    }
    return getItemWidth() * mColumnCount + moreButtonWidth;
  }

  /**
   * By default the alignment axis is the middle of the item area.
   */
  public int getVerticalAlignmentAxis(MediaFolder shelfFolder) {
    return getItemHeight(shelfFolder) / 2;
  }

  public final MediaFolder mediaFolder() {
    return mMediaFolder;
  }

  /**
   * NEXT and PREV walk columns and wrap onto the neighbouring shelf. UP and DOWN change shelf but
   * keep the column, which adjustFocus clamps later. RIGHT and LEFT delegate and return directly
   * because their helpers scroll and schedule loading themselves.
   */
  @Override
  public boolean moveSelectedMediaElement(MoveDir direction) {

    if (mMediaFolder == null) {
      return false;
    }

    if (mShelves == null || mCurrentShelf >= mShelves.size()) {
      return false;
    }

    boolean moved = false;

    // While a removal animates, every move is swallowed and reported as handled.
    if (mIsRemovingElement) {
      return true;
    }

    Shelf shelf = mShelves.get(mCurrentShelf);

    switch (direction) {
      case NEXT:
        // Example: with mItemCount 4 and column 3, NEXT goes to column 0 of the next shelf if one
        // exists; otherwise nothing moves.
        if (mCurrentColumn >= shelf.mItemCount - 1) {
          if (mCurrentShelf < mShelves.size() - 1) {
            mOldShelf = mCurrentShelf;
            mCurrentShelf++;
            mCurrentColumn = 0;
            moved = true;
          }
        } else {
          mCurrentColumn++;
          moved = true;
        }
        break;
      case PREV:
        if (mCurrentColumn <= 0) {
          if (mCurrentShelf > 0) {
            mOldShelf = mCurrentShelf;
            mCurrentShelf--;
            // The column is set one past the last index of the previous shelf; adjustFocus clamps
            // it to mItemCount - 1 (or mColumnCount - 1 before loading) once scrolling finishes.
            mCurrentColumn = mShelves.get(mCurrentShelf).mItemCount;
            moved = true;
          }
        } else {
          mCurrentColumn--;
          moved = true;
        }
        break;
      case DOWN:
        // With categories, DOWN first advances the category. While the category is at or before
        // getOffsetCategories() or is focusable, focus stays in the categories and the shelf
        // animates in when reaching the offset, otherwise out. The break then leaves moved false.
        if (hasCategories()) {
          if (mCurrentCategory < getCategoriesSize() - 1) {
            mCurrentCategory++;
            moveGenre(mCurrentCategory);
            if (mCurrentCategory <= getOffsetCategories() || isCategoryFocused()) {
              onDeselectItem();
              updateScroll();
              if (mCurrentCategory == getOffsetCategories()) {
                animateShelfIn(shelf);
              } else {
                animateShelfOut(shelf);
              }
              break;
            }
          } else if (isCategoryFocused()) {
              break;
          }
        }

        // Changing shelf clears the more button's focused state but keeps the column.
        if (mCurrentShelf < mShelves.size() - 1) {
          mOldShelf = mCurrentShelf;
          mCurrentShelf++;
          setFocusedMoreButton(null);
          moved = true;
        }
        break;
      case UP:
        // UP mirrors DOWN: from a focusable category at or past the offset it steps back and
        // animates the shelf out. From a non-focusable category after the offset it steps back
        // into the categories, animates the shelf in and stops.
        if (hasCategories()) {
          if (mCurrentCategory > 0) {
            if (!isCategoryFocused() || mCurrentCategory <= getOffsetCategories()) {
              mCurrentCategory--;
              moveGenre(mCurrentCategory);
              if (mCurrentCategory < getOffsetCategories() || isCategoryFocused()) {
                onDeselectItem();
                updateScroll();
                animateShelfOut(shelf);
              }
            } else {
              mCurrentCategory--;
              moveGenre(mCurrentCategory);
              updateScroll();
              animateShelfIn(shelf);
              break;
            }
          }
        }

        if (mCurrentShelf > 0) {
          mOldShelf = mCurrentShelf;
          mCurrentShelf--;
          setFocusedMoreButton(null);
          moved = true;
        }
        break;
      case RIGHT:
        if (hasCategories() && isCategoryFocused()) {
          moved = false;
        } else {
          moved = moveRight(shelf, true);
        }
        return moved;
      case LEFT:
        if (hasCategories() && isCategoryFocused()) {
          moved = false;
        } else {
          moved = moveLeft(shelf, true);
        }
        return moved;

      default:
        // Any other direction value is rejected.
        throw new IllegalArgumentException();
    }

    // Only shelf and column moves reach this shared tail.
    if (moved) {
      updateScroll();
      updateLoadedShelvesDelayed();
    }
    return moved;
  }

  /**
   * True when created items exist right of the visible window. Example: 8 items, 4 columns, offset
   * 2 gives 2 > 0; offset 4 gives 0 and false.
   */
  private boolean hasOffscreenRightElements(Shelf shelf) {
    return shelf.mItemElements.size() - mColumnCount - shelf.mOffset > 0;
  }

  /**
   * Once focus reaches mRightPivot on an infinite shelf and something lies beyond the window, or
   * the pivot is fixed, the content shifts one item left under a stationary focus: mOffset grows
   * and moveElement animates the items. Below the pivot, focus moves right only when updateFocus
   * is set. Example: pivot 3, column 3, offset 1 passes the item at index 1 to moveElement and
   * leaves offset 2.
   */
  private void moveShelfRight(Shelf shelf, boolean updateFocus, boolean animate) {

    Shelf currShelf = mShelves.get(mCurrentShelf);

    if (mCurrentColumn >= mRightPivot && (currShelf.mOffscreenNextElements.size() > 0
            || hasOffscreenRightElements(currShelf) || !mPivotMobility)) {
      // Move the items in the shelf
      MediaElement elm = shelf.mItemElements.get(currShelf.mOffset).mFolderItem.getMediaElement();
      currShelf.mOffset++;
      onDeselectItem();

      moveElement(shelf, elm, true, animate);
    } else if (mCurrentColumn >= mRightPivot && hasOffscreenRightElements(currShelf)) {
      mCurrentColumn++;
      onDeselectItem();
      updateScroll();
      updateLoadedShelvesDelayed();
    } else if (updateFocus) {
      mCurrentColumn++;
      onDeselectItem();
      updateScroll();
      updateLoadedShelvesDelayed();
    }
  }

  /**
   * For the special shelf the widgets' item count bounds the walk; otherwise the number of created
   * items does. Cases in order: step within created items, shift in the next queued element at the
   * last created item, move onto or press the more button, or at the very end request a refill and
   * report no move.
   */
  protected boolean moveRight(Shelf shelf, boolean animate) {
    boolean moved;
    int numOfElements = shelf.mSpecialWidgets != null ? shelf.mItemCount : shelf.mItemElements.size();

    if (mCurrentColumn + shelf.mOffset < numOfElements - 1) {
      Shelf currShelf = mShelves.get(mCurrentShelf);
      if (currShelf.mIsInfinteShelf) {
        moveShelfRight(shelf, true, animate);
      } else {
        mCurrentColumn++;
        onDeselectItem();
        updateScroll();
        updateLoadedShelvesDelayed();
      }
      moved = true;
    } else if (mCurrentColumn + shelf.mOffset == numOfElements - 1
            && shelf.mOffscreenNextElements.size() > 0) {
      moveShelfRight(shelf, false, animate);
      moved = true;
    } else if (shelf.mMoreButtonElement != null) {
      Shelf currShelf = mShelves.get(mCurrentShelf);
      if (!currShelf.mIsInfinteShelf) {
        // The first RIGHT past the last column puts focus on the more button; a second RIGHT while
        // it is focused presses it with KEYCODE_DPAD_RIGHT.
        if (isMoreButtonColumnCurrent) {
          shelf.mMoreButtonElement.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        isMoreButtonColumnCurrent = true;
        onDeselectItem();
        updateScroll();
        updateLoadedShelvesDelayed();
      } else {
        moveShelfRight(shelf, false, animate);
      }
      moved = true;
    } else {
      if (shelf.mNeedsRefill) {
        if (shelf.mIsStackable) {
          refillStackableInfiniteShelf(shelf);
        } else {
          refillLinearInfiniteShelf(shelf);
        }
      }
      moved = false;
    }
    return moved;
  }

  /**
   * True when more than the given number of created items are hidden left of the window.
   */
  private boolean hasOffscreenLeftElements(Shelf shelf, int offset) {
    return shelf.mOffset > offset;
  }

  public void setRightPivot(int offset) {
    mRightPivot = offset;
  }

  public void setLeftPivot(int offset) {
    mLeftPivot = offset;
  }

  public void setPivotMobility(boolean canMove) {
    mPivotMobility = canMove;
  }

  /**
   * On an infinite shelf at or left of mLeftPivot with hidden items on the left, mOffset drops and
   * the content shifts right through moveElement with updateFocus false; the shift runs only when
   * the new offset is still a valid index. Otherwise focus leaves the more button or steps one
   * column left. At column 0 with nothing hidden it returns false.
   */
  protected boolean moveLeft(Shelf shelf, boolean animate) {
    boolean moved;
    if (mCurrentColumn >= 0) {
      Shelf currShelf = mShelves.get(mCurrentShelf);
      if (currShelf.mIsInfinteShelf) {
        if (mCurrentColumn <= mLeftPivot && (currShelf.mOffscreenPrevElements.size() > 0
                || hasOffscreenLeftElements(currShelf, 0))) {
          currShelf.mOffset--;
          if (currShelf.mOffset >= 0) {
            MediaElement elm = shelf.mItemElements.get(currShelf.mOffset).mFolderItem.getMediaElement();
            onDeselectItem();
            moveElement(shelf, elm, false, animate);
          }
        } else if (mCurrentColumn > 0) {
          if (isMoreButtonColumnCurrent) {
            isMoreButtonColumnCurrent = false;
            setFocusedMoreButton(null);
          } else {
            mCurrentColumn--;
          }
          onDeselectItem();
          updateScroll();
          updateLoadedShelvesDelayed();
        } else {
          return false;
        }
      } else {
        if (mCurrentColumn > 0) {
          if (isMoreButtonColumnCurrent) {
            isMoreButtonColumnCurrent = false;
            setFocusedMoreButton(null);
          } else {
            mCurrentColumn--;
          }
          onDeselectItem();
          updateScroll();
          updateLoadedShelvesDelayed();
        } else {
          return false;
        }
      }
      moved = true;
    } else {
        moved = false;
    }
    return moved;
  }

  @Override
  public final MediaElement selectedMediaElement() {
    // Null before initialization, before the shelf's data arrives, or when the focused column has
    // no created item. On the more button the shelf's folder itself is returned.
    if (!isInitialized) {
      return null;
    }
    Shelf shelf = mShelves.get(mCurrentShelf);
    if (shelf.mLoadedMediaFolder == null) {
      return null;
    } else if (isMoreButtonColumnCurrent) {
      return shelf.mMediaFolder;
    } else if (mCurrentColumn + shelf.mOffset < 0
            || mCurrentColumn + shelf.mOffset >= shelf.mItemElements.size()) {
      return null;
    } else {
      return shelf.mItemElements.get(mCurrentColumn + shelf.mOffset).mFolderItem.getMediaElement();
    }
  }

  /**
   * Hit test in content coordinates: the scroll position is added, shelves are walked by
   * accumulated height with header rows excluded, then the column follows from the item width.
   * Example: item width 200 and 4 columns give column 2 for scrolledX 450; scrolledX 850 lies
   * beyond 800, the more button area, and yields the shelf's loaded folder.
   */
  public final MediaElement mediaElementAt(final int x, final int y) {
    final int scrolledX = x + mScroller.scrollLeft();
    final int scrolledY = y + mScroller.scrollTop();
    Shelf shelf = null;
    int top = 0;

    for (Shelf elem : mShelves) {
      int bottom = top + elem.mHeight;
      int itemsTop = top + elem.mHeaderHeight;
      if ((scrolledY >= itemsTop) && (scrolledY < bottom)) {
        shelf = elem;
        break;
      } else {
        top = bottom;
      }
    }

    MediaElement result = null;
    if (shelf != null) {
      int itemWidth = getItemWidth();
      if (scrolledX > mColumnCount * itemWidth) {
        if (shelf.mMoreButtonElement != null) {
          result = shelf.mLoadedMediaFolder;
        }
      } else {
        int column = scrolledX / itemWidth;
        if (column >= 0 && shelf.mOffset + column < shelf.mItemElements.size()) {
          result = shelf.mItemElements.get(shelf.mOffset + column).mFolderItem.getMediaElement();
        }
      }
    }
    return result;
  }

  /**
   * Presses go to the special shelf's widgets with the focused column; any other shelf reports
   * false.
   */
  protected boolean pressSpecialElement(int keyEvent) {
    if (mCurrentShelf >= 0 && mCurrentShelf < mShelves.size()) {
      Shelf shelf = mShelves.get(mCurrentShelf);
      if (shelf != null && shelf.mSpecialWidgets != null) {
        return shelf.mSpecialWidgets.pressEvent(keyEvent, mCurrentColumn);
      }
    }
    return false;
  }

  protected boolean onPressCategory(int keyEvent) {
    return false;
  }

  /**
   * The item is matched by object identity, not id. The logged position counts elements moved
   * offscreen to the left: 3 such elements and column 1 give position 4. A shelf's own folder
   * presses its more button. With no match or a null element, the special shelf gets the press.
   */
  @Override
  public final boolean pressMediaElement(MediaElement element, int keyEvent) {
    boolean pressed;

    if (hasCategories() && isCategoryFocused()) {
      pressed = onPressCategory(keyEvent);
    } else {
      // Shelf state is stored before any press runs.
      storeShelfState();
      if (element != null) {
        // first check for right item to press
        for (int shelfUI = 0; shelfUI < mShelves.size(); shelfUI++) {
          Shelf shelf = mShelves.get(shelfUI);
          for (int col = 0; col < shelf.mItemElements.size(); col++) {
            ShelfItem item = shelf.mItemElements.get(col);
            if (item.mFolderItem.getMediaElement() == element) {
              int position = 0;
              if (shelf.mOffscreenPrevElements != null) {
                position = shelf.mOffscreenPrevElements.size();
              }
              logClicked(element, shelf.mMediaFolder, shelfUI, col + position);
              pressed = item.mFolderItem.press(keyEvent);
              return onPressMediaElement(element, keyEvent, pressed);
            }
          }
          if (shelf.mMediaFolder == element && shelf.mMoreButtonElement != null) {
            return shelf.mMoreButtonElement.press(keyEvent);
          }
        }
      }

      pressed = pressSpecialElement(keyEvent);
    }
    return pressed;
  }

  /**
   * @return {@code true} when categories are available and focused.
   */
  /* package */ boolean isCategoryFocused() {
    // Categories take focus only when they exist and the current category index is focusable.
    return hasCategories() && isFocusable(mCurrentCategory);
  }

  /**
   * Taps become DPAD_CENTER presses on the element under the point; empty areas are ignored.
   */
  @Override
  public void onClick(int x, int y) {
    MediaElement element = mediaElementAt(x, y);
    if (element != null) {
      pressMediaElement(element, KeyEvent.KEYCODE_DPAD_CENTER);
    }
  }

  /**
   * Called when a {@link FolderShelvesElement.ShelfItem} is pressed.
   *
   * Subclass can override to handle specific element press.
   * @param element the element to be processed
   * @param keyEvent the keyEvent for calling element.press()
   * @param pressed called result, true if the element has been pressed,
   * false otherwise
   * @return true for a specific action is performed, false otherwise
   */
  protected boolean onPressMediaElement(MediaElement element, int keyEvent,
          boolean pressed) {
    return pressed;
  }

  /**
   * Each call builds a fresh transition with the same 0.27 s duration as the viewport transitions.
   */
  private Transition createAlphaTransition(Transition.Timing timing) {
    Transition transition = new Transition(context());
    transition.setDuration(0.27f);
    transition.setTiming(timing);
    return transition;
  }

  /**
   * Updates the highlighting of the previous and current shelf, the scroll
   * position and the focus reticle for the current shelf and column.
   */
  protected void updateScroll() {
    // Does nothing when mCurrentShelf is past the end. The old shelf is restyled only when it
    // differs and its index is still valid.
    if (mCurrentShelf < mShelves.size()) {
      if (mCurrentShelf != mOldShelf && mOldShelf >= 0 && mOldShelf < mShelves.size()) {
        Shelf oldShelf = mShelves.get(mOldShelf);
        if (oldShelf.mSeparatorSwitcher != null && oldShelf.mNormalSeparator != null) {
          oldShelf.mSeparatorSwitcher.setElement(oldShelf.mNormalSeparator);
        }
        if (oldShelf.mBrightnessElement != null) {
          oldShelf.mBrightnessElement.setBrightness(oldShelf.mNonFocusedShelfBrightness);
          oldShelf.mAlphaElement.setAlphaAnimation(createAlphaTransition(Transition.Timing.EASE_OUT));
          oldShelf.mAlphaElement.setAlpha(oldShelf.mNonFocusedShelfAlpha);
        }
        if (oldShelf.mSpecialWidgets != null) {
          oldShelf.mSpecialWidgets.updateFocus(null, oldShelf, 0);
        }
      }

      final int itemWidth = getItemWidth();
      // Arms adjustFocus to run once when the coming scroll animation ends.
      adjustFocusTrigger = true;
      Shelf shelf = mShelves.get(mCurrentShelf);
      if (shelf.mSpecialWidgets != null) {
        shelf.mSpecialWidgets.update(shelf);
      }
      ShelfItem shelfItem = null;
      // The focused item is looked up through mOffset; for the more button or an empty column it
      // stays null.
      if (mCurrentColumn + shelf.mOffset >= 0
              && mCurrentColumn + shelf.mOffset < shelf.mItemElements.size()) {
        shelfItem = shelf.mItemElements.get(mCurrentColumn + shelf.mOffset);
      }

      // The focused shelf becomes fully bright and opaque only while focus is visible and not on a
      // category; hidden focus gives it the unfocused look.
      if (shelf.mBrightnessElement != null){
        if (mFocusVisible) {
          if (hasCategories() && isCategoryFocused()) {
            animateShelfOut(shelf);
          } else{
            shelf.mBrightnessElement.setBrightness(1.0f);
            shelf.mAlphaElement.setAlphaAnimation(createAlphaTransition(Transition.Timing.EASE_OUT));
            shelf.mAlphaElement.setAlpha(1.0f);
          }
        } else {
          shelf.mBrightnessElement.setBrightness(shelf.mNonFocusedShelfBrightness);
          shelf.mAlphaElement.setAlphaAnimation(createAlphaTransition(Transition.Timing.EASE_OUT));
          shelf.mAlphaElement.setAlpha(shelf.mNonFocusedShelfAlpha);
        }
      }

      if (shelf.mSeparatorSwitcher != null && shelf.mFocusedSeparator != null) {
        shelf.mSeparatorSwitcher.setElement(shelf.mFocusedSeparator);
      }
      // The viewport follows the scroller's target position immediately rather than waiting for
      // the scroll animation.
      positionScrollerForShelf(mScroller, shelf);
      mShelvesList.setViewportTop(mScroller.scrollTop());
      mShelvesList.setViewportBottom(mScroller.scrollTop() + mScroller.height());

      CustomFocusOffset customFocusOffset = null;
      // Category rectangles are shifted left by mCenterOffset because the focus layer is already
      // centred by mFocusCenter.
      if (hasCategories() && isCategoryFocused()) {
        Rect selectionRect = getCategorySelectedItemRect();
        mFocusLayer.setReticleLeftTopRightBottom(
            selectionRect.left - mCenterOffset, selectionRect.top,
            selectionRect.right - mCenterOffset, selectionRect.bottom);
      } else {
        int l;
        int t;
        int r;
        int b;
        // Example with 4 columns of width 200 and 5 px padding: l is 805. t is the items' top
        // relative to scroll, plus the alignment axis, minus half the button height, plus 5. r and
        // b shrink the button size by the horizontal and vertical padding.
        if (isMoreButtonColumnCurrent && mMoreButtonElementFactory != null) {
          l = mColumnCount * itemWidth + mMoreButtonPadding.left + getShelfLeftPadding();
          t = shelf.mItemsTop + mFolderOffset - mScroller.scrollTop()
                  + shelf.mVerticalAlignmentAxis - mMoreButtonElementFactory.buttonHeight() / 2 +
                  mMoreButtonPadding.top;
          r = l + mMoreButtonElementFactory.buttonWidth()
                  - mMoreButtonPadding.left - mMoreButtonPadding.right;
          b = t + mMoreButtonElementFactory.buttonHeight()
                  - mMoreButtonPadding.top - mMoreButtonPadding.bottom;
        } else {
          // Column-relative: with item width 200 and no left padding, column 2 spans x 400 to 600.
          // The top is the items' top relative to the scroller's target plus the folder offset.
          l = mCurrentColumn * itemWidth + getShelfLeftPadding();
          t = shelf.mItemsTop - mScroller.scrollTop() + mFolderOffset;
          r = l + itemWidth;
          b = t + shelf.mItemsHeight;

          // With a real item the reticle shrinks to its thumbnail, from mTopPadding down to
          // padding plus thumbnail height.
          if (shelfItem != null) {
            b = t + shelfItem.mTopPadding + shelfItem.mFolderItem.getThumbnailHeight();
            t = t + shelfItem.mTopPadding;
          }

          if (shelf.mMediaFolder != null) {
            customFocusOffset = getCustomFocusOffset(shelf.mMediaFolder, mCurrentColumn);
          }
        }

        // The special shelf draws its own reticle after its column is clamped; a custom offset
        // comes next, and the plain rectangle is the fallback.
        if (shelf.mSpecialWidgets != null) {
          // Sometimes on remove elements the item count of the current column is less
          // than the current column
          if (mCurrentColumn >= shelf.mItemCount && shelf.mItemCount > 0) {
            mCurrentColumn = shelf.mItemCount - 1;

          }
          shelf.mSpecialWidgets.updateFocus(mFocusLayer, shelf, mCurrentColumn);
        } else if (customFocusOffset != null) {
          customFocusOffset.setReticleLeftTopRightBottom(mFocusLayer, l, t, r, b);
        } else {
          mFocusLayer.setReticleLeftTopRightBottom(l, t, r, b);
        }

        // onSelectItem fires only for a plain item column on a loaded ordinary shelf; the more
        // button and special shelves deselect instead.
        if (shelf.mItemsLoaded) {
          if (!isMoreButtonColumnCurrent && shelf.mSpecialWidgets == null) {
            onSelectItem(shelf, mCurrentColumn);
          } else {
            onDeselectItem();
          }
        } else if (shelf.mSpecialWidgets != null){
          onDeselectItem();
        }
      }
    }
  }

  protected void positionScrollerForShelf(Scroller scroller, Shelf shelf) {
    // Centres the scroller on the vertical middle of the shelf's items. Example: mItemsTop 340 and
    // mItemsHeight 200 target 440.
    mScroller.centerTargetScrollTopTo(shelf.mItemsTop + shelf.mItemsHeight / 2);
  }

  /**
   * Announces the selected element's name as an accessibility selection event.
   */
  protected void onSelectItem(Shelf shelf, int column) {
    if (selectedMediaElement() != null) {
      sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED, selectedMediaElement().getName());
    } else {
      Log.d(TAG, "selectedMediaElement() is null");
    }
  }

  protected void onDeselectItem() {
    // empty
  }

  /**
   * Clamps focus to what the current shelf can show. Before its data arrives the column is limited
   * to mColumnCount - 1 and the more button is dropped. After loading, the more button keeps focus
   * only if the shelf has one (which is then marked focused), and the column is limited to
   * mItemCount - 1, or 0 for an empty shelf.
   */
  private void adjustFocus() {
    if (!mShelves.isEmpty()) {
      final Shelf shelf = mShelves.get(mCurrentShelf);
      if (!shelf.mItemsLoaded) {
        if (mCurrentColumn >= mColumnCount || isMoreButtonColumnCurrent) {
          isMoreButtonColumnCurrent = false;
          mCurrentColumn = mColumnCount - 1;
          updateScroll();
        }
      } else {
        if (isMoreButtonColumnCurrent) {
          if (shelf.mMoreButtonElement != null) {
            setFocusedMoreButton(shelf.mMoreButtonElement);
          } else {
            isMoreButtonColumnCurrent = false;
            mCurrentColumn = Math.max(0, shelf.mItemCount - 1);
            updateScroll();
          }
        } else if (mCurrentColumn >= shelf.mItemCount) {
          mCurrentColumn = Math.max(0, shelf.mItemCount - 1);
          updateScroll();
        }
      }
    }
  }

  /**
   * Order: reticle visibility, more button state, separator swap and selection callback, an
   * optional updateScroll, then deselection when focus is hidden.
   */
  @Override
  public final void setFocusVisible(boolean focusVisible) {
    mFocusVisible = focusVisible;
    if (mMediaFolder != null && !mShelves.isEmpty()) {
      mFocusLayer.setReticleVisible(focusVisible);
    }
    if (mFocusedMoreButton != null) {
      mFocusedMoreButton.setFocused(focusVisible);
    }
    if (mCurrentShelf < mShelves.size()) {
      Shelf shelf = mShelves.get(mCurrentShelf);

      if (shelf.mSeparatorSwitcher != null
              && shelf.mFocusedSeparator != null && shelf.mNormalSeparator != null) {
        shelf.mSeparatorSwitcher.setElement(focusVisible
            ? shelf.mFocusedSeparator : shelf.mNormalSeparator);
        if (focusVisible && shelf.mItemsLoaded) {
          onSelectItem(shelf, mCurrentColumn);
        }
      }
    }

    if (needsFocus()) {
      updateScroll();
    }

    if (!focusVisible) {
      onDeselectItem();
    }
  }

  @Override
  public void setBrightness(float brightness) {
    mFolderBrightness.setBrightness(brightness);
  }

  /**
   * Create a new shelf object.
   *
   * @param shelfFolder the new shelf's {@link MediaFolder}
   * @return the new shelf
   */
  private Shelf newShelf(MediaFolder shelfFolder, int index) {
    // Builds the shelf's fixed tree: separator frame, placeholder ghost panel and header panel
    // inside mPanel, wrapped by brightness, alpha and offset elements. mRootElement is the outer
    // offset. The shelf starts with the unfocused brightness and alpha.
    Shelf shelf = new Shelf();
    shelf.mIsInfinteShelf = isInfiniteShelf(shelfFolder);
    shelf.mNeedsRefill = needsRefill(shelfFolder);
    shelf.mIsStackable = isStackable(shelfFolder);
    // The index is the shelf's position in mShelves at creation, which is also its loader index.
    shelf.mIndex = mShelves.size();
    shelf.mShelfId = -1;
    // The id metadata goes through Integer.parseInt, so it must be a decimal integer.
    if (shelfFolder instanceof ServiceFolder) {
      String shelfIdStr = ((ServiceFolder)shelfFolder).getDataItem().getMetadataString("id");
      if (shelfIdStr != null && shelfIdStr.length() > 0){
        shelf.mShelfId = Integer.parseInt(shelfIdStr);
      }
    }
    final int headerHeight = mShelfHeaderElements.getHeight();
    final int itemHeight = getItemHeight(shelfFolder);
    final int itemWidth = getItemWidth();

    shelf.mTop = mShelvesPanelHeight;
    // Example: header 40, item height 200 and bottom padding 20 give a shelf height of 260.
    shelf.mHeight = headerHeight + itemHeight + getShelfBottomPadding(shelfFolder);
    shelf.mItemsTop = mShelvesPanelHeight + headerHeight;
    shelf.mItemsHeight = itemHeight;
    shelf.mMediaFolder = shelfFolder;
    shelf.mItemCount = mColumnCount;
    shelf.mHeaderHeight = headerHeight;
    shelf.mVerticalAlignmentAxis = getVerticalAlignmentAxis(shelfFolder);
    shelf.mThumbnailHeight = getShelfThumbnailHeight(shelfFolder);

    // setup the shelf (decoration at the bottom of the list)
    shelf.mPanel = new StackElement(context());

    shelf.mSeparatorSwitcher = new CrossFadeSwitcher(context());

    Image shelfFocused = this.mFocusedShelfSeparatorImage;
    Image shelfNormal = this.mShelfSeparatorImage;

    int focusSeparatorId = getFocusedShelfSeparatorResource(shelfFolder);
    int separatorId = getShelfSeparatorResource(shelfFolder);

    if (focusSeparatorId > 0 && focusSeparatorId != getFocusedShelfSeparatorResource()) {
      shelfFocused = SharedImages.forBitmapResource(context(), focusSeparatorId);
      shelfFocused.setBitmapPotFillEnabled(true);
      shelfFocused.setName("shelfSeparator");
    }

    if (separatorId > 0 && separatorId != getShelfSeparatorResource()) {
      shelfNormal = SharedImages.forBitmapResource(context(), getShelfSeparatorResource(shelfFolder));
      shelfNormal.setBitmapPotFillEnabled(true);
      shelfNormal.setName("shelfSeparator");
    }

    // Separators exist only when both resources are non-zero. Otherwise the switcher stays empty
    // and every later separator swap is skipped because these fields stay null.
    if (separatorId != 0 && focusSeparatorId != 0) {
      shelf.mNormalSeparator = new ImageElement(shelfNormal);
      shelf.mFocusedSeparator = new ImageElement(shelfFocused);

      shelf.mSeparatorSwitcher.setElement(shelf.mNormalSeparator);
      shelf.mSeparatorSwitcher.setTransitionEnabled(true);
      shelf.mSeparatorSwitcher.setTransitionDuration(0.135f);
    }

    shelf.mFrameElement = new FrameElement(context());
    shelf.mFrameElement.setChild(shelf.mSeparatorSwitcher);
    // The separator sits at the shelf's bottom, as tall as the shared normal separator bitmap and
    // as wide as all columns plus 50 px.
    shelf.mFrameElement.setFrameLeftTopRightBottom(0,
            shelf.mHeight - mShelfSeparatorImage.bitmapHeight(),
            mColumnCount * itemWidth + 50, shelf.mHeight);

    shelf.mPanel.addChildLast(shelf.mFrameElement);


    // The "ghost panel" holds the placeholders shown until the shelf items are loaded.
    shelf.mGhostPanel = new StackElement(context());

    // Placeholders are made for at most mColumnCount leading elements, skipping command elements;
    // each sits at its column x below the header. updateFolderItems clears them once data arrives.
    int maxColumns = shelfFolder.getElementCount();
    if (maxColumns > mColumnCount){
      maxColumns = mColumnCount;
    }

    for (int col = 0; col < maxColumns; col++) {
      if (!shelfFolder.getElement(col).isCommand()) {
        Element ph = getPlaceholder(shelfFolder);
        OffsetElement oe = new OffsetElement(context());
        oe.setOffsetXY(col * itemWidth + getShelfLeftPadding(), headerHeight);
        oe.setChild(ph);
        shelf.mGhostPanel.addChildLast(oe);
      }
    }

    shelf.mPanel.addChildLast(shelf.mGhostPanel);

    // the loading version of the header
    StaticLocalElement element = mShelfHeaderElements.newFor(
        shelfFolder, shelfFolder.getName(), -1);
    element.setActive(false);
    shelf.mLoadingHeaderElement = element;

    // header panel that displays the loading header first
    // and then the header with the element count
    shelf.mHeaderPanel = new StackElement(context());
    shelf.mPanel.addChildLast(shelf.mHeaderPanel);
    shelf.mHeaderPanel.setChild(shelf.mLoadingHeaderElement);

    // The header panel receives the loading header and then the counted header, which uses the
    // loading header as its placeholder.
    element = mShelfHeaderElements.newFor(
        shelfFolder, shelf.mMediaFolder.getName(), shelfFolder.getElementCount());
    element.setPlaceholder(shelf.mLoadingHeaderElement);
    shelf.mHeaderElement = element;
    shelf.mHeaderPanel.setChild(shelf.mHeaderElement);

    Transition shelfAnim = new Transition(context());
    shelfAnim.setDuration(0.0675f);
    shelfAnim.setTiming(Transition.Timing.EASE_IN_OUT);

    shelf.mNonFocusedShelfBrightness = getNonFocusedShelfBrightness(shelfFolder);
    shelf.mNonFocusedShelfAlpha = getNonFocusedShelfAlpha(shelfFolder);
    shelf.mBrightnessElement = new BrightnessElement(context());
    shelf.mBrightnessElement.setChild(shelf.mPanel);
    shelf.mBrightnessElement.setBrightness(shelf.mNonFocusedShelfBrightness);
    shelf.mBrightnessElement.setBrightnessAnimation(shelfAnim);

    shelf.mAlphaElement = new AlphaElement(context());
    shelf.mAlphaElement.setChild(shelf.mBrightnessElement);
    shelf.mAlphaElement.setAlpha(shelf.mNonFocusedShelfAlpha);

    shelf.mShelfScale = new ScaleElement(context());
    shelf.mShelfScale.setScale(1f);
    // When a scale animation ends with the scale back at 1, the scale element is emptied and the
    // alpha element is attached directly to the offset element.
    shelf.mShelfScale.setScaleAnimation(getTransition(new Runnable() {
      @Override
      public void run() {
        if (shelf.mShelfScale.scale() == 1) {
          shelf.mShelfScale.removeAllChildren();
          shelf.mShelfOffset.setChild(shelf.mAlphaElement);
        }
      }
    }));

    shelf.mShelfOffset = new OffsetElement(context());
    shelf.mShelfOffset.setChild(shelf.mAlphaElement);
    shelf.mShelfOffset.setOffsetYAnimation(getTransition(null));
    shelf.mRootElement = shelf.mShelfOffset;

    return shelf;
  }

  /**
   * Shelf-type hooks evaluated once per shelf in newShelf; the defaults make ordinary,
   * non-refilling, linear shelves.
   */
  protected boolean isInfiniteShelf(MediaFolder shelfFolder) {
    return false;
  }

  protected boolean needsRefill(MediaFolder shelfFolder) {
    return false;
  }

  protected boolean isStackable(MediaFolder folder) {
    return false;
  }

  /**
   * Returning false for an infinite shelf's folder recolours the edge shadows from transparent to
   * black, sizes them to the item height and moves them to the front of the root.
   */
  protected boolean hasShadowColor(MediaFolder folder) {
    return true;
  }

// SPECIAL SHELF

  public abstract class SpecialShelfFolderWidgets {

    /**
     * Supplies geometry, view, focus drawing and key handling for the shelf that is not backed by
     * a MediaFolder.
     */
    public abstract void updateFocus(FocusLayer focusLayer, Shelf selShelf, int column);

    public abstract void update(Shelf shelf);
    public abstract boolean pressEvent(int keyEvent, int columnIndex);

    public abstract int getHeaderHeight();
    public abstract int getBodyHeight();
    public abstract int getBottomPadding();
    public abstract int getThumbnailHeight();
    public abstract int getVerticalAlignmentAxis();
    public abstract int getItemCount();
    public abstract Element getView();

    /**
     * Set by addSpecialShelfFolder; running it recomputes the special shelf's geometry from the
     * widgets.
     */
    public Runnable mUpdateContentCallback = null;
  }

  private Shelf mSpecialShelf;

  /**
   * Only one special shelf is kept, and a later call replaces it. It appears at the given index
   * the next time layout() rebuilds the shelves.
   */
  protected void addSpecialShelfFolder(SpecialShelfFolderWidgets widget, int index) {
    mSpecialShelf = new Shelf();
    mSpecialShelf.mIndex = index;
    mSpecialShelf.mSpecialWidgets = widget;
    mSpecialShelf.mShelfId = -1;
    mSpecialShelf.mMediaFolder = null;
    mSpecialShelf.mPanel = new StackElement(context());

    widget.mUpdateContentCallback = new Runnable() {
      @Override
      public void run() {
        updateSpecialShelfFolder(mSpecialShelf.mSpecialWidgets);
      }
    };

    updateSpecialShelfFolder(widget);
  }

  /**
   * Example: header 30, body 150 and bottom padding 20 give a height of 200. The list keeps the
   * OffsetElement built from the old root until layout() rebuilds; only the reticle is refreshed
   * here when this shelf has focus.
   */
  private void updateSpecialShelfFolder(SpecialShelfFolderWidgets widget) {
    int headerHeight = widget.getHeaderHeight();
    int bodyHeight = widget.getBodyHeight();
    int totalItemsHeight = bodyHeight + headerHeight;
    mSpecialShelf.mHeight = widget.getBottomPadding() + totalItemsHeight;
    mSpecialShelf.mItemsHeight = bodyHeight;
    mSpecialShelf.mItemCount = widget.getItemCount();
    mSpecialShelf.mHeaderHeight = headerHeight;
    mSpecialShelf.mVerticalAlignmentAxis = widget.getVerticalAlignmentAxis();
    mSpecialShelf.mThumbnailHeight = widget.getThumbnailHeight();
    mSpecialShelf.mRootElement = widget.getView();

    if (getCurrentShelf() == mSpecialShelf) {
      updateScroll();
    }
  }

  /**
   * Swaps placeholders for real items once a shelf's folder arrives. An ordinary shelf gets items
   * for its first min(count, columns) elements, with the rest queued and a more button when count
   * exceeds the columns. A linear infinite shelf gets up to columns + 4 items; a stackable one
   * gets all of them. Example: 10 elements and 4 columns give 4 items, 6 queued, a button and
   * mItemCount 4.
   */
  private void updateFolderItems(Shelf shelf, MediaFolder shelfMediaFolder) {
    int limitNumElements = Math.min(shelfMediaFolder.getElementCount(), mColumnCount);

    shelf.mItemsLoaded = true;
    shelf.mLoadedMediaFolder = shelfMediaFolder;

    // Remove all the elements belonging to the ghost panel.
    shelf.mGhostPanel.removeAllChildren();

    if ( shelf.mIsInfinteShelf ) {
      shelf.mOffset = 0;

      if (!hasShadowColor(shelfMediaFolder)) {
        this.mEdgeShadows.setShadowColor(0x0, 0xFF000000);
        this.mEdgeShadows.setShadowSize(getItemHeight(shelfMediaFolder));

        if (getRootElement() != null) {
          getRootElement().removeChild(this.mEdgeShadows);
          getRootElement().addChildFirst(this.mEdgeShadows);
        }
      }
    }

    int headerHeight = shelf.mHeaderElement.height();
    int leftPadding = getShelfLeftPadding();

    // remove the items of a previous load
    for (ShelfItem itemElm : shelf.mItemElements){
      shelf.mPanel.removeChild(itemElm.mOffsetElement);
    }

    shelf.mItemElements.clear();
    shelf.mOffscreenNextElements.clear();
    shelf.mOffscreenPrevElements.clear();
    shelf.mUsedElements.clear();

    int elementCount = limitNumElements;
    if (shelf.mIsInfinteShelf) {
      if (shelf.mIsStackable) {
        elementCount = shelfMediaFolder.getElementCount();
      } else {
        // add 4 items outside the visible area for the infinite carousel
        elementCount = Math.min(mColumnCount + 4, shelfMediaFolder.getElementCount());
      }
    }

    for (int indexItem = 0; indexItem < elementCount; indexItem++) {
      MediaElement element = shelfMediaFolder.getElement(indexItem);
      // Elements with an empty name are skipped, so fewer items than elementCount may be created
      // and item positions can differ from folder positions.
      if (element.getDataItem().getName().isEmpty()) {
          // Skip items without a title; log them to help debugging.
          Log.e(TAG,
              "Bad data (empty string for title) came in from backend request for "
              + element.getDataItem().toString());
          continue;
      }
      ShelfItem shelfItem = createShelfItem(shelf, element, leftPadding);
      // Items in the first mColumnCount positions are brightened from the 0.2 that createShelfItem
      // sets.
      if (indexItem < mColumnCount) {
          shelfItem.mBrightnessElement.setBrightness(1f);
      }
      shelf.mItemElements.add(shelfItem);
      shelf.mPanel.addChildLast(shelfItem.mOffsetElement);
      shelf.mUsedElements.add(element.getId());

      // On infinite shelves, items at positions above mColumnCount start inactive and are
      // activated when moves bring them near.
      if (shelf.mIsInfinteShelf && indexItem > mColumnCount) {
        shelfItem.mFolderItem.setActive(false);
      }
      leftPadding += shelfItem.mFolderItem.getWidth();
    }

    // Every element beyond the created range is recorded as used and queued in display order.
    if (!shelf.mIsInfinteShelf) {
      for (int indexItem = elementCount;
          indexItem < shelfMediaFolder.getElementCount();
          indexItem++) {
        shelf.mUsedElements.add(shelfMediaFolder.getElement(indexItem).getId());
        shelf.mOffscreenNextElements.add(shelfMediaFolder.getElement(indexItem));
      }
    } else {
      for (int indexItem = elementCount;
          indexItem < shelfMediaFolder.getElementCount();
          indexItem++) {
        shelf.mUsedElements.add(shelfMediaFolder.getElement(indexItem).getId());
        shelf.mOffscreenNextElements.add(shelfMediaFolder.getElement(indexItem));
      }
    }

    shelf.mPointer = limitNumElements;

    if (!shelf.mIsInfinteShelf && shelfMediaFolder.getElementCount() > mColumnCount
        && mMoreButtonElementFactory != null) {
      MoreButtonElement moreButtonElement =
          mMoreButtonElementFactory.create(shelf.mMediaFolder);

      shelf.mMoreButtonElement = moreButtonElement;

      OffsetElement offset = new OffsetElement(context());
      offset.setChild(moreButtonElement);
      // The button sits right after the last item, centred on the alignment axis. Example: header
      // 40, axis 100 and button height 60 put it at y 110.
      offset.setOffsetXY(leftPadding, headerHeight + shelf.mVerticalAlignmentAxis
          - moreButtonElement.height() / 2);
      shelf.mPanel.addChildLast(offset);
    }

    shelf.mItemCount = limitNumElements;

    // Move the current shelf to its initial position.
    if (mCurrentShelf == shelf.mIndex) {
      moveShelfToInitialPosition(mStartingEntityId, mStartingChannelNumber);
    }

    if (mCurrentShelf == shelf.mIndex) {
        updateScroll();
    }
  }

  /**
   * Set the number of top pre-loaded shelves.
   * @param count The count of top preloaded shelves.
   */
  protected void setPreloadedShelfCountTop(int count) {
    mPreloadedShelfCountTop = count;
  }

  /**
   * Set the number of bottom pre-loaded shelves.
   * @param count The count of bottom preloaded shelves.
   */
  protected void setPreloadedShelfCountBottom(int count) {
    mPreloadedShelfCountBottom = count;
  }

  /**
   * Set a expected number of shelves to be shown inside the view.
   * @param expectedShelfOnScreen The expected number of shelves will be on the screen.
   */
  public void setExpectedShelfOnScreen(int expectedShelfOnScreen) {
    mExpectedShelfOnScreen = expectedShelfOnScreen;
  }

  /**
   * Set whether to use advanced preloading calculations or not.
   * @param useAdvancedPreloadCalculations if true, use dynamic preload calculations.
   */
  public void setUseAdvancedPreloadCalculations(boolean useAdvancedPreloadCalculations) {
    mUseAdvancedPreloadCalculations = useAdvancedPreloadCalculations;
  }

  /**
   * Loaded shelves show the counted header; the others show the loading header.
   */
  private void showAllHeaders() {
    for (Shelf shelf : mShelves) {
      if (shelf.mLoadedMediaFolder != null) {
        // The shelf data is loaded so show the normal header for the shelf.
        shelf.mHeaderElement.setActive(true);
      } else if (shelf.mLoadingHeaderElement != null) {
        shelf.mLoadingHeaderElement.setActive(true);
      }
    }
  }

  /**
   * Adjust the shelves loader's view port and buffers so that the data loading is optimized.
   */
  protected void updateShelvesLoaderViewportAndBuffer() {
    // A shelf counts as visible when its vertical midpoint lies in [scrollTop, scrollTop +
    // height). The viewport covers the first to last visible index plus one; the buffer extends it
    // by the top and bottom preload counts, clamped to the list. Example: visible 3 to 4 of 10
    // with counts 1 and 1 gives viewport [3, 5) and buffer [2, 6).
    Shelf firstVisibleShelf = null;
    Shelf lastVisibleShelf = null;

    for (Shelf shelf : mShelves) {
      int midPoint = shelf.mTop + shelf.mHeight / 2;
      if (midPoint >= mScroller.scrollTop()
          && midPoint < mScroller.scrollTop() + mScroller.height()) {
        // The middle of the shelf is on the screen.
        if (shelf.mHeaderElement != null) {
          shelf.mHeaderElement.setActive(true);
        } else if (shelf.mLoadingHeaderElement != null) {
          shelf.mLoadingHeaderElement.setActive(true);
        }

        if (firstVisibleShelf == null) {
          firstVisibleShelf = shelf;
        }
        lastVisibleShelf = shelf;
      }
    }

    if (firstVisibleShelf != null && lastVisibleShelf != null) {
      mShelvesLoader.setViewportStartIndex(firstVisibleShelf.mIndex);
      mShelvesLoader.setViewportEndIndex(Math.min(lastVisibleShelf.mIndex + 1, mShelves.size()));
      int startIndex = firstVisibleShelf.mIndex - mPreloadedShelfCountTop;
      int endIndex = lastVisibleShelf.mIndex + 1 + mPreloadedShelfCountBottom;
      // Optimize preloading shelves if necessary.
      if (mUseAdvancedPreloadCalculations) {
        int underflow = Math.max(0, 0 - startIndex);
        int overflow = Math.max(0, endIndex - mShelves.size());

        // The number of shelves in the viewport.
        int shelvesCountPreloaded =
          lastVisibleShelf.mIndex - firstVisibleShelf.mIndex + 1;
        int lesserUnderflow = Math.max(0, mExpectedShelfOnScreen - shelvesCountPreloaded);

        if (endIndex + underflow < mShelves.size()) {
          underflow += lesserUnderflow;
        } else {
          overflow += lesserUnderflow;
        }
        startIndex = startIndex - overflow;
        endIndex = endIndex + underflow;
      }
      mShelvesLoader.setBufferStartIndex(Math.max(0, startIndex));
      mShelvesLoader.setBufferEndIndex(Math.min(mShelves.size(), endIndex));
      mShelvesLoader.setItemCount(mShelves.size());
    }
  }

  /**
   * Update loaded shelves but ensure they don't all run immediately - the actual update will
   * asynchronously delayed.
   */
  /* package */final void updateLoadedShelvesDelayed() {
    // Don't update immediately to keep up frame rate when changing selected columns and shelves.
    mShelvesLoader.setPaused(true);
    // The loader is paused and updated at once; the delayed updater later recomputes the viewport
    // and unpauses it, so loading for the new position waits for the delay.
    mShelvesLoader.updateItems();
    mDelayedShelvesUpdater.requestDelayedUpdate();
  }

  /* package */ final void updateLoadedShelves() {
    // The viewport and buffer are recomputed before unpausing so the update works on the current
    // position.
    updateShelvesLoaderViewportAndBuffer();
    mShelvesLoader.setPaused(false);
    mShelvesLoader.updateItems();
  }

  /**
   * An unloaded shelf with a folder gets an AsyncTask: a folder that already has elements is used
   * as is, while an empty one goes through loadShelf without filters. The result is applied in a
   * Task via updateFolderItems and adjustFocus. A loaded shelf is reactivated and reported done at
   * once when all active items are ready; otherwise the item DoneListeners report later.
   */
  private void startLoadingShelf(final Shelf shelf) {
    if (shelf.mLoadedMediaFolder == null && shelf.mMediaFolder != null) {
      shelf.mRequest = new AsyncTask<Shelf, Void, MediaFolder>() {

        @Override
        protected MediaFolder doInBackground(Shelf... shelfToLoad) {
          MediaFolder shelfMediaFolder;
          try {
            shelfMediaFolder = (shelfToLoad[0].mMediaFolder.getElementCount() > 0)
                    ? shelfToLoad[0].mMediaFolder
                    : loadShelf(shelfToLoad[0], null);
          } catch (Exception e) {
            // On failure the loader is still told the shelf finished, and the null result skips
            // updateFolderItems.
            shelfToLoad[0].mRequest = null;
            mShelvesLoader.didLoadItem(shelfToLoad[0].mIndex);
            Log.e(TAG, "Error loading shelf elements", e);
            shelfMediaFolder = null;
          }
          return shelfMediaFolder;
        }

        @Override
        protected void onPostExecute(final MediaFolder shelfMediaFolder) {
          if (shelfMediaFolder != null) {
            new Task(context()) {
              @Override
              protected void execute() {
                shelf.mRequest = null;
                updateFolderItems(shelf, shelfMediaFolder);
                adjustFocus();
              }
            };
          }
        }
      };
      shelf.mRequest.execute(shelf);
      new Task(context()) {
        @Override
        protected void execute() {
          shelf.mLoadingHeaderElement.setActive(true);
        }
      };
    } else {
      for (ShelfItem element : shelf.mItemElements) {
        element.mFolderItem.setActive(true);
      }
      if (isShelfReady(shelf)) {
        mShelvesLoader.didLoadItem(shelf.mIndex);
      }
      // The counted header is activated here unless headers are always shown, where showAllHeaders
      // already handled it.
      if (!mAlwaysShowShelfHeaders && shelf.mHeaderElement != null) {
        shelf.mHeaderElement.setActive(true);
      }
    }
  }

  /**
   * Cancels any running request and stops thumbnails of items not yet ready, leaving the items
   * active.
   */
  private void pauseLoadingShelf(final Shelf shelf) {
    if (shelf.mRequest != null) {
      shelf.mRequest.cancel(true);
      shelf.mRequest = null;
    }
    for (ShelfItem element : shelf.mItemElements) {
      if (!element.mFolderItem.isReady()) {
        // Stop loading the thumbnail for a slow-loading item, but keep it active so that we don't
        // have to repeat the loading of the item.
        element.mFolderItem.setThumbnailActive(false);
      }
    }
  }

  /**
   * Same loading path as startLoadingShelf, except the loading header is activated directly and a
   * loaded shelf's header is left as it is.
   */
  private void resumeLoadingShelf(final Shelf shelf) {
    if (shelf.mLoadedMediaFolder == null && shelf.mMediaFolder != null) {
      shelf.mRequest = new AsyncTask<Shelf, Void, MediaFolder>() {

        @Override
        protected MediaFolder doInBackground(Shelf... shelfToLoad) {
          MediaFolder shelfMediaFolder;
          try {
            shelfMediaFolder = (shelfToLoad[0].mMediaFolder.getElementCount() > 0)
                ? shelfToLoad[0].mMediaFolder
                : loadShelf(shelfToLoad[0], null);
          } catch (Exception e) {
            shelfToLoad[0].mRequest = null;
            mShelvesLoader.didLoadItem(shelfToLoad[0].mIndex);
            Log.e(TAG, "Error loading shelf elements", e);
            shelfMediaFolder = null;
          }
          return shelfMediaFolder;
        }

        @Override
        protected void onPostExecute(final MediaFolder shelfMediaFolder) {
          if (shelfMediaFolder != null) {
            new Task(context()) {
              @Override
              protected void execute() {
                shelf.mRequest = null;
                updateFolderItems(shelf, shelfMediaFolder);
                adjustFocus();
              }
            };
          }
        }
      };
      shelf.mRequest.execute(shelf);
      shelf.mLoadingHeaderElement.setActive(true);
    } else {
      // Mark the shelf items as active.
      for (ShelfItem element : shelf.mItemElements) {
        element.mFolderItem.setActive(true);
      }
      if (isShelfReady(shelf)) {
        mShelvesLoader.didLoadItem(shelf.mIndex);
      }
    }
  }

  /**
   * Stops a running request and deactivates the items and headers; counted headers stay on when
   * headers are always shown.
   */
  private void cancelLoadingShelf(final Shelf shelf) {
    if (shelf.mRequest != null) {
      shelf.mRequest.cancel(true);
      shelf.mRequest = null;
    }
    for (ShelfItem element : shelf.mItemElements) {
      element.mFolderItem.setActive(false);
    }
    if (shelf.mLoadedMediaFolder != null && !mAlwaysShowShelfHeaders) {
      shelf.mHeaderElement.setActive(false);
    }
    if (shelf.mLoadingHeaderElement != null){
      shelf.mLoadingHeaderElement.setActive(false);
    }
  }


  /**
   * Like cancelLoadingShelf but without touching a request.
   */
  protected void unloadShelf(final Shelf shelf) {
    for (ShelfItem element : shelf.mItemElements) {
      element.mFolderItem.setActive(false);
    }
    if (shelf.mLoadedMediaFolder != null && !mAlwaysShowShelfHeaders) {
      shelf.mHeaderElement.setActive(false);
    }
    if (shelf.mLoadingHeaderElement != null){
      shelf.mLoadingHeaderElement.setActive(false);
    }
  }

  /**
   * A shelf without a folder, which is the special shelf, always counts as ready; inactive items
   * are ignored.
   */
  private boolean isShelfReady(Shelf shelf) {
    if (shelf.mMediaFolder != null) {
      for (ShelfItem element : shelf.mItemElements) {
        if (element.mFolderItem.isActive() && !element.mFolderItem.isReady()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Returns the {@link ItemLoader} of the shelves.
   */
  protected ItemLoader getItemLoader() {
    return mShelvesLoader;
  }

  @Override
  public boolean doneLoading() {
    return getItemLoader().allViewportItemsLoaded();
  }

  /**
   * @return true if the shelf at index {@code shelfId} is loading and all its
   *    active items are ready
   */
  protected boolean isShelfLoadDone(int shelfId) {
    // True only while the loader still has the shelf in LOADING and all its active items are
    // ready, so item callbacks report a shelf done only during its load.
    boolean result = false;
    if ((shelfId >= 0) && (shelfId < mShelves.size())) {
      Shelf shelf = mShelves.get(shelfId);
      result = isShelfReady(shelf)
              && shelf.savedItemState == ItemLoader.ItemState.LOADING;
    }
    return result;
  }

  @Override
  public int getColumn() {
    return mCurrentColumn;
  }

  @Override
  public int getRow() {
    return mCurrentShelf;
  }

  /**
   * Row and column are stored without bounds checks; the scroll and load updates run only after
   * initialization.
   */
  @Override
  public void setRowAndColumn(int row, int column) {
    mCurrentColumn = column;
    mOldShelf = mCurrentShelf;
    mCurrentShelf = row;
    if (isInitialized) {
      updateScroll();
      updateLoadedShelvesDelayed();
    }
  }

  /**
   * At most one button is focused; passing the current button changes nothing.
   */
  private void setFocusedMoreButton(MoreButtonElement button) {
    if (button != mFocusedMoreButton) {
      if (mFocusedMoreButton != null) {
        mFocusedMoreButton.setFocused(false);
      }
      mFocusedMoreButton = button;
      if (mFocusedMoreButton != null) {
        mFocusedMoreButton.setFocused(true);
      }
    }
  }

  /**
   * Lets subclasses run an adjustFocus that updateScroll armed, without waiting for the scroll
   * animation.
   */
  protected void adjustTrigger() {
    if (adjustFocusTrigger) {
      adjustFocusTrigger = false;
      adjustFocus();
    }
  }

  /**
   * Only items whose content is ready are refreshed with their own element.
   */
  @Override
  public void updateAll() {
    for (Shelf shelf : mShelves){
      for (ShelfItem item : shelf.mItemElements){
        if (item.mFolderItem.isReady()) {
            item.mFolderItem.update(item.mFolderItem.getMediaElement());
        }
      }
    }
  }

  protected boolean needsFocus() {
    return false;
  }

  /**
   * 0.4 s ease-in-out transition that runs the given callback, if any, when it finishes.
   */
  protected Transition getTransition(final Runnable onFinish) {
    Transition t = new Transition(context()) {
      @Override
      protected void onFinish() {
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };

    t.setDuration(0.4f);
    t.setTiming(Transition.Timing.EASE_IN_OUT);
    return t;
  }

  /**
   * When the shelf's last item or last queued element is a command and the folder brings at least
   * one unused id, the command is dropped so new elements can follow. A queued command is removed
   * first; otherwise the created last item is. Its id leaves the used set so it can return. The
   * shelf needs at least one created item.
   */
  private void removeCommandElement(final Shelf selShelf, MediaFolder mediaFolder) {
    final ShelfItem lastElement = selShelf.mItemElements.get(
        selShelf.mItemElements.size() - 1);

    boolean isLastElementCommand =
    lastElement.mFolderItem.getMediaElement().isCommand() ||
    (selShelf.mOffscreenNextElements != null && selShelf.mOffscreenNextElements.size() > 0
        && selShelf.mOffscreenNextElements.getLast().isCommand());

    if (isLastElementCommand) {

      MediaElement resourceElement;
      boolean areThereMoreElementsToAdd = false;
      for (int indexElement = 0;
          indexElement < mediaFolder.getElementCount();
          indexElement++) {
        resourceElement = mediaFolder.getElement(indexElement);
        if (!selShelf.mUsedElements.contains(resourceElement.getId())) {
          areThereMoreElementsToAdd = true;
          break;
        }
      }

      if (!areThereMoreElementsToAdd) {
        return;
      }

      if (selShelf.mOffscreenNextElements != null
              && selShelf.mOffscreenNextElements.size() > 0) {
        MediaElement mediaElement = selShelf.mOffscreenNextElements.getLast();
        if (mediaElement.isCommand()) {
          selShelf.mOffscreenNextElements.remove(mediaElement);
          selShelf.mUsedElements.remove(mediaElement.getId());
          return;
        }
      }

      if (lastElement.mFolderItem.getMediaElement().isCommand()){
        selShelf.mItemElements.remove(lastElement);
        selShelf.mPanel.removeChild(lastElement.mOffsetElement);
        selShelf.mUsedElements.remove(lastElement.mFolderItem.getMediaElement().getId());
      }
    }
  }

  /**
   * Appends, in folder order, every element whose id is not used yet.
   */
  private void addFolderToOffscreenShelf(Shelf selShelf, MediaFolder shelfMediaFolder) {
    removeCommandElement(selShelf, shelfMediaFolder);

    for (int indexItem = 0;
        indexItem < shelfMediaFolder.getElementCount();
        indexItem++) {

      MediaElement element = shelfMediaFolder.getElement(indexItem);
      if (!selShelf.mUsedElements.contains(element.getId())) {
        selShelf.mUsedElements.add(element.getId());
        selShelf.mOffscreenNextElements.addLast(element);
      }
    }
  }

  /**
   * Runs only when fewer than mColumnCount elements are queued. Example: 4 columns, 4 items and 2
   * queued give a limit of 8.
   */
  private void refillShelf(final Shelf selShelf){
    final Map<String, String> filters = Maps.newHashMap();
    if (selShelf.mOffscreenNextElements.size() < mColumnCount) {
      int limitNumElements = mColumnCount + selShelf.mItemElements.size();
      filters.put("limit", Integer.toString(limitNumElements));
      new AsyncTask<Shelf, Void, MediaFolder>() {

        @Override
        protected MediaFolder doInBackground(Shelf... shelf) {
          MediaFolder folder = null;
          try {
            folder = loadShelf(shelf[0], filters);
          } catch (Exception e) {
            Log.e(TAG, "Unable to refill shelf", e);
          }
          return folder;
        }

        @Override
        protected void onPostExecute(final MediaFolder folder) {
          if (folder != null) {
            new Task(context()) {
              @Override
              protected void execute() {
                if (selShelf.mIsInfinteShelf && selShelf.mIsStackable) {
                  addFolderToInfiniteStackableShelf(selShelf, folder, true);
                } else {
                  addFolderToOffscreenShelf(selShelf, folder);
                }
              }
            };
          }
        }
      }.execute(selShelf);
    }
  }

  /**
   * New items continue from the last item's x. With removeLastElement the last item is dropped and
   * new items start at its x; its id leaves the used set so it can be created again.
   */
  private void addFolderToInfiniteStackableShelf(
      Shelf selectedShelf, MediaFolder shelfMediaFolder, boolean removeLastElement) {
    if (selectedShelf.mItemElements.size() > 0) {
      ShelfItem shelfItem =
          selectedShelf.mItemElements.get(selectedShelf.mItemElements.size() - 1);

      int left = shelfItem.mOffsetElement.offsetX();

      if (removeLastElement){
        selectedShelf.mItemElements.remove(shelfItem);
        selectedShelf.mPanel.removeChild(shelfItem.mOffsetElement);
        selectedShelf.mUsedElements.remove(shelfItem.mFolderItem.getMediaElement().getId());
      } else {
        left += shelfItem.mFolderItem.getWidth();
      }

      for (int indexItem = 0; indexItem < shelfMediaFolder.getElementCount();
          indexItem++) {

        Transition t = new Transition(context());
        t.setDuration(0.27f);
        t.setTiming(Transition.Timing.EASE_IN_OUT);

        MediaElement element = shelfMediaFolder.getElement(indexItem);
        if (!selectedShelf.mUsedElements.contains(element.getId())) {
          ShelfItem shelfItemResorce = createShelfItem(selectedShelf, element, left);
          selectedShelf.mItemElements.add(shelfItemResorce);
          selectedShelf.mPanel.addChildLast(shelfItemResorce.mOffsetElement);
          selectedShelf.mUsedElements.add(element.getId());

          left += shelfItemResorce.mFolderItem.getWidth();
        }
      }
    }
  }

  /**
   * Tops the created items up to mColumnCount + 4. Example: 4 columns and 1 item expect 7 new
   * items, of which the first 3 are brightened; with 6 items only 2 are expected and none is
   * brightened. Returns true when already full or when exactly the expected number was added, and
   * false for an empty shelf.
   */
  private boolean addItemsToCurrentShelf(
      Shelf selectedShelf, MediaFolder shelfMediaFolder) {
    if (selectedShelf.mItemElements.size() <= 0) {
        return false;
    }

    if (selectedShelf.mItemElements.size() < mColumnCount + 4) {
      removeCommandElement(selectedShelf, shelfMediaFolder);
      final ShelfItem lastElement =
          selectedShelf.mItemElements.get(selectedShelf.mItemElements.size() - 1);
      int left = lastElement.mOffsetElement.offsetX() + lastElement.mFolderItem.getWidth();
      int expectedItemsToAdd = mColumnCount + 4 - selectedShelf.mItemElements.size();
      int alreadyAddedItem = 0;

      for (int indexItem = 0; indexItem < shelfMediaFolder.getElementCount();
          indexItem++) {

        Transition t = new Transition(context());
        t.setDuration(0.27f);
        t.setTiming(Transition.Timing.EASE_IN_OUT);

        MediaElement element = shelfMediaFolder.getElement(indexItem);
        if (!selectedShelf.mUsedElements.contains(element.getId())) {

          if (alreadyAddedItem == expectedItemsToAdd) {
            // All expected elements have been added
            break;
          }

          ShelfItem shelfItem = createShelfItem(selectedShelf, element, left);

          if (alreadyAddedItem < expectedItemsToAdd - 4) {
            shelfItem.mBrightnessElement.setBrightness(1.0f);
          }

          selectedShelf.mItemElements.add(shelfItem);
          selectedShelf.mPanel.addChildLast(shelfItem.mOffsetElement);
          selectedShelf.mUsedElements.add(element.getId());
          left += shelfItem.mFolderItem.getWidth();
          alreadyAddedItem++;
        }
      }

      selectedShelf.mItemCount = Math.min(mColumnCount, selectedShelf.mItemElements.size());
      if ( alreadyAddedItem != expectedItemsToAdd) {
          return false;
      }
    }

    return true;
  }

  /**
   * Requests more when fewer items exist than column + offset + 2 x columns. Example: column 2,
   * offset 5 and 4 columns give 15. The result is applied only when it has more elements than the
   * shelf already has items.
   */
  private void refillStackableInfiniteShelf(final Shelf selShelf) {
    final Map<String, String> filters = Maps.newHashMap();
    if (selShelf.mItemElements.size() < mCurrentColumn + selShelf.mOffset + mColumnCount * 2) {
      int limitNumElements = mCurrentColumn + selShelf.mOffset + mColumnCount * 2;
      filters.put("limit", Integer.toString(limitNumElements));
      new AsyncTask<Shelf, Void, MediaFolder>() {

        @Override
        protected MediaFolder doInBackground(Shelf... shelf) {
          MediaFolder folder = null;
          try {
            folder = loadShelf(shelf[0], filters);
          } catch (Exception e) {
            Log.e(TAG, "Unable to refill shelf", e);
          }

          return folder;
        }

        @Override
        protected void onPostExecute(final MediaFolder folder) {
          if (folder != null) {
            new Task(context()) {
              @Override
              protected void execute() {
                if (selShelf.mIsInfinteShelf && folder.getElementCount()
                        > selShelf.mItemElements.size()) {
                  addFolderToInfiniteStackableShelf(selShelf, folder, true);
                }
              }
            };
          }
        }
      }.execute(selShelf);
    }
  }

  /**
   * Runs when fewer than mColumnCount elements are queued and no refill is pending. Example: 8
   * items, 3 earlier elements, 4 columns and a maximum of 50 give a limit of 19.
   */
  private void refillLinearInfiniteShelf(final Shelf selShelf) {
    final Map<String, String> filters = Maps.newHashMap();
    if (selShelf.mOffscreenNextElements.size() < mColumnCount && !mPendingRefill) {
      mPendingRefill = true;
      int limitNumElements = Math.min(selShelf.mItemElements.size()
              + selShelf.mOffscreenPrevElements.size() + mColumnCount * 2,
              getMaxNumOfItemsPerShelf());
      filters.put("limit", Integer.toString(limitNumElements));
      new AsyncTask<Shelf, Void, MediaFolder>() {

        @Override
        protected MediaFolder doInBackground(Shelf... shelf) {
          MediaFolder folder = null;
          try {
            folder = loadShelf(shelf[0], filters);
          } catch (Exception e) {
            Log.e(TAG, "Unable to refill shelf", e);
            mPendingRefill = false;
          }

          return folder;
        }

        @Override
        protected void onPostExecute(final MediaFolder folder) {
          if (folder != null) {
            new Task(context()) {
              @Override
              protected void execute() {
                if (selShelf.mIsInfinteShelf) {
                  // New items top up the window; only when that succeeds are the remaining unseen
                  // elements queued.
                  if (addItemsToCurrentShelf(selShelf, folder)) {
                    addFolderToOffscreenShelf(selShelf, folder);
                  }

                  // With nothing created right of the window, the window recycles once; with a
                  // fixed pivot it keeps recycling and brightening the last item until created
                  // items extend past the window.
                  if (!hasOffscreenRightElements(selShelf) && selShelf.mItemElements.size() > 0
                          && selShelf.mOffscreenNextElements.size() > 0) {
                    moveToRight(selShelf, null);
                    if (!mPivotMobility) {
                      while (!hasOffscreenRightElements(selShelf)
                              && selShelf.mItemElements.size() > 0
                              && selShelf.mOffscreenNextElements.size() > 0) {
                        ShelfItem shelfItem =
                          selShelf.mItemElements.get(selShelf.mItemElements.size() - 1);
                        shelfItem.mBrightnessElement.setBrightness(1.0f);
                        moveToRight(selShelf, null);
                      }
                    }
                  }
                }

                mPendingRefill = false;
              }
            };
          }
        }
      }.execute(selShelf);
    }
  }

  /**
   * Only the current shelf's created items are searched, by id. A match starts the animated
   * removal and leaves mIsRemovingElement set until it ends, while calls arriving meanwhile are
   * queued. With no match the next queued removal starts. The return value is false on every path.
   */
  @Override
  public boolean removeElement(MediaElement element) {

    if (!mIsRemovingElement) {
      mIsRemovingElement = true;
      ShelfItem selectedElement = null;
      Shelf selectedShelf = null;
      int selectedElementIndex = -1;

      Shelf shelf = getCurrentShelf();

      for (int col = 0; col < shelf.mItemElements.size(); col++) {
        ShelfItem shelfItem = shelf.mItemElements.get(col);
        if (shelfItem.mFolderItem.getMediaElement().getId().equals(element.getId())) {
          selectedShelf = shelf;
          selectedElementIndex = col;
          selectedElement = shelfItem;
          break;
        }
      }

      if (selectedElement != null) {
        removeElement(selectedElement, selectedShelf, selectedElementIndex);
      } else {
        mIsRemovingElement = false;

        if (selectedShelf != null && selectedShelf.mOffscreenNextElements != null) {
          for (MediaElement mediaElement :  selectedShelf.mOffscreenNextElements) {
            if (mediaElement.getId().equals(element.getId())) {
              selectedShelf.mOffscreenNextElements.remove(mediaElement);
              break;
            }
          }
        }

        if (selectedShelf != null && selectedShelf.mOffscreenPrevElements != null) {
          for (MediaElement mediaElement :  selectedShelf.mOffscreenPrevElements) {
            if (mediaElement.getId().equals(element.getId())) {
              selectedShelf.mOffscreenPrevElements.remove(mediaElement);
              break;
            }
          }
        }


        removeRemainingElements();
        return false;

      }
    } else {
      mElementsToRemove.add(element);
      return false;
    }

    return false;
  }

  /**
   * Fades the item to alpha 0; when the fade ends the items to its right slide left to close the
   * gap. The next queued element, if any, becomes a new item sliding in from one width further
   * right, clipped by a widening ScissorElement, and a refill is requested.
   */
  protected void removeElement(final ShelfItem selectedElement, final Shelf selectedShelf, final int selectedElementIndex) {
    Transition forwardTransition = new Transition(context()) {
      @Override
      protected synchronized void onFinish() {
        // The barrier runs its completion once, after every wrapped slide transition has finished
        // (at once when nothing slides). It leaves the focus on an item still there, re-enables
        // removal, moves the focus on from a shelf left empty and starts the next queued removal.
        Barrier onAnimFinished = new Barrier() {

          @Override
          public synchronized void runOnLast() {
            selectedShelf.mItemCount = Math.min(mColumnCount, selectedShelf.mItemElements.size());
            adjustFocus();
            updateScroll();
            updateShelvesLoaderViewportAndBuffer();
            mIsRemovingElement = false;
            if (selectedShelf.mItemElements.isEmpty() && !moveSelectedMediaElement(MoveDir.DOWN)) {
              moveSelectedMediaElement(MoveDir.UP);
            }
            removeRemainingElements();
          }
        };

        // Example with widths of 200: removing the item at x 400 moves items at 600 and 800 to 400
        // and 600; a new item starts at 1000 and slides to 800.
        int left = selectedElement.mOffsetElement.offsetX();

        for (int index = selectedElementIndex + 1;
            index < selectedShelf.mItemElements.size();
            index++) {

          final ShelfItem itemElm =
              selectedShelf.mItemElements.get(index);

          itemElm.mOffsetElement.setOffsetXAnimation(getTransition(onAnimFinished.wrap()));
          itemElm.mOffsetElement.setOffsetX(left);
          left += itemElm.mFolderItem.getWidth();
        }

        // The item leaves the list only after the following items got their new targets, so their
        // indexes were still valid during the loop.
        selectedShelf.mItemElements.remove(selectedElement);
        if (selectedShelf.mPanel.containsChild(selectedElement.mOffsetElement)){
          selectedShelf.mPanel.removeChild(selectedElement.mOffsetElement);
        }

        if (!selectedShelf.mOffscreenNextElements.isEmpty()) {
          MediaElement mediaElement = selectedShelf.mOffscreenNextElements.removeFirst();
          selectedShelf.mPointer++;

          final ShelfItem itemElm = new ShelfItem();

          itemElm.mFolderItem = createItem(mediaElement, selectedShelf.mLoadedMediaFolder, new DoneListener() {

            @Override
            public void done() {
              if (isShelfLoadDone(selectedShelf.mIndex)) {
                getItemLoader().didLoadItem(selectedShelf.mIndex);
              }
            }

          });

          itemElm.mBrightnessElement = new BrightnessElement(itemElm.mFolderItem.getElement());
          itemElm.mFadeElement = new AlphaElement(itemElm.mBrightnessElement);
          final ScissorElement scissorsElement = new ScissorElement(itemElm.mFadeElement);
          itemElm.mOffsetElement = new OffsetElement(scissorsElement);

          if (selectedShelf.mItemsHeight < itemElm.mFolderItem.getThumbnailHeight()) {
            selectedShelf.mItemsHeight = itemElm.mFolderItem.getThumbnailHeight();
          }

          itemElm.mTopPadding = selectedShelf.mItemsHeight - itemElm.mFolderItem
                        .getThumbnailHeight();

          itemElm.mOffsetElement.setOffsetXY(
           // Always animate new elements in from the right to the correct position.
           left + itemElm.mFolderItem.getWidth(),
           selectedShelf.mHeaderElement.height() + itemElm.mTopPadding);
          // The clip starts zero wide and animates to the item width; then the scissor is
          // discarded and the fade element is attached directly.
          scissorsElement.setLeftTopRightBottom(0, 0, 0, itemElm.mFolderItem.getHeight());

          scissorsElement.setRightAnimation(getTransition(new Runnable() {

            @Override
            public void run() {
              scissorsElement.removeAllChildren();
              itemElm.mOffsetElement.setChild(itemElm.mFadeElement);
            }

          }));

          scissorsElement.setRight(itemElm.mFolderItem.getWidth());

          itemElm.mOffsetElement.setOffsetXAnimation(getTransition(onAnimFinished.wrap()));
          itemElm.mOffsetElement.setOffsetX(left);

          selectedShelf.mItemElements.add(itemElm);
          selectedShelf.mPanel.addChildLast(itemElm.mOffsetElement);

          refillShelf(selectedShelf);
        }
        onAnimFinished.wrap().run();
      }
    };

    // The fade transition's onFinish runs the whole slide phase.
    selectedElement.mFadeElement.setAlphaAnimation(forwardTransition);
    forwardTransition.setDuration(0.3f);
    selectedElement.mFadeElement.setAlpha(0.0f);
  }

  /**
   * Finds the item by id in the given shelf and picks stackable or linear movement; unknown ids do
   * nothing. The return value is always false.
   */
  public boolean moveElement(Shelf shelf, MediaElement element, boolean updateFocus,
      boolean animate) {
    ShelfItem selectedElement = null;
    Shelf selectedShelf = null;
    int selectedElementIndex = -1;

    for (int col = 0; col < shelf.mItemElements.size(); col++) {
      ShelfItem shelfItem = shelf.mItemElements.get(col);
      if (shelfItem.mFolderItem.getMediaElement().getId().equals(element.getId())) {
        selectedShelf = shelf;
        selectedElementIndex = col;
        selectedElement = shelfItem;
        break;
      }
    }

    if (selectedElement != null) {
      if (selectedShelf.mIsStackable) {
        moveElementStackable(selectedElement,
                selectedShelf,
                selectedElementIndex,
                updateFocus, animate);
        updateScroll();
      } else {
        moveElementLinear(selectedElement,
                selectedShelf,
                selectedElementIndex,
                updateFocus, animate);
      }
    }

    return false;
  }

  /**
   * With updateFocus set, items right of the given one move left by their own width; otherwise
   * they move right. Items in the visible window get brightness 1 and are activated, the rest 0.2.
   * Up to two items before it and the item itself shift 15 px left and dim to 0.4, or shift back
   * and brighten to 1.
   */
  protected void moveElementStackable(ShelfItem selectedElement,
                                    Shelf selectedShelf,
                                    int selectedItemIndex,
                                    boolean updateFocus, boolean animate) {
    Barrier onAnimFinished = new Barrier() {
      @Override
      public synchronized void runOnLast() {
        updateScroll();
        updateShelvesLoaderViewportAndBuffer();
      }
    };

    for (int indexItems = selectedItemIndex + 1;
        indexItems < selectedShelf.mItemElements.size();
        indexItems++) {

      ShelfItem itemElms = selectedShelf.mItemElements.get(indexItems);

      if (animate) {
        itemElms.mOffsetElement.setOffsetXAnimation(getTransition(onAnimFinished.wrap()));
      } else {
        itemElms.mOffsetElement.setOffsetXAnimation(null);
      }

      int left = updateFocus ? itemElms.mOffsetElement.offsetX()
          - itemElms.mFolderItem.getWidth() : itemElms.mOffsetElement.offsetX()
          + itemElms.mFolderItem.getWidth();
      itemElms.mOffsetElement.setOffsetX(left);

      if (indexItems - selectedShelf.mOffset < mColumnCount
          && indexItems - selectedShelf.mOffset >= 0) {
        itemElms.mBrightnessElement.setBrightness(1.0f);
        if (!itemElms.mFolderItem.isReady()) {
          itemElms.mFolderItem.setActive(true);
        }
      } else {
        itemElms.mBrightnessElement.setBrightness(0.2f);
      }
    }

    for (int indexItems = selectedItemIndex - 1;
        indexItems >= 0; indexItems--) {

      if (selectedItemIndex - indexItems > 2) {
        break;
      }

      ShelfItem itemElms = selectedShelf.mItemElements.get(indexItems);

      if (animate) {
        itemElms.mOffsetElement.setOffsetXAnimation(getTransition(onAnimFinished.wrap()));
      } else {
        itemElms.mOffsetElement.setOffsetXAnimation(null);
      }

      int left;
      if (updateFocus) {
        left = (itemElms.mOffsetElement.offsetX() - 15);
        itemElms.mOffsetElement.setOffsetX(left);
        itemElms.mBrightnessElement.setBrightness(0.4f);
      } else {
        left = (itemElms.mOffsetElement.offsetX() + 15);
        itemElms.mOffsetElement.setOffsetX(left);
        itemElms.mBrightnessElement.setBrightness(1f);
      }
    }

    if (updateFocus) {
      int left = (selectedElement.mOffsetElement.offsetX() - 15);
      selectedElement.mOffsetElement.setOffsetX(left);
      selectedElement.mBrightnessElement.setBrightness(0.4f);
    } else {
      int left = (selectedElement.mOffsetElement.offsetX() + 15);
      selectedElement.mOffsetElement.setOffsetX(left);
      selectedElement.mBrightnessElement.setBrightness(1f);
    }

    if (updateFocus) {
      refillStackableInfiniteShelf(selectedShelf);
    }
  }

  /**
   * Builds the wrapper chain and updates the item before measuring it. The shelf's mItemsHeight
   * grows to the tallest thumbnail. Example: height 200 and a 150 px thumbnail give a top padding
   * of 50. New items start at brightness 0.2 with a 0.4 s brightness animation.
   */
  private ShelfItem createShelfItem(
      final Shelf selectedShelf,
      MediaElement element,
      int left) {
    ShelfItem shelfItem = new ShelfItem();

    shelfItem.mFolderItem = createItem(element,
          selectedShelf.mLoadedMediaFolder, new DoneListener() {

        // Reports the shelf done to the loader only while it is loading and every active item is
        // ready.
        @Override
        public void done() {
          if (isShelfLoadDone(selectedShelf.mIndex)) {
              getItemLoader().didLoadItem(selectedShelf.mIndex);
          }
        }

        });

    shelfItem.mBrightnessElement = new BrightnessElement(shelfItem.mFolderItem.getElement());
    shelfItem.mFadeElement = new AlphaElement(shelfItem.mBrightnessElement);
    shelfItem.mOffsetElement = new OffsetElement(shelfItem.mFadeElement);
    shelfItem.mFolderItem.update(element);

    if (selectedShelf.mItemsHeight < shelfItem.mFolderItem.getThumbnailHeight()) {
      selectedShelf.mItemsHeight = shelfItem.mFolderItem.getThumbnailHeight();
    }

    shelfItem.mTopPadding = selectedShelf.mItemsHeight - shelfItem.mFolderItem.getThumbnailHeight();
    shelfItem.mOffsetElement.setOffsetXY(left,
        selectedShelf.mHeaderElement.height() + shelfItem.mTopPadding);
    shelfItem.mBrightnessElement.setBrightness(0.2f);

    shelfItem.mBrightnessElement.setBrightnessAnimation(getTransition(null));

    return shelfItem;
  }

  /**
   * Slides the window one element forward in the data: the first created item goes to the previous
   * list and the next queued element becomes a new item after the last one. mOffset drops because
   * one fewer item precedes the window.
   */
  private void moveToRight(Shelf selectedShelf, Barrier onAnimFinished) {

    if (selectedShelf.mOffscreenNextElements.size() > 0) {
      ShelfItem moveShelfItem = selectedShelf.mItemElements.remove(0);
      selectedShelf.mPanel.removeChild(moveShelfItem.mOffsetElement);
      selectedShelf.mOffscreenPrevElements.add(moveShelfItem.mFolderItem.getMediaElement());

      MediaElement newMediaElm = selectedShelf.mOffscreenNextElements.removeFirst();

      ShelfItem lastItemElm = selectedShelf.mItemElements.get(
          selectedShelf.mItemElements.size() - 1);

      int left = lastItemElm.mOffsetElement.offsetX()
          + lastItemElm.mFolderItem.getWidth();

      ShelfItem shelfItem = createShelfItem(selectedShelf, newMediaElm, left);

      selectedShelf.mItemElements.add(shelfItem);
      selectedShelf.mPanel.addChildLast(shelfItem.mOffsetElement);
      selectedShelf.mOffset--;
    }
  }

  /**
   * Reverse of moveToRight: the last created item goes back to the front of the queue and the
   * newest previous element becomes an item one width before the first, raising mOffset.
   */
  private void moveToLeft(Shelf selectedShelf, Barrier onAnimFinished) {

    if (selectedShelf.mOffscreenPrevElements.size() > 0) {
      ShelfItem lastShelfItem = selectedShelf.mItemElements.remove(
          selectedShelf.mItemElements.size() - 1);

      selectedShelf.mPanel.removeChild(lastShelfItem.mOffsetElement);
      selectedShelf.mOffscreenNextElements.add(0, lastShelfItem.mFolderItem.getMediaElement());

      MediaElement newMediaElm = selectedShelf.mOffscreenPrevElements.removeLast();

      ShelfItem firstItemElm = selectedShelf.mItemElements.get(0);

      int left = firstItemElm.mOffsetElement.offsetX()
          - firstItemElm.mFolderItem.getWidth();

      lastShelfItem.mOffsetElement.setOffsetX(left);
      ShelfItem shelfItem = createShelfItem(selectedShelf, newMediaElm, left);

      selectedShelf.mItemElements.add(0, shelfItem);
      selectedShelf.mPanel.addChildLast(shelfItem.mOffsetElement);
      selectedShelf.mOffset++;
    }
  }

  /**
   * Before shifting, the window is recycled. Moving forward with queued elements and more than 2
   * hidden items on the left calls moveToRight once, twice when no created item lies right of the
   * window. Moving back calls moveToLeft when earlier elements exist, created items lie right of
   * the window and the offset is below 2. Example: 8 items, 4 columns and offset 4 give right 0,
   * so moveToRight runs twice.
   */
  protected void moveElementLinear(ShelfItem selectedElement,
                                    Shelf selectedShelf,
                                    int selectedItemIndex,
                                    boolean updateFocus, boolean animate) {

    Barrier onAnimFinished = new Barrier() {
      @Override
      public synchronized void runOnLast() {
        updateScroll();
        updateShelvesLoaderViewportAndBuffer();
      }
    };

    if (updateFocus && selectedShelf.mOffscreenNextElements.size() > 0
            && hasOffscreenLeftElements(selectedShelf, 2)) {
      int right = selectedShelf.mItemElements.size() - mColumnCount - selectedShelf.mOffset;
      moveToRight(selectedShelf, onAnimFinished);
      if (right < 1 && selectedShelf.mOffscreenNextElements.size() > 0) {
        moveToRight(selectedShelf, onAnimFinished);
      }
    } else if (!updateFocus && selectedShelf.mOffscreenPrevElements.size() > 0
            && hasOffscreenRightElements(selectedShelf) && selectedShelf.mOffset < 2
            && selectedShelf.mOffscreenPrevElements.size() > 0) {
      moveToLeft(selectedShelf, onAnimFinished);
    }

    for (int indexItems = 0;
        indexItems < selectedShelf.mItemElements.size();
        indexItems++) {

      ShelfItem itemElms =
          selectedShelf.mItemElements.get(indexItems);

      // Each item moves by its own width: left when moving forward, right when moving back.
      int left = updateFocus ? itemElms.mOffsetElement.offsetX()
          - itemElms.mFolderItem.getWidth() : itemElms.mOffsetElement.offsetX()
          + itemElms.mFolderItem.getWidth();

      if (animate) {
          itemElms.mOffsetElement.setOffsetXAnimation(getTransition(onAnimFinished.wrap()));
      } else {
          itemElms.mOffsetElement.setOffsetXAnimation(null);
      }

      itemElms.mOffsetElement.setOffsetX(left);
      //previous or next item
      if (indexItems - selectedShelf.mOffset < mColumnCount
              && indexItems - selectedShelf.mOffset >= 0) {
        itemElms.mBrightnessElement.setBrightness(1.0f);
      } else {
        itemElms.mBrightnessElement.setBrightness(0.2f);
      }
      if (!itemElms.mFolderItem.isActive()) {
        itemElms.mFolderItem.setActive(true);
      }
    }

    if (selectedShelf.mNeedsRefill && updateFocus) {
      refillLinearInfiniteShelf(selectedShelf);
    }
  }

  /**
   * Takes one queued removal and runs it after 0.5 s. That removal calls back here when it ends,
   * so the queue drains one element at a time.
   */
  private void removeRemainingElements() {
    if (!mElementsToRemove.isEmpty()) {
      final MediaElement element = mElementsToRemove.removeFirst();
      new DelayedTask(context(), 0.5f) {
        @Override
        protected void execute() {
          removeElement(element);
        }
      };
    }
  }

  /**
   * Null when mCurrentShelf is outside the shelf list.
   */
  protected Shelf getCurrentShelf() {
    return (mCurrentShelf >= 0 && mCurrentShelf < mShelves.size())
            ? mShelves.get(mCurrentShelf) : null;
  }

}
