/*
 * Lays out a vertical list around one expanded row of type R held at mFixedExpandedOffsetY, with
 * header rows of type H stacked above and below it. Each header lives in an Entry (row plus
 * optional separator) kept in mEntriesAbove or mEntriesBelow, both ordered from nearest to
 * farthest from the expanded row. updateRowOffsets drives layout: fillTopRows works upward from
 * the fixed offset, the expanded row is placed, and fillBottomRows works downward from its bottom,
 * fading entries in and out at the view edges. One-step moves cross-fade the expanded row and
 * shift one entry between the lists; faded-out headers go to recycle pools.
 */
package com.google.tv.raffaello.list;

import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.ElementWithChildren;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.EventRespondingElement;
import com.google.tv.raffaello.basics.ResizingElement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Accordion list element, which presents elements that may be individually and interactively
 * selected. Similar to a vertically oriented list, but allows an element to separately
 * be expanded into an R.
 * 
 * Expects:
 *   The adapter to contain T elements
 *   The T elements to be displayable by a H row, which effectively shows just the
 *     header of the element
 *   The T elements to be displayable by a R row, which shows the full
 *     element, and can be selected
 * 
 */
public abstract class AccordionListElement<T, H extends ListRow, R extends ListRow> extends
        VerticalListElement<T, R> implements ResizingElement.OnResizeListener {

    /**
     * Nearest entry first; fillTopRows starts at the selected index, so the first entry holds the
     * header of the selected item itself, just above the expanded row.
     */
    final LinkedList<Entry> mEntriesAbove = Lists.newLinkedList();
    /**
     * Nearest entry first; the first entry is the item one past the selection, as fillBottomRows
     * starts at the selected position plus one.
     */
    final LinkedList<Entry> mEntriesBelow = Lists.newLinkedList();
    /**
     * Filled by recycleEntryOnFinish once a fade-out ends and drained when an Entry is built.
     */
    private final LinkedList<Separator> mRecycledSeparators = Lists.newLinkedList();
    private final LinkedList<H> mRecycledRows = Lists.newLinkedList();
    /**
     * Y offset where the expanded row comes to rest; both header stacks are measured from it.
     */
    private final int mFixedExpandedOffsetY;
    private final ElementFactory<T, H> mHeaderElementFactory;
    protected final int mFadeDistance;
    /**
     * Alpha for every header other than the selected item's own header.
     */
    protected final float mDefaultAlpha;
    /**
     * Outgoing expanded row kept for the next createExpandedElement call, so a reusing factory can
     * alternate between two R objects.
     */
    private R mRecycledExpandedElement;

    private static final float TRANSITION_DURATION = 0.3f;

    public AccordionListElement(LeonardoContext context,
                                ElementFactory<T, H> headerElementFactory,
                                ElementFactory<T, R> rowElementFactory, int fixedExpandedOffsetY,
                                int fadeDistance, float defaultAlpha) {

        super(context, rowElementFactory);

        mHeaderElementFactory = headerElementFactory;
        mFadeDistance = fadeDistance;
        mFixedExpandedOffsetY = fixedExpandedOffsetY;
        mDefaultAlpha = defaultAlpha;
    }

    /**
     * Only a press the superclass left unhandled is tested against header rows; the expanded row
     * gets touches through getEventRespondingChildren.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        boolean isTouchHandled = super.onTouch(view, event);

        if (!isTouchHandled && event.getAction() == MotionEvent.ACTION_DOWN) {

            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            for (Entry entry : mEntriesAbove) {

                H row = entry.getRow();

                if (isAtRow(row, eventX, eventY)) {

                    // The index equals the distance above the selection: index 0 is the selected
                    // item's own header, so tapping it passes 0.
                    int index = mEntriesAbove.indexOf(entry);
                    moveUp(index);

                    return true; // Touch handled
                }
            }

            for (Entry entry : mEntriesBelow) {

                H row = entry.getRow();

                if (isAtRow(row, eventX, eventY)) {

                    // The first entry below is already one item past the selection, so list index
                    // 0 becomes 1; tapping the third entry below passes 3.
                    int index = mEntriesBelow.indexOf(entry) + 1;
                    moveDown(index);

                    return true; // Touch handled
                }
            }
        }

        return isTouchHandled;
    }

    /**
     * Checks if a touch position is within the row.
     */
    private boolean isAtRow(H row, int eventX, int eventY) {
        // Horizontal bounds are the list's own, vertical bounds the row's; bottom edges are
        // exclusive, so a point on a shared border belongs to the lower row.
        return eventX >= getOffsetX() && eventX < getOffsetX() + getWidth() &&
               eventY >= row.getOffsetY() && eventY < row.getOffsetY() + row.getHeight();
    }

    @Override
    protected List<EventRespondingElement> getEventRespondingChildren() {
        
        LinkedList<EventRespondingElement> children = new LinkedList<EventRespondingElement>();
        
        if (getSelectedElement() != null) {
            children.add(getSelectedElement());
        }
        
        return children;
    }

    /**
     * Animates a one-step move down: the expanded row is replaced from below, the first header
     * below slides up one height and fades out, and a new header for the item at
     * getSelectedPosition is pushed onto mEntriesAbove. Longer jumps are relaid without animation.
     */
    @Override
    protected void onMoveDown(int previousPosition, int newPosition, int distance) {
        if (newPosition != previousPosition + 1) { // Moves longer than 1 skip animations.
            moveToPositionNoAnimation(newPosition);
        } else {
            // Negative distance: with fixed offset 100 and mFadeDistance 40, the old row moves to
            // 60 while the new one starts at 140 and rises to 100.
            replaceExpandedElement(getSelectedPosition(), -mFadeDistance);

            if (!mEntriesBelow.isEmpty()) {

                Entry fadingOutEntry = mEntriesBelow.removeFirst();
                recycleEntryOnFinish(fadingOutEntry);

                // An entry with top 300 and height 50 moves to 250; recycleEntryOnFinish detaches
                // it only after its fade ends.
                int animateTo = fadingOutEntry.getTop() - fadingOutEntry.getHeight();
                fadingOutEntry.setTop(animateTo);
            }

            T data = getAdapter().get(getSelectedPosition());
            Entry fadingInEntry = new Entry(data);
            // Transitions are cleared so the starting alpha and position apply at once;
            // applyTransitions then makes the move into place by updateRowOffsets animate.
            fadingInEntry.clearTransitions();
            fadingInEntry.setAlpha(0f);

            // Its bottom starts one height below the fixed offset, overlapping the expanded row,
            // and fillTopRows then slides it up to end at the fixed offset.
            int startingPoint = mFixedExpandedOffsetY + fadingInEntry.getHeight();
            fadingInEntry.setBottom(startingPoint);
            fadingInEntry.applyTransitions();
            fadingInEntry.addChildren(mListView);

            mEntriesAbove.addFirst(fadingInEntry);

            updateRowOffsets();
        }
    }

    /**
     * Mirror of onMoveDown: the expanded row drops in from above, the first entry above slides
     * down and fades out, and a header for the item one past the selection is pushed onto
     * mEntriesBelow.
     */
    @Override
    protected void onMoveUp(int previousPosition, int newPosition, int distance) {
        if (newPosition != previousPosition - 1) { // Moves longer than 1 skip animations.
            moveToPositionNoAnimation(newPosition);
        } else {
            // Positive distance: the old row sinks to the fixed offset plus mFadeDistance and the
            // new one starts that far above it.
            replaceExpandedElement(getSelectedPosition(), mFadeDistance);

            // Relies on at least one entry above, since removeFirst throws on an empty list.
            Entry fadingOutEntry = mEntriesAbove.removeFirst();
            recycleEntryOnFinish(fadingOutEntry);
            int animateTo = fadingOutEntry.getBottom() + fadingOutEntry.getHeight();
            fadingOutEntry.setBottom(animateTo);

            T data = getAdapter().get(getSelectedPosition() + 1);
            Entry fadingInEntry = new Entry(data);
            fadingInEntry.setAlpha(0f);

            // Placed so it ends at the bottom of the new expanded row; with offset 100, expanded
            // height 200 and entry height 50 it starts at 250, and fillBottomRows moves it to 300.
            int startingPoint = mFixedExpandedOffsetY + getSelectedElement().getHeight()
                                - fadingInEntry.getHeight();

            fadingInEntry.setTop(startingPoint);
            fadingInEntry.applyTransitions();
            fadingInEntry.addChildren(mListView);

            mEntriesBelow.addFirst(fadingInEntry);

            updateRowOffsets();
        }
    }

    /**
     * Performs a cross-fade replacement of the expanded element.
     */
    void replaceExpandedElement(int newIndex, int fadeDistance) {
        // The outgoing row is deselected and eased out by fadeDistance before the replacement is
        // built; the replacement starts fadeDistance on the opposite side and its selected state
        // follows focus.
        if (getSelectedElement() != null) {
            getSelectedElement().setSelected(false);
            fadeOutExpandedElement(getSelectedElement(), fadeDistance);
        }

        T data = getAdapter().get(newIndex);
        // The reuse candidate handed over here is the row replaced on the previous move, not the
        // one just faded out.
        R fadingInElement = createExpandedElement(data, mFixedExpandedOffsetY - fadeDistance);
        fadingInElement.setSelected(isFocused());
        fadeInExpandedElement(fadingInElement);

        // Save one object as recycled, and free the other one.
        if (mRecycledExpandedElement != getSelectedElement()) {
            // The outgoing row becomes the next reuse candidate; if it already is that candidate,
            // the slot is cleared instead.
            mRecycledExpandedElement = getSelectedElement();
        } else {
            mRecycledExpandedElement = null;
        }

        setSelectedElement(fadingInElement);
    }

    /**
     * Skipped while nothing is selected (-1). Because the lower stack starts at the expanded row's
     * current bottom, a taller or shorter expanded row pushes or pulls every header below it.
     */
    @Override
    protected void updateRowOffsets() {
        if (getSelectedPosition() != -1) {

            // We now have a selected index. Respect the offset position for this
            // element and fill in the blanks as best we can.
            int offset = mFixedExpandedOffsetY;

            fillTopRows(getSelectedPosition(), offset);

            // With no expanded row yet there is nothing to cross-fade from, so one is created
            // directly at the fixed offset with full alpha.
            if (getSelectedElement() == null) {

                T data = getAdapter().get(getSelectedPosition());
                setSelectedElement(createExpandedElement(data, mFixedExpandedOffsetY));
                getSelectedElement().setAlpha(1.0f);
            }

            getSelectedElement().setSelected(isFocused());

            offset += getSelectedElement().getHeight();

            fillBottomRows(getSelectedPosition() + 1, offset);

            updateReticle();
        }
    }

    /**
     * Header rows and expanded rows both register this list as resize listener, so any size change
     * reflows both stacks.
     */
    @Override
    public void onResizeElement(ResizingElement element) {
        updateRowOffsets();
    }

    /* package */final class Entry {

        /**
         * Header row for one adapter item plus a separator that may be null; callers move, fade
         * and recycle the two as one unit.
         */
        private final H mRow;

        private final Separator mSeparator;

        public Entry(T data) {
            // Passes a pooled row, or null when the pool is empty, so the factory can rebind an
            // old row instead of building one.
            mRow = mHeaderElementFactory.createElement(data, getRecycledRow());

            mRow.updateWidth(getUnpaddedWidth());

            mSeparator = getRecycledSeparator();

            mRow.setOnResizeListener(AccordionListElement.this);
        }

        public H getRow() {
            return mRow;
        }

        public Separator getSeparator() {
            return mSeparator;
        }

        public boolean hasSeparator() {
            return mSeparator != null;
        }

        public void removeChildren(ElementWithChildren<Element> parent) {
            if (mSeparator != null && parent.containsChild(mSeparator)) {
                parent.removeChild(mSeparator);
            }
            if (parent.containsChild(mRow)) {
                parent.removeChild(mRow);
            }
        }

        public void addChildren(ElementWithChildren<Element> parent) {
            if (mSeparator != null && !parent.containsChild(mSeparator)) {
                parent.addChildLast(mSeparator);
            }
            if (!parent.containsChild(mRow)) {
                parent.addChildLast(mRow);
            }
        }

        public void setAlpha(float alpha) {
            if (mSeparator != null) {
                mSeparator.setAlpha(alpha);
            }
            mRow.setAlpha(alpha);
        }

        public int getTop() {
            return mSeparator != null ? mSeparator.getOffsetY() : mRow.getOffsetY();
        }

        public int getBottom() {
            return mSeparator != null ? mSeparator.getOffsetY() + mSeparator.getHeight() : mRow
                    .getOffsetY() + mRow.getHeight();
        }

        /**
         * Stacks downward from y, separator first: with a 2 pixel separator and y 200, the
         * separator sits at 200 and the row at 202.
         */
        public void setTop(int y) {
            if (mSeparator != null) {
                mSeparator.setElementOffset(0, y);
                y += mSeparator.getHeight();
            }
            mRow.setElementOffset(0, y);
        }

        /**
         * Stacks upward from y with the separator nearest y: a 2 pixel separator, 50 pixel row and
         * y 200 put the separator at 198 and the row at 148, so above the expanded row the
         * separator faces it, as setTop does below.
         */
        public void setBottom(int y) {
            if (mSeparator != null) {
                mSeparator.setElementOffset(0, y - mSeparator.getHeight());
                y -= mSeparator.getHeight();
            }
            mRow.setElementOffset(0, y - mRow.getHeight());
        }

        public int getHeight() {
            return mSeparator != null ? mSeparator.getHeight() + mRow.getHeight() : mRow
                    .getHeight();
        }

        public void updateWidth(int width) {
            if (mSeparator != null) {
                mSeparator.updateWidth(width);
            }
            mRow.updateWidth(width);
        }

        public void clearTransitions() {
            if (mSeparator != null) {
                mSeparator.setOffsetYAnimation(null);
                mSeparator.setAlphaAnimation(null);
            }
            mRow.setOffsetYAnimation(null);
            mRow.setAlphaAnimation(null);
        }

        /**
         * Fresh Transition objects on both parts make the next offset and alpha changes animate
         * from the current values.
         */
        public void applyTransitions() {
            if (mSeparator != null) {
                mSeparator.setOffsetYAnimation(new Transition(context()));
                mSeparator.setAlphaAnimation(new Transition(context()));
            }
            mRow.setOffsetYAnimation(new Transition(context()));
            mRow.setAlphaAnimation(new Transition(context()));
        }
    }

    /**
     * Recycles the row and separator contained by the Entry, triggered by
     * the entry having faded out.
     */
    private void recycleEntryOnFinish(final Entry entry) {
        // The caller must already have removed the entry from its list. Only the row carries the
        // finishing transition, so detaching both parts from mListView and pooling them waits for
        // the row's fade to zero.
        entry.getRow().setAlphaAnimation(new Transition(context()) {

            @Override
            protected void onFinish() {

                entry.clearTransitions();
                entry.removeChildren(mListView);

                mRecycledRows.addLast(entry.getRow());

                if (entry.hasSeparator()) {
                    mRecycledSeparators.addLast(entry.getSeparator());
                }
            }
        });
        // Set after the callback transition is installed so that this very fade triggers
        // recycling.
        entry.setAlpha(0f);
    }

    private H getRecycledRow() {
        return !mRecycledRows.isEmpty() ? mRecycledRows.removeFirst() : null;
    }

    /**
     * Unlike rows, an empty separator pool yields a new separator from getSeparator at the current
     * unpadded width.
     */
    protected Separator getRecycledSeparator() {
        return !mRecycledSeparators.isEmpty()
               ? mRecycledSeparators.removeFirst()
               : getSeparator(getUnpaddedWidth());
    }

    /**
     * Updates the rows above the expanded element. This means checking the current rows and
     * removing those that are above the top of the view, as well as adding new rows
     * 
     * Pulls rows from the lists of recycled rows when possible, or builds new ones otherwise.
     * 
     * @param index The index of the currently selected row
     * @param offset The current offset position (top of the expanded element)
     */
    void fillTopRows(int index, int offset) {

        // First pass repositions existing entries nearest first, each ending where the previous
        // began; with fixed offset 300 and height 100 they end at 300, 200 and 100, and a fourth
        // would get bottom 0 and be recycled.
        Iterator<Entry> iter = mEntriesAbove.iterator();
        while (iter.hasNext()) {

            Entry entry = iter.next();
            // index equals the selected position only for the first entry, so only the selected
            // item's own header follows focus, gets full alpha and hides its separator.
            entry.getRow().setSelected(index == getSelectedPosition() ? isFocused() : false);

            entry.setBottom(offset);

            if (offset <= 0) {
                recycleEntryOnFinish(entry);
                iter.remove();
            } else {
                entry.getRow().setAlpha(
                        index == getSelectedPosition() ? 1.0f : mDefaultAlpha);

                if (entry.hasSeparator()) {
                    entry.getSeparator().setAlpha(
                            index == getSelectedPosition() ? 0f : mDefaultAlpha);
                }
            }

            offset -= entry.getHeight();
            index--;
        }

        // Second pass adds headers for earlier items until the top edge is reached or item 0 is
        // placed.
        while (offset > 0 && index >= 0) {

            T data = getAdapter().get(index);
            Entry entry = new Entry(data);
            // Placed one height too high and transparent before transitions are added, so setting
            // the real bottom and alpha below slides it down while fading in.
            entry.setBottom(offset - entry.getHeight());
            entry.setAlpha(0f);
            entry.applyTransitions();
            entry.addChildren(mListView);

            mEntriesAbove.addLast(entry);

            entry.setBottom(offset);
            entry.getRow().setAlpha(index == getSelectedPosition() ? 1.0f : mDefaultAlpha);

            if (entry.hasSeparator()) {
                entry.getSeparator().setAlpha(index == getSelectedPosition() ? 0f : mDefaultAlpha);
            }

            offset -= entry.getHeight();
            index--;
        }
    }

    /**
     * Updates the rows below the expanded element. This means checking the current rows and
     * removing those that are below the bottom of the view, and are on the bottom, as well as
     * adding new rows
     * 
     * Pulls rows from the lists of recycled rows if they exist, else builds new ones. If
     * removing, adds the row to a recycling list
     * 
     * @param index The index one below the currently selected row
     * @param offset The current offset position (top of the expanded element + element height)
     */
    void fillBottomRows(int index, int offset) {

        // Same two passes as fillTopRows going downward: every entry here is unselected and at
        // mDefaultAlpha, and any whose top reaches the unpadded height is recycled.
        Iterator<Entry> iter = mEntriesBelow.iterator();
        while (iter.hasNext()) {

            Entry entry = iter.next();
            entry.getRow().setSelected(false);

            entry.setTop(offset);

            if (offset >= getUnpaddedHeight()) {
                recycleEntryOnFinish(entry);
                iter.remove();
            } else {
                entry.setAlpha(mDefaultAlpha);
            }

            offset += entry.getHeight();
            index++;
        }

        while (offset < getUnpaddedHeight() && index < getAdapter().size()) {

            T data = getAdapter().get(index);
            Entry entry = new Entry(data);
            // Starts one height lower, so the following setTop slides it up into place while it
            // fades in.
            entry.setTop(entry.getHeight() + offset);
            entry.setAlpha(0f);
            entry.applyTransitions();
            entry.addChildren(mListView);

            mEntriesBelow.addLast(entry);

            entry.setTop(offset);
            entry.setAlpha(mDefaultAlpha);

            offset += entry.getHeight();
            index++;
        }
    }

    /**
     * Moved to the end of mListView's children, then animated by the transitions from
     * createExpandedElement to the fixed offset at full alpha.
     */
    private void fadeInExpandedElement(R element) {
        if (mListView.containsChild(element)) {
            mListView.removeChild(element);
        }
        mListView.addChildLast(element);
        element.setElementOffset(0, mFixedExpandedOffsetY);
        element.setAlpha(1f);
    }

    /**
     * Only moves and fades the row; this method leaves it in mListView.
     */
    private void fadeOutExpandedElement(R element, int fadeDistance) {
        element.setElementOffset(0, mFixedExpandedOffsetY + fadeDistance);
        element.setAlpha(0f);
    }

    /**
     * The factory may rebind the reuse candidate or return another row; in the latter case the
     * candidate is taken out of mListView.
     */
    R createExpandedElement(T element, int offsetY) {
        R expandedElement = mRowElementFactory.createElement(element, mRecycledExpandedElement);

        expandedElement.setOnResizeListener(this);
        expandedElement.updateWidth(getUnpaddedWidth());

        // Remove a previous row if it was recycled.
        if (mRecycledExpandedElement != null && mRecycledExpandedElement != expandedElement
            && mListView.containsChild(mRecycledExpandedElement)) {

            mListView.removeChild(mRecycledExpandedElement);
        }
        expandedElement.setReticlePositionChangedListener(this);

        // Animations are dropped before alpha 0 and the starting offset are set, so the row jumps
        // there; transitions installed afterwards make the caller's later changes animate.
        expandedElement.setOffsetYAnimation(null);
        expandedElement.setAlphaAnimation(null);
        expandedElement.setAlpha(0f);

        expandedElement.setElementOffset(0, offsetY);

        expandedElement.setOffsetYAnimation(new Transition(context()));
        expandedElement.setAlphaAnimation(new Transition(context()));

        if (!mListView.containsChild(expandedElement)) {
            mListView.addChildLast(expandedElement);
        }

        return expandedElement;
    }

    /**
     * The recycle pools and the reuse candidate survive a clear; only the header lists are
     * emptied.
     */
    @Override
    protected void clear() {
        super.clear();

        mEntriesAbove.clear();
        mEntriesBelow.clear();
    }

    /**
     * Eased transition lasting TRANSITION_DURATION that runs onFinish, when given, as it
     * completes.
     */
    protected Transition createTransition(final Runnable onFinish) {
        Transition trans = new Transition(context()) {
            @Override
            protected void onFinish() {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        };
        trans.setDuration(TRANSITION_DURATION);
        trans.setTiming(Transition.Timing.EASE_IN_OUT);

        return trans;
    }

    @Override
    public void updateSize(int width, int height) {
        super.updateSize(width, height);

        for (Entry rowElement : mEntriesAbove) {
            rowElement.updateWidth(getUnpaddedWidth());
        }

        for (Entry rowElement : mEntriesBelow) {
            rowElement.updateWidth(getUnpaddedWidth());
        }

        fadeIn();
    }
}
