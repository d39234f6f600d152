/*
 * Shows a folder's items as a grid of equal cells: each row is a panel in a vertical
 * ViewportListElement that a Scroller scrolls, with a FocusLayer reticle drawn above it, both
 * shifted to center the columns and both dimmed together by one brightness element.
 * update(MediaFolder) only marks the grid for layout; the next update() rebuilds the rows, places
 * the scroll and reticle, turns on animations after the first pass, and hands the rows on screen
 * and the preloaded rows to an ItemLoader. The loader calls back to create, activate, pause or
 * deactivate a row's items, and each row reports itself loaded once its active items are ready.
 * Selection moves change the current row and column, move scroll and reticle at once, and defer
 * loading through a DelayedUpdater.
 */
package com.google.tv.raffaello;

import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.google.common.collect.Lists;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.libraries.leonardo.ViewportListElement;
import com.google.tv.raffaello.basics.CustomFocusOffset;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.Scroller;
import com.google.tv.raffaello.util.DelayedUpdater;
import com.google.tv.raffaello.util.ItemLoader;
import com.google.tv.raffaello.util.ItemLoader.ItemState;

import java.util.List;

/**
 * Baseclass for folder implementations laying out the folder's items in a grid: rows of
 * {@code columnCount} items of the same size, scrolled vertically (with a column count of 1, a
 * vertical list).
 *
 * <p>A row's items are created and activated when the row is loaded, which an {@link ItemLoader}
 * decides from the rows on screen and the preloaded rows above and below them.
 *
 * <p>No item is selected until the first DOWN or NEXT move, which selects the first item;
 * {@link #getRow()} is -1 until then.
 */
public abstract class FolderGridElement extends FolderLayoutElement {

  /**
   * Log tag, used when a selected item has no media element.
   */
  private static final String TAG = FolderGridElement.class.getSimpleName();

  /**
   * Simple interface that is invoked when {@link FolderGridElement} finishes creating a
   * {@link FolderItem}.
   */
  public interface DoneListener {

    /**
     * Called when the creation of a {@link FolderItem} is done.
     */
    void done();
  }

  /** One row of the grid; its items exist once it was first loaded. */
  private static final class Row {
    /**
     * Holds the row's item elements at their column offsets; layout places it at the row's top.
     */
    final StackElement mPanel;
    /**
     * Index equals the column; empty until the row is first loaded, then kept, since unloading
     * only deactivates the items.
     */
    final List<FolderItem> mItems = Lists.newArrayList();
    /**
     * Owned by mRowsLoader, which reads and writes it through itemState and setItemState.
     */
    ItemState mState = ItemState.NOT_LOADED;

    Row(StackElement panel) {
      mPanel = panel;
    }
  }

  /**
   * Scrolls mRowsList; its scrollTop is in grid pixels and converts click and reticle positions.
   */
  protected final Scroller mScroller;
  /**
   * X offset of the first column, set by setWidth and subtracted in onClick.
   */
  protected int mCenterOffset;

  private final int mColumnCount;
  private final FocusLayer mFocusLayer;
  /**
   * One item per row, bounded from index*itemHeight to (index+1)*itemHeight, so the viewport tells
   * which rows are on screen.
   */
  private final ViewportListElement mRowsList;
  /**
   * Installed on the rows list only after the first update, so the initial viewport doesn't
   * animate.
   */
  private final Transition mViewportTopTransition;
  private final Transition mViewportBottomTransition;
  private final OffsetElement mScrollerCenter;
  private final OffsetElement mFocusCenter;
  private final BrightnessElement mFolderBrightness;
  /**
   * Runs updateLoadedRows once the configured delay has passed after the last request.
   */
  private final DelayedUpdater mDelayedRowsUpdater;
  /**
   * Indexes used with this loader are indexes into mRows.
   */
  private final ItemLoader mRowsLoader;
  private final List<Row> mRows = Lists.newArrayList();
  private MediaFolder mMediaFolder;
  /**
   * Set by update(MediaFolder) and cleared by layout, so several folder updates before an update
   * cost one layout.
   */
  private boolean mNeedsLayout;
  /**
   * False until the first update; setHeight and setRowAndColumn only drive loading after it.
   */
  private boolean mIsInitialized;
  private boolean mFocusVisible;
  /**
   * Set by each updateScroll with a selection and consumed by the reticle's animation callback, so
   * adjustFocus runs at most once per move.
   */
  private boolean mAdjustFocusTrigger;
  /**
   * -1 means no selection; any value of 0 or more indexes mRows once laid out.
   */
  private int mCurrentRow = -1;
  private int mCurrentColumn;
  private int mPreloadedRowCountTop = 1; // number of rows preloaded above the screen
  private int mPreloadedRowCountBottom = 1; // number of rows preloaded below the screen
  private boolean mUseAdvancedPreloadCalculations = false;

