package com.google.tv.raffaello.list;

import android.graphics.Rect;

import com.google.common.collect.Lists;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.ElementWithChildren;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.ResizingElement;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link VerticalListElement} implemented as a sectioned list: each item of the
 * adapter is shown as a section row. Only the sections near the visible area
 * are instantiated, and section rows that leave it are recycled.
 */
public abstract class SectionedListElement<T, H extends ListRow, R extends ListRow>
    extends VerticalListElement<T,R> implements ResizingElement.OnResizeListener {
  // Entries of the sections currently instantiated, keyed by adapter position.
  private final ConcurrentHashMap<Integer,Entry> mInstantiatedEntries = new ConcurrentHashMap<Integer,Entry>();
  /**
   * Section rows taken off screen, reused first-in first-out by new entries.
   */
  private final LinkedList<R> mRecycledSections = Lists.newLinkedList();
  /**
   * Reticle of the selected section as it was when a move began, so the new section can select at
   * the same point.
   */
  private Rect mReticleRectBeforeMovement;
  private final int mDefaultOffsetY;
  private final int mMaxBottomOffsetY;
  private final int mOffScreenPixels;
  protected final float mDefaultAlpha;
  private enum Direction {
    UP(-1),
    DOWN(1);
    private final int mIncrement;
    private Direction(int increment) {
      mIncrement = increment;
    }
    public int next(int i) {
      return i + mIncrement;
    }
  }


  /**
   * Creates a new list instance.
   *
   * @param context the leonardo context
   * @param factory the factory creating the section rows
   * @param defaultOffsetY the offset of the selected section from the top
   * @param maxBottomOffsetY the maximum gap left below the last section
   * @param offScreenPixels how far outside the list sections stay instantiated
   * @param defaultAlpha the alpha of the sections that are not selected
   */
  public SectionedListElement(LeonardoContext context, ElementFactory<T, R> factory, int defaultOffsetY,
      int maxBottomOffsetY, int offScreenPixels, float defaultAlpha) {
    super(context, factory);
    mDefaultOffsetY = defaultOffsetY;
    mMaxBottomOffsetY = maxBottomOffsetY;
    mDefaultAlpha = defaultAlpha;
    mOffScreenPixels = offScreenPixels;
  }

  @Override
  protected void onMoveDown(int previousPosition, int newPosition, int amount) {
    onMove(amount);
  }

  @Override
  protected void onMoveUp(int previousPosition, int newPosition, int amount) {
    onMove(amount);
  }

  private void onMove(int repetitions) {
    if (getSelectedPosition() == -1) {
      return;
    }

    // Only the first step of a repeated move records the reticle; later steps reuse it.
    if (repetitions == 0) {
      R oldSection = getSelectedElement();
      mReticleRectBeforeMovement = null;
      if (oldSection != null) {
        mReticleRectBeforeMovement = oldSection.getReticleRect();
      }
    }

    fillInstantiatedSections();
    setSelectedElement();

    if (mReticleRectBeforeMovement != null
        && (getSelectedElement() != null)) {
      getSelectedElement().select(mReticleRectBeforeMovement.centerX(), mReticleRectBeforeMovement.centerY());
    }
    updateReticle();
  }

  @Override
  protected void updateRowOffsets() {
    if (getSelectedPosition() == -1) {
      return;
    }

    fillInstantiatedSections();
    setSelectedElement();
    updateReticle();
  }

  @SuppressWarnings("unchecked")
  private void setSelectedElement() {
    Entry e = mInstantiatedEntries.get(getSelectedPosition());
    setSelectedElement((e != null) ? (R) e.mSection : null);
  }

  private void recycleEntryOnFinish(Entry entry) {
    entry.clearTransitions();
    entry.removeChildren(mListView);
    entry.mSection.setOnResizeListener(null);
    mRecycledSections.addLast(entry.getSection());
  }

  private R getRecycledSection() {
      return !mRecycledSections.isEmpty() ? mRecycledSections.removeFirst() : null;
  }

  // Fill the section elements down starting from the current section, then up
  // from the section above it.
  private void fillInstantiatedSections() {
    int currentSection = getSelectedPosition();
    if (currentSection == -1) {
      currentSection = 0;
    }

    // The selected section is placed at the default offset and the layout is built around it.
    int y = mDefaultOffsetY;
    y = fillInstantiatedSectionsDown(currentSection, y, true);
    // Upward filling starts from the top of the selected section as adjusted by the downward pass.
    int yUp = fillInstantiatedSectionsUp(currentSection - 1, y, true);
    // If the sections had to be moved to close a gap at the top, lay them out
    // again from the first section.
    if (yUp != y) {
      // The second downward pass starts at section 0 with adjustment off, so it cannot move the
      // layout again.
      fillInstantiatedSectionsDown(0,0,false);
    }
    Entry entry = mInstantiatedEntries.get(getSelectedPosition());

    if (entry != null) {
      entry.getSection().setSelected(isFocused());
    }

  }

  @Override
  public void onResizeElement(ResizingElement resizingElement) {
    if (getAdapter() != null) {
      fillInstantiatedSections();
    }
    updateReticle();
  }

  // Start filling up from a y offset and instantiate enough sections to cover
  // the top of the screen starting from the y given.
  // Returns the adjusted bottom offset of the given section.
  private int fillInstantiatedSectionsUp(int section, int offsetY, boolean allowAdjustment) {
    if (section < 0) {
      // Above the first section, any gap at the top is closed by moving the first section to 0.
      return allowAdjustment && offsetY > 0 ? 0 : offsetY;
    }
    // Sections more than mOffScreenPixels above the top are released, together with all sections
    // above them.
    if (offsetY < - mOffScreenPixels) {
      removeFromInstantiated(section, Direction.UP);
      return offsetY;
    }
    Entry sectionElement = instantiateOrUpdate(section, offsetY, Direction.UP);
    // The sections above are placed first, then this section is moved to sit below them.
    int newOffset = fillInstantiatedSectionsUp(section - 1, offsetY - sectionElement.getHeight(), allowAdjustment);
    sectionElement.setTop(newOffset);
    return sectionElement.getBottom();
  }

  // Start filling down from a y offset and instantiate enough sections to cover
  // the bottom of the screen starting from the y given.
  // Returns the adjusted top offset of the given section.
  private int fillInstantiatedSectionsDown(int section, int offsetY, boolean allowAdjustment) {
    if (section >= getAdapter().size()) {
      // Past the last section, the list is pulled down so that the gap below it is no larger than
      // mMaxBottomOffsetY.
      return allowAdjustment && offsetY < getHeight() - mMaxBottomOffsetY ? getHeight() - mMaxBottomOffsetY : offsetY;
    }
    // Sections more than mOffScreenPixels below the bottom are released, together with all
    // sections below them.
    if (offsetY > getHeight() + mOffScreenPixels) {
      removeFromInstantiated(section, Direction.DOWN);
      return offsetY;
    }
    // The second pass only moves the sections the first one kept: instantiating again what the
    // first had just released rebuilt those rows on every fill, and their resizing filled again.
    if (!allowAdjustment && !mInstantiatedEntries.containsKey(section)) {
      return offsetY;
    }

    Entry sectionElement = instantiateOrUpdate(section, offsetY, Direction.DOWN);
    int newOffset = fillInstantiatedSectionsDown(section + 1, offsetY + sectionElement.getHeight(), allowAdjustment);
    sectionElement.setBottom(newOffset);
    return sectionElement.getTop();
  }

  private Entry instantiateOrUpdate(int section, int offsetY, Direction fillDirection) {
    Entry sectionElement = mInstantiatedEntries.get(section);
    boolean newlyInstantiated = false;

    if (sectionElement == null) {
      // New entries take their data from the adapter and may reuse a recycled row.
      T sectionData = getAdapter().get(section);
      sectionElement = new Entry(section, sectionData);
      sectionElement.applyTransitions();
      mInstantiatedEntries.put(section, sectionElement);
      newlyInstantiated = true;
    }
    if (section != getSelectedPosition()) {
      sectionElement.getSection().setSelected(false);
    }
    if (fillDirection == Direction.DOWN) {
      sectionElement.setTop(offsetY);
    } else {
      sectionElement.setBottom(offsetY);
    }
    // The selected section is fully opaque, and its separator is hidden.
    sectionElement.getSection().setAlpha(section == getSelectedPosition() ? 1f : mDefaultAlpha);
    if (sectionElement.hasSeparator()) {
        sectionElement.getSeparator().setAlpha(section == getSelectedPosition() ? 0f : mDefaultAlpha);
    }
    if (newlyInstantiated) {
      // Rows are added to the list view once only, when the entry is first created.
      sectionElement.addChildren(mListView);
    }
    return sectionElement;
  }

  private void removeFromInstantiated(int section, Direction removeDirection) {
    Entry entry = mInstantiatedEntries.remove(section);
    if (entry == null) {
      return;
    }
    entry.removeChildren(mListView);
    recycleEntryOnFinish(entry);
    // The release continues in the same direction until it reaches a position with no entry, so
    // all contiguous off-screen entries are released.
    removeFromInstantiated(removeDirection.next(section), removeDirection);
  }

  @Override
  protected void clear() {
    super.clear();
    // The map is cleared without recycling, so those rows are not offered for reuse.
    mInstantiatedEntries.clear();
  }

  @Override
  public void updateSize(int width, int height) {
      super.updateSize(width, height);
      for (Entry sectionElement : mInstantiatedEntries.values()) {
          sectionElement.updateWidth(getUnpaddedWidth());
      }
  }

  final class Entry {
    private final int mSectionIndex;
    private final R mSection;
    private final ListRow mSeparator;

    public Entry(int index, T sectionData) {
      mSectionIndex = index;
      // A recycled row is passed to the factory, if one is available.
      mSection = mRowElementFactory.createElement(sectionData, getRecycledSection());
      mSection.updateWidth(getUnpaddedWidth());
      mSection.setReticlePositionChangedListener(SectionedListElement.this);
      mSection.setOnResizeListener(SectionedListElement.this);
      // No separator is used.
      mSeparator = null;
    }

    public R getSection() {
      return mSection;
    }

    public ListRow getSeparator() {
      return mSeparator;
    }

    public boolean hasSeparator() {
        return mSeparator != null;
    }

    public void removeChildren(ElementWithChildren<Element> list) {
      if (mSeparator != null && list.containsChild(mSeparator)) { list.removeChild(mSeparator); }
      if (list.containsChild(mSection)) { list.removeChild(mSection); }
    }

    public void addChildren(ElementWithChildren<Element> list) {
      if (mSeparator != null && !list.containsChild(mSeparator)) { list.addChildLast(mSeparator); }
      if (!list.containsChild(mSection)) { list.addChildLast(mSection); }
    }

    /**
     * @return The top of the top most element for this section, (the separator if present, otherwise the section)
     */
    public int getTop() {
      return mSeparator != null ? mSeparator.getOffsetY() : mSection.getOffsetY();
    }

    public int getBottom() {
      // The bottom is measured from the section itself, since the separator lies above it.
      return mSection.getOffsetY() + mSection.getHeight();
    }

    /**
     * Sets the top of the top most element for this section, (the separator if present, otherwise the section)
     * and places the section below the separator.
     * @param y the top offset
     */
    public void setTop(int y) {
      if (mSeparator != null) {
        mSeparator.setElementOffset(0,y);
        y += mSeparator.getHeight();
      }
      mSection.setElementOffset(0,y);
    }

    /**
     * Sets the bottom of the section and places the separator, if present, above it.
     */
    public void setBottom(int y) {
      // Bottom aligned section
      y -= mSection.getHeight();
      mSection.setElementOffset(0,y);

      // Separator above the section
      if (mSeparator != null) {
        y -= mSeparator.getHeight();
        mSeparator.setElementOffset(0,y);
      }
    }

    public int getHeight() {
      int height = mSection.getHeight();
      if (mSeparator != null) {
        height += mSeparator.getHeight();
      }
      return height;
    }

    public void updateWidth(int unpaddedWidth) {
      if (mSeparator != null) {
        mSeparator.updateWidth(unpaddedWidth);
      }
      mSection.updateWidth(unpaddedWidth);
    }

    public void clearTransitions() {
      if (mSeparator != null) {
        mSeparator.setOffsetYAnimation(null);
        mSeparator.setAlphaAnimation(null);
      }

      mSection.setOffsetYAnimation(null);
      mSection.setAlphaAnimation(null);
    }

    public void applyTransitions() {
      if (mSeparator != null) {
        mSeparator.setOffsetYAnimation(new Transition(context()));
        mSeparator.setAlphaAnimation(new Transition(context()));
      }

      mSection.setOffsetYAnimation(new Transition(context()));
      mSection.setAlphaAnimation(new Transition(context()));
    }
  }
}
