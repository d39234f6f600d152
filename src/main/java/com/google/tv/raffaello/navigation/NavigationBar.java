/*
 * Lays out a vertical drawer of navigation buttons inside a clipping window whose right edge moves
 * between a collapsed width, an expanded width and zero. A header sits at the top. Adapter "top"
 * items stack downward below it, and "bottom" items stack upward from the bottom edge; the inner
 * Entry class pairs each one with a separator. A single index, mIndex, runs through the top items
 * and then the bottom items, and D-pad keys move it. mTabIndex remembers the last selected tab, so
 * focus returning to the bar restores that tab. Focus and the hidden flag together decide the clip
 * width through updateRightEdge.
 */
package com.google.tv.raffaello.navigation;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.ScissorElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.EventRespondingElement;
import com.google.tv.raffaello.basics.FramedColorElement;
import com.google.tv.raffaello.list.AbstractList;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.Separator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements a navigation drawer.
 *
 * @param <T> Item type.
 */
public class NavigationBar<T extends NavigationItem>
    extends AbstractList<T, NavigationAdapter<T>> {
  private static final String TAG = NavigationBar.class.getSimpleName();
  private final ElementFactory<T, NavigationButton> mFactory;
  private final FramedColorElement mBackgroundElement;
  private final OffsetElement mListElement;
  private final ScissorElement mScissorElement;
  /**
   * Header entry, kept as the first children of mListElement; clear() re-adds it after removing
   * everything else.
   */
  private final Entry<NavigationHeader> mHeader;
  private final LinkedList<Entry<NavigationButton>> mTopEntries;
  private final LinkedList<Entry<NavigationButton>> mBottomEntries;
  private final int mCollapsedWidth;
  private final int mExpandedWidth;
  /**
   * Y position of the top of the bottom stack, recomputed by updateBottomOffsets.
   */
  private int mBottomListOffset;
  /**
   * Combined selection index: top entries take 0..n-1 and bottom entries follow from n; -1 means
   * nothing is selected.
   */
  private int mIndex;
  /**
   * Index of the last selected tab item, or -1; onFocusChange restores it as mIndex when the bar
   * regains focus.
   */
  private int mTabIndex;
  private boolean mFocused;
  private boolean mExpanded;
  private boolean mHidden;
  /**
   * Y position just below the last top entry, recomputed by updateTopOffsets.
   */
  private int mTopListOffset;

  /**
   * Constructor.
   *
   * @param context Leonardo context.
   * @param header Header element.
   * @param factory factory to generate NavigationElements for items
   * @param collapsedWidth Width when not expanded.
   * @param expandedWidth Width when expanded.
   * @param height Height.
   */
  public NavigationBar(LeonardoContext context, NavigationHeader header,
                       ElementFactory<T, NavigationButton> factory, int collapsedWidth, int expandedWidth,
                       int height) {
    super(context);
    mCollapsedWidth = collapsedWidth;
    mExpandedWidth = expandedWidth;
    mFactory = factory;

    // Background and scissor windows together form a window of mCollapsedWidth that
    // can be toggled to expand to mExpandedWidth.
    mBackgroundElement = new FramedColorElement(context,
        Color.BLACK, 0.95f, expandedWidth, height);
    mListElement = new OffsetElement(context);

    StackElement stack = new StackElement(context);
    stack.addChildLast(mBackgroundElement);
    stack.addChildLast(mListElement);

    // The scissor clips the background and the list to a window that starts at the collapsed
    // width. Animating its right edge lets expanding, collapsing and hiding slide instead of jump.
    mScissorElement = new ScissorElement(stack, 0, 0, collapsedWidth, height);
    mScissorElement.setRightAnimation(
        new Transition(context, Transition.Timing.CUBIC_EASE_IN_OUT, 0.1f));

    addChildLast(mScissorElement);
    mHeader = new Entry<NavigationHeader>(header);
    // The header is added before any buttons, so its item and separator come first in the list
    // element.
    addEntry(mHeader);
    mTopEntries = Lists.newLinkedList();
    mBottomEntries = Lists.newLinkedList();
    mIndex = -1;
    mTabIndex = -1;
    // The width argument is 0; getWidth is overridden to report the scissor's right edge instead.
    updateSize(0, height);
  }

  @Override
  public Rect getReticleRect() {
    // A reticle is reported only while the bar has focus, around the button at mIndex.
    if (mFocused) {
      NavigationButton child = getChild(mIndex);
      if (child != null) {
        Rect rect = child.getReticleRect();
        if (rect != null) {
          // Need to offset the rect by the selected button's position
          rect.offset(child.getOffsetX(), child.getOffsetY());
          return rect;
        }
      }
    }
    return null;
  }

  @Override
  public int getWidth() {
    // The reported width follows the clip: collapsed width, expanded width, or 0 while hidden.
    return mScissorElement.right();
  }

  /**
   * Returns the width when the bar is not expanded.
   *
   * @return collapsed width
   */
  public int getCollapsedWidth() {
    return mCollapsedWidth;
  }

  @Override
  protected void elementResized() {
    // The bottom stack is anchored to the bar's height, so a resize must re-place both stacks and
    // stretch the background and the clip.
    super.elementResized();
    updateTopOffsets();
    updateBottomOffsets();
    mBackgroundElement.updateHeight(getHeight());
    mScissorElement.setBottom(getHeight());
  }

  /**
   * Places the top entries downward, starting just below the header, with each separator directly
   * under its item. Example: with a header of 100 and entries whose item is 60 and separator is 2,
   * the first item goes at 100, its separator at 160, and the next item at 162.
   */
  protected void updateTopOffsets() {
    mTopListOffset = mHeader.getHeight();
    for (Entry<NavigationButton> entry : mTopEntries) {
      entry.setItemOffset(0, mTopListOffset);
      entry.setSeparatorOffset(0, mTopListOffset + entry.getItemHeight());
      mTopListOffset += entry.getHeight();
    }
  }

  /**
   * Walks the bottom entries from last to first, subtracting each entry's height from the bar
   * height so the last entry ends at the bottom edge. Here the separator sits above the item.
   * Example: with height 720 and a last entry of item 60 and separator 2, the separator goes at
   * 658 and the item at 660.
   */
  protected void updateBottomOffsets() {
    mBottomListOffset = getHeight();
    Iterator<Entry<NavigationButton>> iter = mBottomEntries.descendingIterator();
    while (iter.hasNext()) {
      Entry<NavigationButton> entry = iter.next();
      mBottomListOffset -= entry.getHeight();
      entry.setSeparatorOffset(0, mBottomListOffset);
      // Item is placed at a positive offset to its separator
      entry.setItemOffset(0, mBottomListOffset + entry.getSeparatorHeight());
    }
  }

  /**
   * Builds entries only for adapter positions beyond those already built. Existing entries are
   * left as they are, and entries beyond the adapter's current sizes are not removed.
   */
  @Override
  protected void updateData() {
    NavigationAdapter<T> adapter = getAdapter();

    // Store all Entries so that they can be added later, in correct order.
    List<Entry<NavigationButton>> pending = Lists.newLinkedList();

    // Add entries for adapter items not yet in the top or bottom entry lists.
    for (int i = mTopEntries.size(); i < adapter.sizeTop(); i++) {
      Entry<NavigationButton> entry = new Entry<NavigationButton>(
          mFactory.createElement(adapter.getTop(i), null));
      mTopEntries.add(entry);
      pending.add(entry);
    }

    for (int i = mBottomEntries.size(); i < adapter.sizeBottom(); i++) {
      Entry<NavigationButton> entry = new Entry<NavigationButton>(
          mFactory.createElement(adapter.getBottom(i), null));
      mBottomEntries.add(entry);
      pending.add(entry);
    }

    // Position top and bottom entries.
    updateTopOffsets();
    updateBottomOffsets();

    // Add new entries.
    for (Entry<NavigationButton> entry : pending) {
      // New top entries are added before new bottom entries, and both follow any children already
      // in the list.
      addEntry(entry);
    }

    // Change selection from none to the first item.
    if (mIndex == -1 && !adapter.isEmpty()) {
      // Selection starts at the first item the first time the adapter has data; an existing
      // selection is kept.
      mIndex = 0;
    }
  }

  @Override
  protected void clear() {
    // Resets both indices and removes every list child, including the header, then re-adds the
    // header so it stays first.
    mIndex = -1;
    mTabIndex = -1;
    mTopEntries.clear();
    mBottomEntries.clear();
    mListElement.removeAllChildren();
    addEntry(mHeader);
  }

  @Override
  protected List<EventRespondingElement> getEventRespondingChildren() {
    // The children come in the same order as the combined index: top entries, then bottom entries.
    List<EventRespondingElement> children = new LinkedList<EventRespondingElement>();
    for (Entry<NavigationButton> entry : mTopEntries) {
      children.add(entry.getItem());
    }
    for (Entry<NavigationButton> entry : mBottomEntries) {
      children.add(entry.getItem());
    }
    return children;
  }

  @Override
  protected EventRespondingElement getSelectedChild() {
    return getChild(mIndex);
  }

  @Override
  protected T getSelectedItem() {
    return getAdapter() != null ? getAdapter().get(mIndex) : null;
  }

  /**
   * Maps the combined index onto the two lists. Example: with 3 top and 2 bottom entries, index 4
   * becomes 4-3=1, the second bottom entry. Index -1 or 5 returns null.
   */
  protected NavigationButton getChild(int index) {
    NavigationButton item = null;
    if (index >= 0 && index < mTopEntries.size()) {
      item = mTopEntries.get(index).getItem();
    } else {
      index -= mTopEntries.size();
      if (index >= 0 && index < mBottomEntries.size()) {
        item = mBottomEntries.get(index).getItem();
      }
    }
    return item;
  }

  public boolean isExpanded() {
    // Focus alone is enough to expand the bar.
    return mExpanded || mFocused;
  }

  public boolean isShowing() {
    return !mHidden;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // While hidden, focus changes are ignored and mFocused keeps its previous value.
    if (!mHidden) {
      mFocused = hasFocus;
      if (hasFocus && mTabIndex != -1) {
        // Whenever the drawer gets focus, return selected from the tab item.
        mIndex = mTabIndex;
      }
      // Forwards the focus change to the current button so its icon and label show it.
      NavigationButton child = getChild(mIndex);
      if (child != null) {
        child.onFocusChange(v, hasFocus);
      }
      // Runs after mFocused is updated, so the bar widens while focused and narrows when focus
      // leaves.
      updateRightEdge();
    }
  }

  public void hide() {
    mHidden = true;
    updateRightEdge();
  }

  public void show() {
    mHidden = false;
    updateRightEdge();
  }

  protected void updateRightEdge() {
    // Hidden takes precedence over expanded and clips the bar to zero width.
    if (mHidden) {
      mScissorElement.setRight(0);
    } else {
      if (isExpanded()) {
        mScissorElement.setRight(mExpandedWidth);
      } else {
        mScissorElement.setRight(mCollapsedWidth);
      }
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (mHidden) {
      // Ignore keys while hidden.
      return false;
    }
    // Only key-down is handled here; other actions go to the superclass.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      boolean consumed = false;
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
          // Repeats are consumed even at the ends of the list. Only a first press that cannot move
          // returns false.
          consumed = moveUp(event.getRepeatCount()) || event.getRepeatCount() > 0;
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          consumed = moveDown(event.getRepeatCount()) || event.getRepeatCount() > 0;
          break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
          // Forward the key to the selected child and select it.
          EventRespondingElement child = getSelectedChild();
          if (child != null) {
            child.onKey(v, keyCode, event);
            // Runs after the child has seen the key, so a tab item becomes the selected tab and
            // its onSelect runs.
            setSelected(mIndex);
          }
          // Enter and center are consumed even when no child is selected.
          consumed = true;
          break;
      }
      return consumed;
    }
    return super.onKey(v, keyCode, event);
  }

  @Override
  public void onClick(View v) {
    if (!mHidden) {
      EventRespondingElement child = getLastTouchedChild();
      if (child != null) {
        // The index is set from the touched child before the click so setSelected acts on it; a
        // child not found in the entries yields -1.
        mIndex = getIndexOf(child);
        child.onClick(v);
        setSelected(mIndex);
      }
    }
  }

  /**
   * Returns the index of an element in the drawer. Returns -1 if element not found.
   *
   * @param child Navigation bar child element.
   * @return Index of child element, or -1 if not found.
   */
  protected int getIndexOf(EventRespondingElement child) {
    for (int i = 0; i < mTopEntries.size(); i++) {
      // Matches by identity, not equality.
      if (mTopEntries.get(i).mItem == child) {
        return i;
      }
    }

    for (int i = 0; i < mBottomEntries.size(); i++) {
      if (mBottomEntries.get(i).mItem == child) {
        return mTopEntries.size() + i;
      }
    }
    return -1;
  }

  public void setSelected(int index) {
    // The guard checks mIndex, not the argument. While nothing is selected, only the reticle
    // notification runs. A tab item records mTabIndex and becomes the only button marked selected.
    // A non-tab item runs onSelect but leaves the previous tab's mark in place.
    if (mIndex != -1) {
      T item = getAdapter().get(index);
      if (item != null) {
        if (item.isTab()) {
          mTabIndex = index;
          setSelected(getChild(index));
        }
        item.onSelect();
      }
    }
    notifyReticlePositionChanged();
  }

  protected void setSelected(EventRespondingElement selectedItem) {
    // Select the given item and unselect the others.
    for (Entry<NavigationButton> entry : mTopEntries) {
      entry.getItem().setSelected(entry.getItem() == selectedItem);
    }
    for (Entry<NavigationButton> entry : mBottomEntries) {
      entry.getItem().setSelected(entry.getItem() == selectedItem);
    }
  }

  protected boolean moveDown(int repeatCount) {
    boolean moved = false;
    // Moves focus from the current button to the next one, up to the last adapter position.
    if (getAdapter() != null && mIndex < getAdapter().size() - 1) {
      getChild(mIndex).onFocusChange(null, false);
      mIndex++;
      getChild(mIndex).onFocusChange(null, true);
      notifyReticlePositionChanged();
      moved = true;
    }
    return moved;
  }

  protected boolean moveUp(int repeatCount) {
    boolean moved = false;
    // Stops at index 0; moving up needs no adapter bound.
    if (mIndex > 0) {
      getChild(mIndex).onFocusChange(null, false);
      mIndex--;
      getChild(mIndex).onFocusChange(null, true);
      notifyReticlePositionChanged();
      moved = true;
    }
    return moved;
  }

  protected void addEntry(Entry<? extends Element> entry) {
    // Each entry takes two consecutive children, the item followed by its separator.
    mListElement.addChildLast(entry.getItem());
    mListElement.addChildLast(entry.getSeparator());
  }

  // Pairs a navigation element with the separator below it.
  final class Entry<I extends NavigationElement> {
    private final I mItem;
    private final Separator mSeparator;

    public Entry(I item) {
      // The default separator spans the expanded width, so it fills the open bar and is clipped
      // when the bar is collapsed.
      this(item, createSeparator(mExpandedWidth));
    }

    public Entry(I item, Separator separator) {
      mItem = item;
      mSeparator = separator;
      // Starts the separator directly under the item; updateTopOffsets and updateBottomOffsets
      // later replace this.
      setSeparatorOffset(0, mItem.getHeight());
    }

    public I getItem() {
      return mItem;
    }

    public Separator getSeparator() {
      return mSeparator;
    }

    public int getItemHeight() {
      return mItem.getHeight();
    }

    public int getSeparatorHeight() {
      return mSeparator.getHeight();
    }

    public void setItemOffset(int x, int y) {
      mItem.setElementOffset(x, y);
    }

    protected void setSeparatorOffset(int x, int y) {
      mSeparator.setElementOffset(x, y);
    }

    public int getHeight() {
      // Total vertical space an entry takes in either stack.
      return mSeparator.getHeight() + mItem.getHeight();
    }
  }

  protected Separator createSeparator(int width) {
    return new Separator(context(), Color.DKGRAY, width);
  }
}