  /**
   * @param height the height of the visible part of the grid
   * @param columnCount the number of items in a row
   * @param updateDelaySec how long loading waits after a move, so quick moves don't load every row
   *     they pass
   */
  public FolderGridElement(LeonardoContext context, final int height, int columnCount,
      float updateDelaySec) {
    super(context);
    mColumnCount = columnCount;
    // The reticle animates toward its target, so the position check waits for the animation to
    // end.
    mFocusLayer = buildFocusLayer(new Runnable() {
      @Override
      public void run() {
        // Focus is clamped once per move, after the reticle's animation ends.
        if (mAdjustFocusTrigger) {
          mAdjustFocusTrigger = false;
          adjustFocus();
        }
      }
    });

    mRowsList = new ViewportListElement(context);
    mRowsList.setOrientation(ViewportListElement.Orientation.VERTICAL);
    mViewportTopTransition = new Transition(context);
    // Both viewport edges share duration and timing with the scroller, so rows appear and vanish
    // in step with the scroll.
    mViewportTopTransition.setDuration(0.27f);
    mViewportTopTransition.setTiming(Scroller.TRANSITION_TIMING);
    mViewportBottomTransition = new Transition(context);
    mViewportBottomTransition.setDuration(0.27f);
    mViewportBottomTransition.setTiming(Scroller.TRANSITION_TIMING);
    mScroller = new Scroller(mRowsList);
    mScroller.setHeight(height);

    // A move defers loading through this updater; a newer request before the delay ends postpones
    // it, so rows passed quickly are not loaded.
    mDelayedRowsUpdater = new DelayedUpdater(context, updateDelaySec) {
      @Override
      protected void update() {
        updateLoadedRows();
      }
    };

    // setWidth gives both wrappers the same x offset, keeping the reticle over the columns.
    mScrollerCenter = new OffsetElement(mScroller);
    mFocusCenter = new OffsetElement(mFocusLayer);
    mFolderBrightness = new BrightnessElement(context);
    // One brightness element is parent to grid and reticle, so setBrightness dims both.
    addCustomChildLast(mFolderBrightness);
    mFolderBrightness.addChildLast(mScrollerCenter);
    mFolderBrightness.addChildLast(mFocusCenter);

    mRowsLoader = new ItemLoader() {
      @Override
      protected ItemState itemState(int index) {
        return mRows.get(index).mState;
      }

      @Override
      protected void setItemState(int index, ItemState itemState) {
        mRows.get(index).mState = itemState;
      }

      @Override
      protected void startLoadingItem(int index) {
        startLoadingRow(index);
      }

      @Override
      protected void pauseLoadingItem(int index) {
        for (FolderItem item : mRows.get(index).mItems) {
          // Slow items stop loading their thumbnails but stay active, so resuming doesn't start
          // them over.
          if (!item.isReady()) {
            item.setThumbnailActive(false);
          }
        }
      }

      @Override
      protected void resumeLoadingItem(int index) {
        // Items that became ready while the row was paused would not report again, so readiness is
        // checked right away.
        Row row = mRows.get(index);
        setRowActive(row, true);
        didLoadRowIfReady(row);
      }

      @Override
      protected void cancelLoadingItem(int index) {
        // Cancel and unload both only deactivate; the items stay in the row for the next load.
        setRowActive(mRows.get(index), false);
      }

      @Override
      protected void unloadItem(int index) {
        setRowActive(mRows.get(index), false);
      }
    };
  }

