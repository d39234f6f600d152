package com.google.tv.raffaello.shelf;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.EventRespondingElement;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.basics.SelectableElement;
import com.google.tv.raffaello.list.AbstractList;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.LoadingListAdapter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A horizontally scrolling row that keeps only enough item elements to cover its width plus a
 * small buffer on the left. Adapter positions map to items as mLowerBound for the first of
 * mPrevious, then mPrevious, then mItems, so mSelectedPosition minus mLowerBound minus
 * mPrevious.size() is the index into mItems.
 */
public class ListAdapterShelfElement<T, S extends ShelfItem>
    extends AbstractList<T, ListAdapter<T>>
    implements SelectableElement.ReticlePositionChangedListener {

  // Factory used to create the shelf items.
  private final ElementFactory<T, S> mShelfItemFactory;

  // Queue of displayed item elements
  private final LinkedList<S> mItems;
  // Buffered items to the left of the viewport.
  private final LinkedList<S> mPrevious;

  /**
   * Holds every item element and the empty element; items in mPrevious get negative x offsets so
   * they sit left of the viewport.
   */
  private final OffsetElement mListView;

  /**
   * Adapter position of the selection, or -1 when nothing is selected.
   */
  private int mSelectedPosition;
  /**
   * Adapter position of the first element in mPrevious; it changes only when an item is recycled
   * from or added to the left buffer.
   */
  private int mLowerBound; // index to the first buffered item.
  /**
   * Sum of widths of mItems only; mPrevious is not counted, so this is compared against getWidth()
   * to decide whether the viewport is full.
   */
  private int mListWidth; // total width of displayed items
  private Element mEmptyElement;

  // The threshold for moving buffered items to the left.
  private final int mScrollTrap;

  @Override
  protected void updateData() {
    fillRemainingWidth();
    // Selects the first item only once, the first time data arrives; a later update keeps the
    // existing selection.
    if (!mItems.isEmpty() && mSelectedPosition == -1) {
      setSelectedPosition(0);
    }
    updateEmptyElement();
  }

  /**
   * @param context The LeonardoContext for this element.
   * @param shelfItemFactory The factory to use to create shelf items
   */
  public ListAdapterShelfElement(LeonardoContext context,
      ElementFactory<T, S> shelfItemFactory) {
    super(context);
    mShelfItemFactory = shelfItemFactory;
    mItems = Lists.newLinkedList();
    mPrevious = Lists.newLinkedList();
    mListView = new OffsetElement(context);
    addChildLast(mListView);

    mSelectedPosition = -1;
    mLowerBound = 0;
    mListWidth = 0;

    // The selection must reach position 2 before a right press scrolls, so the first two items are
    // selected without shifting the row.
    mScrollTrap = 2;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean result = false;
    if (super.onKey(v, keyCode, event)) {
      return true;
    }
    /*
     * Special cases to handle the shelf scrolling are nested below.
     * If the key moves the selection left or right, 'return true'.
     * Otherwise, return false.
     */
    if (event.getAction() == KeyEvent.ACTION_DOWN
        && mSelectedPosition != -1) {
      // Position of the last adapter entry, or -1 when the adapter is empty.
      int lastPosition = getAdapter().size() - 1;
      // KEYCODE_DPAD_RIGHT
      if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        if (mSelectedPosition < lastPosition) {
          // Shift the left-most GridEntity to the right-most, if possible.
          if (mSelectedPosition >= mScrollTrap && mListWidth >= getWidth()) {
            moveToRight();
          }
          setSelectedPosition(mSelectedPosition + 1);
          result = true;
        } else if (event.getRepeatCount() > 0) {
          result = true;
        }
      // KEYCODE_DPAD_LEFT.
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        if (mSelectedPosition > 0) {
          // Near the right end, a left press moves the selection without scrolling, so the view
          // stays put until the selection is mScrollTrap items from the end.
          int trap = getAdapter().size() - mScrollTrap;
          if (!mPrevious.isEmpty() && mSelectedPosition < trap) {
            moveToLeft();
          }
          setSelectedPosition(mSelectedPosition - 1);
          result = true;
        } else if (event.getRepeatCount() > 0) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Shift one prefetched item to the left end of shelf. View is stationary.
   * Prerequisite: 1.) there is one prefetched item, 2.) scrollTrap was reached
   */
  private void moveToLeft() {
    // Needs at least one buffered item; onKey calls this only when mPrevious is not empty.
    S transferItem = mPrevious.removeLast();
    mItems.addFirst(transferItem);
    mListWidth += transferItem.getWidth();

    // Reclaim an item from the right end of the shelf.
    S recycledItem = null;
    // Drops the rightmost item once it lies fully beyond the viewport, and passes it to the
    // factory for reuse.
    if (mItems.getLast().getOffsetX() >= getWidth()) {
      recycledItem = mItems.removeLast();
      recycledItem.setOffsetXAnimation(null);
      mListView.removeChild(recycledItem);
      mListWidth -= recycledItem.getWidth();
    }

    // Create a new element to fill the incoming prefetched entities.
    T data = getAdapter().get(mLowerBound - 1);
    // A null at mLowerBound - 1 means the start of the adapter, including mLowerBound 0, so the
    // left buffer just shrinks by one.
    if (data != null) {
      S item = mShelfItemFactory.createElement(data, recycledItem);
      S firstItem = mPrevious.getFirst();

      updateHeight(Math.max(getHeight(), item.getHeight()));
      // Places the new item directly left of the current leftmost buffered item; updateOffsets
      // then recomputes every position anyway.
      item.setElementOffset(firstItem.getOffsetX() - firstItem.getWidth(), 0);

      // Add new items to the ground truth queues.
      mListView.addChildLast(item);
      mPrevious.addFirst(item);
      mLowerBound--;
    }
    updateOffsets();
  }

  private void moveToRight() {
    S transferItem = mItems.removeFirst();
    mPrevious.addLast(transferItem);
    mListWidth -= transferItem.getWidth();

    // Reclaim an item from the left end of the shelf.
    S recycledItem = null;
    // Keeps at most two items in the left buffer; the oldest is recycled and mLowerBound advances
    // past it.
    if (mPrevious.size() > 2) {
      recycledItem = mPrevious.removeFirst();
      recycledItem.setOffsetXAnimation(null);
      mListView.removeChild(recycledItem);
      mLowerBound++;
    }

    // Create a new element to fill the incoming prefetched entities.
    T data = getAdapter().get(mLowerBound + mPrevious.size() + mItems.size());
    // A null means the end of the adapter, so no item is appended and the row keeps fewer items.
    if (data != null) {
      S item = mShelfItemFactory.createElement(data, recycledItem);
      S lastItem = mItems.getLast();
      updateHeight(Math.max(getHeight(), item.getHeight()));
      item.setElementOffset(lastItem.getOffsetX() + lastItem.getWidth(), 0);

      // Add new items to the ground truth queues.
      mListView.addChildLast(item);
      mItems.addLast(item);
      mListWidth += item.getWidth();
    }
    updateOffsets();
  }

  /**
   * Update the positioning of the buffered items in mPrevious. This does not
   * place the items in mPrevious until the x-offset is negative, i.e. they
   * become hidden when they are outside the viewport.
   */
  private void updateOffsets() {
    // Update the offsets for buffered entities that don't fit in the viewport.
    int previousOffsetX = 0;
    // Walks the buffer from nearest to farthest so each item is placed just left of the one before
    // it; widths 100 and 80 give offsets -80 and -180 for the last and first items.
    Iterator<S> iter = mPrevious.descendingIterator();
    while (iter.hasNext()) {
      S item = iter.next();
      // Animate the element to its new offset.
      item.setOffsetXAnimation(new Transition(context()));
      item.setElementOffset(previousOffsetX - item.getWidth(), 0);
      previousOffsetX -= item.getWidth();
    }
    // Update the offsets for entities in the main body.
    int offsetX = 0;
    for (S item : mItems) {
      // Animate the element to its new offset.
      item.setOffsetXAnimation(new Transition(context()));
      item.setElementOffset(offsetX, 0);
      offsetX += item.getWidth();
    }
  }

  /**
   * Return the selected object.
   */
  @Override
  public T getSelectedItem() {
    return getAdapter() != null
        ? getAdapter().get(mSelectedPosition)
        : null;
  }

  /*
   * Returns the index of the selected entity within the displayed items,
   * or -1 if no items are displayed.
   */
  protected int getSelectedIndex() {
    // Uses the mapping given on the class; it can fall outside mItems when the selection is stale.
    return !mItems.isEmpty()
        ? mSelectedPosition - mLowerBound - mPrevious.size()
        : -1;
  }

  /**
   * @param selectedIndex The selectedIndex to set.
   */
  protected void setSelectedIndex(int selectedIndex) {
    setSelectedPosition(mLowerBound + mPrevious.size() + selectedIndex);
  }

  @Override
  protected List<EventRespondingElement> getEventRespondingChildren() {
    return new LinkedList<EventRespondingElement>(mItems);
  }

  @Override
  protected EventRespondingElement getSelectedChild() {
    // Assumes the selected position is among the displayed items; a position outside mItems makes
    // get throw.
    return mSelectedPosition != -1 ? mItems.get(getSelectedIndex()) : null;
  }

  /**
   * @param selectedPosition the selected position in the adapter.
   */
  private void setSelectedPosition(int selectedPosition) {
    mSelectedPosition = selectedPosition;
    notifyReticlePositionChanged();
  }

  /**
   * Clear elements from the shelf.
   */
  @Override
  public void clear() {
    for (S item : mItems) {
      item.onCancel();
    }
    mItems.clear();
    for (S item : mPrevious) {
      item.onCancel();
    }
    mPrevious.clear();
    mListView.removeAllChildren();

    mSelectedPosition = -1;
    mLowerBound = 0;
    mListWidth = 0;
  }

  @Override
  public void updateSize(int width, int height) {
    int previousWidth = getWidth();
    super.updateSize(width, height);

    // Only a width change rebuilds the row; a height-only change keeps all items.
    if (width != previousWidth && getAdapter() != null) {
      // Handles resizing of width
      trimWidth();
      fillRemainingWidth();
      // No items are displayed.
      if (mItems.isEmpty()) {
        // With no displayed items the selection is cleared; while a loading adapter is still
        // loading, a placeholder item created from null data sets the row height.
        setSelectedPosition(-1);
        if (getAdapter() instanceof LoadingListAdapter
            && !((LoadingListAdapter) getAdapter()).isLoaded()) {
          S item = mShelfItemFactory.createElement(null, null);
          updateHeight(item.getHeight());
        }
      } else if (getSelectedIndex() >= mItems.size() || getSelectedIndex() == -1) {
        setSelectedIndex(0);
      }
    }
  }

  private void trimWidth() {

    Iterator<S> iter = mItems.descendingIterator();
    while (iter.hasNext()) {
      S item = iter.next();
      // Removes only items that start beyond the right edge, walking from the right until the
      // first item still within the viewport.
      if (item.getOffsetX() <= getWidth()) {
        break;
      }
      mListWidth -= item.getWidth();
      mListView.removeChild(item);
      iter.remove();
    }
  }

  /**
   * Add items until the shelf is filled with items. If necessary,
   * fetch more items to fill up shelf.
   */
  private void fillRemainingWidth() {
    // Fetch missing entries from the cache
    int index = mLowerBound + mPrevious.size() + mItems.size();
    // Stops when the row covers the width or the adapter returns null for the next position.
    while (mListWidth < getWidth()) {
      T data = getAdapter().get(index);
      if (data == null) {
        break; // end of adapter
      }
      // Append mItems to 'items' until the view is filled.
      S item = mShelfItemFactory.createElement(data, null);
      item.setElementOffset(mListWidth, 0);
      int itemHeight = item.getHeight();
      int rowHeight = getHeight();
      updateHeight(Math.max(itemHeight, rowHeight));
      mItems.addLast(item);
      mListView.addChildLast(item);
      mListWidth += item.getWidth();
      index++;
    }
  }

  @Override
  public Rect getReticleRect() {
    Rect reticleRect = null;
    if (mSelectedPosition != -1) {
      S selectedItem = mItems.get(getSelectedIndex());
      reticleRect = selectedItem.getReticleRect();
      if (reticleRect != null) {
        int offsetX = selectedItem.getOffsetX();
        // The item's reticle is in its own coordinates; shifting by the item's x offset puts it in
        // shelf coordinates.
        reticleRect.offset(offsetX, 0);
      }
    }
    return reticleRect;
  }

  @Override
  public void select(int xOffset, int yOffset) {
    // Move the selection to any child that gets a pointer event.
    List<EventRespondingElement> children = getEventRespondingChildren();
    EventRespondingElement foundChild = null;
    if (children != null) {
      // A child under the pointer wins at once; otherwise the child whose centre is nearest the
      // point is chosen.
      int distance = Integer.MAX_VALUE;
      for (EventRespondingElement child : children) {
        if (child.isAtPoint(xOffset, yOffset)) {
          foundChild = child;
          break;
        }
        int childX = child.getOffsetX() + child.getWidth() / 2;
        int childY = child.getOffsetY() + child.getHeight() / 2;
        int newDistance = distance(xOffset, yOffset, childX, childY);
        if (newDistance < distance) {
          foundChild = child;
          distance = newDistance;
        }
      }
      if (foundChild != null) {
        for (int i = 0; i < mItems.size(); i++) {
          if (mItems.get(i) == foundChild) {
            setSelectedIndex(i);
            break;
          }
        }
      }
    }
  }

  private int distance(int x1, int y1, int x2, int y2) {
    int dist = 0;
    // Axis-aligned cases skip the square root; the general case truncates, so a 3,4 offset gives
    // 5.
    if (x1 == x2) {
      dist = Math.abs(y2 - y1);
    } else if (y1 == y2) {
      dist = Math.abs(x2 - x1);
    } else {
      dist = (int) Math.sqrt((x2 - x1) * (x2 - x1)  + (y2 - y1) * (y2 - y1));
    }
    return dist;
  }

  @Override
  public void onReticlePositionChanged(SelectableElement elementContainer) {

    // Forwards reticle moves only from the selected child, so unselected items do not move the
    // reticle.
    if (elementContainer == getSelectedChild()) {
      notifyReticlePositionChanged();
    }
  }

  /** Set an element to be displayed in the shelf, that does not represent an item */
  public void setEmptyElement(Element emptyElement) {
    // Detaches any previous empty element first, so at most one is ever a child.
    removeEmptyElement();
    mEmptyElement = emptyElement;
    updateEmptyElement();
  }

  public Element getEmptyElement() {
    return mEmptyElement;
  }

  private void updateEmptyElement() {
    // Shows the empty element when the list is empty; a ResizingElement gives the shelf its size,
    // and a missing one collapses the height to 0.
    if (isEmpty()) {
      addEmptyElement();
      if (mEmptyElement == null) {
        updateHeight(0);
      } else if (mEmptyElement instanceof ResizingElement) {
        updateSize(((ResizingElement) mEmptyElement).getWidth(),
            ((ResizingElement) mEmptyElement).getHeight());
      }
    } else {
      removeEmptyElement();
    }
  }

  private void addEmptyElement() {
    if ((mEmptyElement != null) && !mListView.containsChild(mEmptyElement)) {
      mListView.addChildLast(mEmptyElement);
    }
  }

  private void removeEmptyElement() {
    if ((mEmptyElement != null) && mListView.containsChild(mEmptyElement)) {
      mListView.removeChild(mEmptyElement);
    }
  }
}
