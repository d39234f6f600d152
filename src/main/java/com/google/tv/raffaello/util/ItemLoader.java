/*
 * Runs a per-item state machine for a scrolling list. Callers store the window bounds, item count
 * and pause flag through setters that do nothing by themselves, then call updateItems. The
 * subclass holds each state through itemState and setItemState, and does the work in the start,
 * pause, resume, cancel and unload callbacks. Completions come back through didLoadItem, which
 * calls updateItems again. The mUpdating and mNeedsUpdate pair turns an update requested from
 * inside a callback into an extra pass of the running loop, so the item scan never nests.
 */
package com.google.tv.raffaello.util;

/**
 * Decides which items of a list are loaded, given the items on screen (the viewport) and the items
 * to keep loaded around it (the buffer).
 *
 * <p>Items are named by index. The subclass keeps each item's {@link ItemState} and does the
 * loading; this class tells it when. {@link #updateItems()} applies the rules:
 * <ul>
 * <li>An item outside both the viewport and the buffer is cancelled if loading (or paused) and
 *     unloaded if loaded; it is then NOT_LOADED.
 * <li>While paused, loading items are paused and nothing new starts.
 * <li>Otherwise paused items resume, and NOT_LOADED items in the viewport start loading; items
 *     only in the buffer start once every viewport item is loaded.
 * </ul>
 * The subclass calls {@link #didLoadItem(int)} when an item is loaded, which may start the
 * buffer's items.
 *
 * <p>Start and end indices are inclusive and exclusive; indices at or past the item count are
 * ignored.
 */
public abstract class ItemLoader {

  /**
   * The state of one item.
   */
  public static enum ItemState {
    NOT_LOADED,
    LOADING,
    /** Started, then paused; it resumes rather than starts again. */
    LOADING_PAUSED,
    LOADED
  }

  /**
   * All four bounds are stored as given and are never checked against each other or the count. A
   * viewport outside the buffer is still wanted, because isWanted tests the viewport on its own.
   */
  private int mViewportStartIndex;
  private int mViewportEndIndex;
  private int mBufferStartIndex;
  private int mBufferEndIndex;
  private int mItemCount;
  private boolean mPaused;
  /** Set while updateItems runs, so a load reported from a start callback updates again after. */
  private boolean mUpdating;
  /**
   * Set by a nested updateItems call. While it is true, the outer call's do-while runs another
   * full pass.
   */
  private boolean mNeedsUpdate;

  /**
   * The loader keeps no states of its own; every decision reads them back here. The subclass must
   * therefore return exactly what setItemState last stored for that index.
   */
  protected abstract ItemState itemState(int index);

  protected abstract void setItemState(int index, ItemState itemState);

  /**
   * Called only after the state is already LOADING. The subclass may call didLoadItem from inside
   * it.
   */
  protected abstract void startLoadingItem(int index);

  protected abstract void pauseLoadingItem(int index);

  protected abstract void resumeLoadingItem(int index);

  protected abstract void cancelLoadingItem(int index);

  protected abstract void unloadItem(int index);

  public void setViewportStartIndex(int index) {
    mViewportStartIndex = index;
  }

  public void setViewportEndIndex(int index) {
    mViewportEndIndex = index;
  }

  public void setBufferStartIndex(int index) {
    mBufferStartIndex = index;
  }

  public void setBufferEndIndex(int index) {
    mBufferEndIndex = index;
  }

  public void setItemCount(int itemCount) {
    mItemCount = itemCount;
  }

  /**
   * Pausing takes effect at the next {@link #updateItems()}.
   */
  public void setPaused(boolean paused) {
    mPaused = paused;
  }

  private boolean isInViewport(int index) {
    return index >= mViewportStartIndex && index < mViewportEndIndex;
  }

  private boolean isWanted(int index) {
    return isInViewport(index) || (index >= mBufferStartIndex && index < mBufferEndIndex);
  }