  /**
   * Create a new FolderItem instance.
   *
   * @param element the {@link MediaElement} that the {@link FolderItem} will present
   * @param doneListener the listener to notify when the creation is complete
   * @return the newly created {@link FolderItem} instance
   */
  public abstract FolderItem createItemElement(MediaElement element, DoneListener doneListener);

  /** Returns the width of a column. */
  public abstract int getItemWidth();

  /** Returns the height of a row. */
  public abstract int getItemHeight();

  /**
   * Returns the focus reticle; {@code onAnimationFinish} is to be run when its animation ends.
   */
  protected abstract FocusLayer buildFocusLayer(Runnable onAnimationFinish);

  /**
   * Returns a {@link CustomFocusOffset} used to customize the focus reticle, or {@code null}
   * (default) to fit it to the selected item.
   */
  protected CustomFocusOffset getCustomFocusOffset() {
    return null;
  }

  /**
   * Called when an item is pressed, with its index in the folder.
   */
  protected void logClicked(MediaElement element, int position) {
  }

  /**
   * Called when an item is pressed, after the item itself; returns whether the press is consumed.
   *
   * @param pressed whether the item consumed the press
   */
  protected boolean onPressMediaElement(MediaElement element, int keyCode, boolean pressed) {
    return pressed;
  }

  /**
   * Returns how far the grid may scroll past its last row.
   */
  protected int getGridOverscrollPixels() {
    return 0;
  }

  /**
   * Scrolls to show the selected row; by default the row is centered.
   */
  protected void positionScrollerForRow(Scroller scroller, int rowTop, int height) {
    // E.g. rowTop 300 and height 100 center the scroll on y 350.
    scroller.centerTargetScrollTopTo(rowTop + height / 2);
  }