  /**
   * Starts, pauses, resumes, cancels and unloads items as the rules above say.
   */
  public void updateItems() {
    // Re-entry happens when a subclass callback calls didLoadItem or updateItems synchronously.
    // The nested call only records the request, so the running scan is never interleaved with a
    // second one.
    if (mUpdating) {
      mNeedsUpdate = true;
      return;
    }
    mUpdating = true;
    try {
      do {
        // Cleared at the top of each pass, so only requests made during this pass cause another
        // one.
        mNeedsUpdate = false;
        // Indices at or past mItemCount are never visited, so the viewport and buffer may reach
        // past the end of the list.
        for (int i = 0; i < mItemCount; i++) {
          ItemState state = itemState(i);
          // The wanted test comes before the pause test, so items that leave the window are
          // cancelled or unloaded even while paused.
          if (!isWanted(i)) {
            if (state == ItemState.LOADING || state == ItemState.LOADING_PAUSED) {
              // The state is set before the callback so that a load reported from inside
              // cancelLoadingItem finds NOT_LOADED, and didLoadItem ignores it.
              setItemState(i, ItemState.NOT_LOADED);
              cancelLoadingItem(i);
            } else if (state == ItemState.LOADED) {
              setItemState(i, ItemState.NOT_LOADED);
              unloadItem(i);
            }
          } else if (mPaused) {
            if (state == ItemState.LOADING) {
              setItemState(i, ItemState.LOADING_PAUSED);
              pauseLoadingItem(i);
            }
          } else if (state == ItemState.LOADING_PAUSED) {
            setItemState(i, ItemState.LOADING);
            resumeLoadingItem(i);
          }
        }
        if (!mPaused) {
          // The viewport starts first. Example: viewport [2, 4), buffer [0, 6) and 10 items start
          // items 2 and 3 here. Items 0, 1, 4 and 5 start only in a later pass, after didLoadItem
          // has marked both 2 and 3 LOADED. Items 6 to 9 never start.
          startItems(true);
          // Checked right after the viewport starts. If startLoadingItem reported every viewport
          // item loaded synchronously, the buffer starts in this same pass.
          if (allViewportItemsLoaded()) {
            startItems(false);
          }
        }
      } while (mNeedsUpdate);
    } finally {
      // Reset in finally, so an exception from a subclass callback does not leave every later
      // updateItems call only setting mNeedsUpdate.
      mUpdating = false;
    }
  }

  /** Starts the NOT_LOADED wanted items in the viewport, or those outside it. */
  private void startItems(boolean inViewport) {
    for (int i = 0; i < mItemCount; i++) {
      if (isWanted(i) && isInViewport(i) == inViewport
          && itemState(i) == ItemState.NOT_LOADED) {
        // The state is set first, as the subclass may report the item loaded while starting it.
        setItemState(i, ItemState.LOADING);
        startLoadingItem(i);
      }
    }
  }

  /**
   * Marks a loading (or paused) item loaded, then updates the items, which starts the buffer once
   * the viewport is loaded. A report for an item that is no longer loading is ignored.
   */
  public void didLoadItem(int index) {
    ItemState state = itemState(index);
    // A late report for a cancelled item (now NOT_LOADED) or a repeated report (already LOADED)
    // falls through and changes nothing.
    if (state == ItemState.LOADING || state == ItemState.LOADING_PAUSED) {
      setItemState(index, ItemState.LOADED);
      updateItems();
    }
  }

  /**
   * Returns true if every item of the viewport is loaded.
   */
  public boolean allViewportItemsLoaded() {
    // The loop is clamped to [0, mItemCount). With viewport [-2, 3) and 2 items, only indices 0
    // and 1 are checked. An empty viewport returns true, which lets the buffer start at once.
    int end = Math.min(mViewportEndIndex, mItemCount);
    for (int i = Math.max(0, mViewportStartIndex); i < end; i++) {
      if (itemState(i) != ItemState.LOADED) {
        return false;
      }
    }
    return true;
  }
}