  /**
   * Called when a loaded item is selected while the focus is visible.
   */
  protected void onSelectItem() {
    if (selectedMediaElement() != null) {
      sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED,
          selectedMediaElement().getName());
    } else {
      Log.d(TAG, "selectedMediaElement() is null");
    }
  }

  /**
   * Called when the selection leaves an item or the focus is hidden.
   */
  protected void onDeselectItem() {
    // empty
  }

  /**
   * Set the number of rows preloaded above the screen.
   */
  protected void setPreloadedRowCountTop(int count) {
    mPreloadedRowCountTop = count;
  }

  /**
   * Set the number of rows preloaded below the screen.
   */
  protected void setPreloadedRowCountBottom(int count) {
    mPreloadedRowCountBottom = count;
  }

  /**
   * Set whether to use advanced preloading calculations: preloaded rows that would fall before the
   * first row or after the last one are preloaded at the other end instead.
   */
  public void setUseAdvancedPreloadCalculations(boolean useAdvancedPreloadCalculations) {
    mUseAdvancedPreloadCalculations = useAdvancedPreloadCalculations;
  }

  public final MediaFolder mediaFolder() {
    return mMediaFolder;
  }

  @Override
  public void update(MediaElement resource) {
    if (resource instanceof MediaFolder) {
      update((MediaFolder) resource);
    }
  }

  /**
   * Takes the folder to show. It is laid out by {@link #layout()}, which subclasses may call once
   * they know the new item sizes, or else at the next update.
   */
  protected void update(MediaFolder resource) {
    mMediaFolder = resource;
    mNeedsLayout = true;
    setNeedsUpdate();
  }

  /**
   * Builds the rows for the folder's items; the items themselves are created as rows load.
   */
  protected void layout() {
    mNeedsLayout = false;
    // Old items are deactivated before their rows are dropped, so they stop loading.
    for (Row row : mRows) {
      setRowActive(row, false);
    }
    mRows.clear();
    mRowsList.removeAllChildren();

    int itemHeight = getItemHeight();
    // Rows are count/columns rounded up: 10 items in 3 columns give (10+2)/3 = 4 rows, the last
    // holding one item; no folder gives 0 rows. The column count must be at least 1.
    int count = mMediaFolder == null ? 0 : mMediaFolder.getElementCount();
    int rowCount = (count + mColumnCount - 1) / mColumnCount;
    for (int index = 0; index < rowCount; index++) {
      Row row = new Row(new StackElement(context()));
      ViewportListElement.Item item = new ViewportListElement.Item(mRowsList,
          new OffsetElement(row.mPanel, 0, index * itemHeight));
      item.setBoundingTop(index * itemHeight);
      item.setBoundingBottom((index + 1) * itemHeight);
      mRowsList.addChildLast(item);
      mRows.add(row);
    }
    // The scroll range covers all rows plus the overscroll, even for rows not yet loaded.
    mScroller.setElementHeight(rowCount * itemHeight + getGridOverscrollPixels());
    // The loader must not reach past the new rows before its next viewport update.
    mRowsLoader.setItemCount(rowCount);
    setNeedsUpdate();
  }

  @Override
  protected void update() {
    if (mNeedsLayout) {
      layout();
    }
    // The first pass places the scroll and reticle while animations are still off, so they
    // don't animate from the top.
    updateScroll();
    if (!mIsInitialized) {
      mIsInitialized = true;
      mFocusLayer.setAnimationEnabled(true);
      mScroller.setScrollTopAnimationEnabled(true);
      mRowsList.setViewportTopAnimation(mViewportTopTransition);
      mRowsList.setViewportBottomAnimation(mViewportBottomTransition);
    }
    // Recomputes viewport and buffer and unpauses the loader, cancelling any pause left by a move.
    updateLoadedRows();
  }

  @Override
  public void setWidth(int width) {
    // The columns are centered in the folder's width.
    mCenterOffset = Math.max(0, (width - getItemWidth() * mColumnCount) / 2);
    mScrollerCenter.setOffsetX(mCenterOffset);
    mFocusCenter.setOffsetX(mCenterOffset);
  }

  @Override
  public void setHeight(int height) {
    // A new height changes the viewport, so scroll and loaded rows are recomputed; before the
    // first update, update() does the loading.
    mScroller.setHeight(height);
    updateScroll();
    if (mIsInitialized) {
      updateLoadedRows();
    }
  }

  @Override
  public void setFocusVisible(boolean focusVisible) {
    mFocusVisible = focusVisible;
    // The reticle shows only when focus is visible and an item is selected.
    mFocusLayer.setReticleVisible(focusVisible && mCurrentRow >= 0);
    if (focusVisible) {
      updateScroll();
    } else {
      onDeselectItem();
    }
  }

  @Override
  public void setBrightness(float brightness) {
    mFolderBrightness.setBrightness(brightness);
  }

  @Override
  public boolean moveSelectedMediaElement(MoveDir direction) {
    // Before the first layout mRows is empty, so moves are refused even if the folder has items.
    int count = mMediaFolder == null || mRows.isEmpty() ? 0 : mMediaFolder.getElementCount();
    if (count == 0) {
      return false;
    }
    // Meaningless while mCurrentRow is -1; only the branch with a selection uses it.
    int index = mCurrentRow * mColumnCount + mCurrentColumn;
    int newIndex;
    if (mCurrentRow < 0) {
      // Nothing is selected yet: DOWN and NEXT enter the grid at its first item.
      if (direction != MoveDir.DOWN && direction != MoveDir.NEXT) {
        return false;
      }
      newIndex = 0;
    } else {
      switch (direction) {
        case UP:
          if (mCurrentRow == 0) {
            return false;
          }
          newIndex = index - mColumnCount;
          break;
        case DOWN:
          // From the row above a shorter last row, DOWN goes to the last item.
          if ((mCurrentRow + 1) * mColumnCount >= count) {
            return false;
          }
          newIndex = index + mColumnCount;
          break;
        case LEFT:
          if (mCurrentColumn == 0) {
            return false;
          }
          newIndex = index - 1;
          break;
        case RIGHT:
          // RIGHT stops at the last column and at the folder's last item in a short last row.
          if (mCurrentColumn == mColumnCount - 1 || index + 1 >= count) {
            return false;
          }
          newIndex = index + 1;
          break;
        case NEXT:
          // NEXT and PREV run through the items in order, across rows.
          if (index + 1 >= count) {
            return false;
          }
          newIndex = index + 1;
          break;
        case PREV:
          if (index <= 0) {
            return false;
          }
          newIndex = index - 1;
          break;
        default:
          throw new IllegalArgumentException();
      }
    }
    // Only DOWN can overshoot here; the clamp moves it to the last item.
    newIndex = Math.min(newIndex, count - 1);
    // The old item is deselected before the position changes; updateScroll then moves scroll and
    // reticle and calls onSelectItem if the new item's row is loaded.
    onDeselectItem();
    mCurrentRow = newIndex / mColumnCount;
    mCurrentColumn = newIndex % mColumnCount;
    mFocusLayer.setReticleVisible(mFocusVisible);
    updateScroll();
    // Loading waits for the delay, while scroll and reticle move at once.
    updateLoadedRowsDelayed();
    return true;
  }

  @Override
  public int getRow() {
    return mCurrentRow;
  }

  @Override
  public int getColumn() {
    return mCurrentColumn;
  }

  @Override
  public void setRowAndColumn(int row, int column) {
    // Before the first update only the position is stored.
    mCurrentRow = row;
    mCurrentColumn = column;
    // Values are not checked here: a row past the last is ignored by updateScroll, and a position
    // past the last item is moved back by adjustFocus after the reticle animation.
    mFocusLayer.setReticleVisible(mFocusVisible && row >= 0);
    if (mIsInitialized) {
      updateScroll();
      updateLoadedRowsDelayed();
    }
  }

  /**
   * Returns the selected item, or null if none is selected or its row hasn't been loaded.
   */
  private FolderItem selectedItem() {
    // A -1 or out-of-range row has no item.
    if (mCurrentRow < 0 || mCurrentRow >= mRows.size()) {
      return null;
    }
    List<FolderItem> items = mRows.get(mCurrentRow).mItems;
    // A column past the loaded items (a short last row, or a row not yet loaded) gives null.
    return mCurrentColumn >= 0 && mCurrentColumn < items.size() ? items.get(mCurrentColumn) : null;
  }

  @Override
  public MediaElement selectedMediaElement() {
    FolderItem item = selectedItem();
    return item == null ? null : item.getMediaElement();
  }

  @Override
  public boolean pressMediaElement(MediaElement element, int keyCode) {
    // Only loaded rows are searched, so an element whose row was never loaded is not pressed and
    // false is returned; null gives false too.
    if (element != null) {
      for (int row = 0; row < mRows.size(); row++) {
        List<FolderItem> items = mRows.get(row).mItems;
        for (int column = 0; column < items.size(); column++) {
          FolderItem item = items.get(column);
          // Items are matched by identity, as selectedMediaElement() returns them.
          if (item.getMediaElement() == element) {
            // The position is the item's index in the folder, row*columns+column.
            logClicked(element, row * mColumnCount + column);
            boolean pressed = item.press(keyCode);
            return onPressMediaElement(element, keyCode, pressed);
          }
        }
      }
    }
    return false;
  }

  /**
   * Presses the item at the given point of the folder, if its row is loaded.
   */
  @Override
  public void onClick(int x, int y) {
    int left = x - mCenterOffset;
    // Adds the scroll to turn a view y into a grid y. E.g. item width 300, offset 50, x 400: left
    // 350, column 1.
    int top = y + mScroller.scrollTop();
    if (left < 0 || top < 0 || getItemWidth() <= 0 || getItemHeight() <= 0) {
      return;
    }
    int column = left / getItemWidth();
    int row = top / getItemHeight();
    // Clicks right of the last column, below the last row or past a short row's items are ignored.
    if (column < mColumnCount && row < mRows.size() && column < mRows.get(row).mItems.size()) {
      pressMediaElement(mRows.get(row).mItems.get(column).getMediaElement(),
          KeyEvent.KEYCODE_DPAD_CENTER);
    }
  }

  @Override
  public boolean doneLoading() {
    // True only when every row in the viewport is loaded; preloaded rows outside it don't count.
    return mRowsLoader.allViewportItemsLoaded();
  }

  @Override
  public void updateAll() {
    for (Row row : mRows) {
      for (FolderItem item : row.mItems) {
        // Items still loading are skipped; ready ones are refreshed with their own element.
        if (item.isReady()) {
          item.update(item.getMediaElement());
        }
      }
    }
  }

  /**
   * Scrolls to the selected row and moves the reticle onto the selected item.
   */
  private void updateScroll() {
    if (mCurrentRow >= 0 && mCurrentRow < mRows.size()) {
      int itemWidth = getItemWidth();
      int itemHeight = getItemHeight();
      int rowTop = mCurrentRow * itemHeight;
      // Arms the one-time adjustFocus run for when the reticle animation finishes.
      mAdjustFocusTrigger = true;
      positionScrollerForRow(mScroller, rowTop, itemHeight);

      FolderItem item = selectedItem();
      int l = mCurrentColumn * itemWidth;
      // scrollTop is read after positioning the scroller, so the reticle is placed relative to the
      // new scroll.
      int t = rowTop - mScroller.scrollTop();
      int r = l + itemWidth;
      // Until the row is loaded the reticle covers the whole cell.
      int b = t + (item != null ? item.getThumbnailHeight() : itemHeight);
      CustomFocusOffset customFocusOffset = getCustomFocusOffset();
      if (customFocusOffset != null) {
        customFocusOffset.setReticleLeftTopRightBottom(mFocusLayer, l, t, r, b);
      } else {
        mFocusLayer.setReticleLeftTopRightBottom(l, t, r, b);
      }
      // onSelectItem runs only for a loaded item with the focus visible.
      if (item != null && mFocusVisible) {
        onSelectItem();
      }
    }
    // The viewport is updated even with no selection, keeping the list's visible rows in step with
    // the scroller.
    mRowsList.setViewportTop(mScroller.scrollTop());
    mRowsList.setViewportBottom(mScroller.scrollTop() + mScroller.height());
  }

  /**
   * Moves a selection left past the folder's last item (a position restored onto a smaller
   * folder) back to the last item.
   */
  private void adjustFocus() {
    int count = mMediaFolder == null ? 0 : mMediaFolder.getElementCount();
    // E.g. 10 items, 3 columns, row 3 column 2: index 11 >= 10, so the selection becomes row 3
    // column 0, the last item.
    if (count > 0 && mCurrentRow * mColumnCount + mCurrentColumn >= count) {
      mCurrentRow = (count - 1) / mColumnCount;
      mCurrentColumn = (count - 1) % mColumnCount;
      updateScroll();
      updateLoadedRowsDelayed();
    }
  }

  /**
   * Sets the loader's viewport to the rows on screen, even partly, and its buffer to those plus
   * the preloaded rows.
   */
  private void updateRowsLoaderViewportAndBuffer() {
    int rowCount = mRows.size();
    int itemHeight = getItemHeight();
    int first = 0;
    int end = 0;
    // With no item height, viewport and buffer stay empty.
    if (itemHeight > 0) {
      int top = mScroller.scrollTop();
      first = Math.min(rowCount, top / itemHeight);
      // End rounds up, so a partly visible row counts. E.g. height 100, scrollTop 250, screen 400:
      // first 2, end (250+400+99)/100 = 7, rows 2 to 6; preloading 1 and 1 gives a buffer of 1 to
      // 8.
      end = Math.min(rowCount, (top + mScroller.height() + itemHeight - 1) / itemHeight);
    }
    mRowsLoader.setViewportStartIndex(first);
    mRowsLoader.setViewportEndIndex(end);
    int startIndex = first - mPreloadedRowCountTop;
    int endIndex = end + mPreloadedRowCountBottom;
    if (mUseAdvancedPreloadCalculations) {
      // The rows the buffer can't take above the first row are taken below, and the other way.
      int underflow = Math.max(0, -startIndex);
      int overflow = Math.max(0, endIndex - rowCount);
      startIndex -= overflow;
      endIndex += underflow;
    }
    // The buffer is clamped to existing rows after the shift, so either end may still be cut short
    // in a small grid.
    mRowsLoader.setBufferStartIndex(Math.max(0, startIndex));
    mRowsLoader.setBufferEndIndex(Math.min(rowCount, endIndex));
    mRowsLoader.setItemCount(rowCount);
  }

  /**
   * Pauses loading and loads the rows for the new position only after a delay, to keep up the
   * frame rate while the selection moves.
   */
  private void updateLoadedRowsDelayed() {
    // Pauses the loader without recomputing the viewport; the delayed updateLoadedRows recomputes
    // it and resumes loading.
    mRowsLoader.setPaused(true);
    mRowsLoader.updateItems();
    mDelayedRowsUpdater.requestDelayedUpdate();
  }

  private void updateLoadedRows() {
    // Viewport and buffer must be current before the loader decides which rows to load.
    updateRowsLoaderViewportAndBuffer();
    mRowsLoader.setPaused(false);
    mRowsLoader.updateItems();
  }

  private void startLoadingRow(int index) {
    final Row row = mRows.get(index);
    // Rows only exist if the folder was non-null at layout, so mMediaFolder is read only when
    // items are first created.
    if (row.mItems.isEmpty()) {
      int itemWidth = getItemWidth();
      int first = index * mColumnCount;
      // A short last row stops at the last item: 10 items, 3 columns, row 3 covers just item 9.
      int end = Math.min(first + mColumnCount, mMediaFolder.getElementCount());
      for (int i = first; i < end; i++) {
        MediaElement element = mMediaFolder.getElement(i);
        FolderItem item = createItemElement(element, new DoneListener() {
          @Override
          public void done() {
            // May run later when a slow item finishes; didLoadRowIfReady ignores rows no longer
            // loading.
            didLoadRowIfReady(row);
          }
        });
        item.update(element);
        row.mItems.add(item);
        // Each item is placed at its column's x within the row panel.
        row.mPanel.addChildLast(new OffsetElement(item.getElement(), (i - first) * itemWidth, 0));
      }
      if (index == mCurrentRow) {
        // The reticle now fits the selected item.
        updateScroll();
      }
    }
    // Rows loaded before get their existing items reactivated, and a row whose items are already
    // ready reports loaded at once.
    setRowActive(row, true);
    didLoadRowIfReady(row);
  }

  /**
   * Tells the loader a loading row is loaded once its active items are ready. A report for a row
   * no longer loading, or no longer in the grid, has no effect.
   */
  private void didLoadRowIfReady(Row row) {
    // Row has no equals of its own, so this finds the row by identity; a row dropped by a later
    // layout is not found.
    int index = mRows.indexOf(row);
    if (index < 0 || row.mState != ItemState.LOADING) {
      return;
    }
    for (FolderItem item : row.mItems) {
      // Inactive items don't hold up the row; any active item still loading does.
      if (item.isActive() && !item.isReady()) {
        return;
      }
    }
    mRowsLoader.didLoadItem(index);
  }

  /**
   * Each item of the row gets the same active flag; a row with no items is unchanged.
   */
  private static void setRowActive(Row row, boolean active) {
    for (FolderItem item : row.mItems) {
      item.setActive(active);
    }
  }
}
