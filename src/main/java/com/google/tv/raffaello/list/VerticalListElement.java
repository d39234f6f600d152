package com.google.tv.raffaello.list;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.EventRespondingElement;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.GradientElement;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * Vertical List UI for displaying components in a vertical list. This list
 * supports optional separators and generic Element types.
 * 
 * Note this list is data type agnostic and does not contain any spinner or
 * buttons in the metadata.
 *
 * @param <T> This is the data structure type for the AbstractList. (Artist etc.)
 * @param <R> This is the element type that will be stored in the list.
 */
public abstract class VerticalListElement<T, R extends ListRow> extends AbstractList<T, ListAdapter<T>> implements
        SelectableElement.ReticlePositionChangedListener {

  /**
   * Marks "nothing selected"; the list starts here and returns here on clear(), and updateData()
   * moves it to 0 once the adapter has rows.
   */
  protected static final int NO_POSITION = -1;

  // Creates the row elements.
  protected final ElementFactory<T, R> mRowElementFactory;
  private int mSelectedPosition;
  private int mMarginLeft;
  private R mSelectedElement;
  // Focus highlight when the list is in focus.
  private final FocusLayer mFocusLayer;
  private final GradientElement mLeftDimmer;
  private final GradientElement mRightDimmer;
  private final GradientElement mTopDimmer;
  private final GradientElement mBottomDimmer;
  protected final OffsetElement mListView;               // manages list overflow
  private boolean mIsFocused;
  private Rect mReticleRect;
  private final BrightnessElement mListBrightness;
  private final OffsetElement mOffsetElement;
  private Element mEmptyElement;
  private boolean mReticleInitialized;
  private int mUnpaddedHeight;
  private int mUnpaddedWidth;
  private boolean mIsFadeOut;

  public VerticalListElement(LeonardoContext context, ElementFactory<T, R> elementFactory) {
    super(context);
    mRowElementFactory = elementFactory;
    mIsFocused = false;
    mSelectedPosition = NO_POSITION;

    mFocusLayer = createFocusLayer();
    if (mFocusLayer != null) {
      mFocusLayer.setAnimationEnabled(true);
    }

    // Unlike the Android gravity, incoming gradient colors are on the inside.
    mLeftDimmer = new GradientElement(context, GradientDrawable.Orientation.LEFT_RIGHT, Color.BLACK, 0x00000000);
    mRightDimmer = new GradientElement(context, GradientDrawable.Orientation.RIGHT_LEFT, Color.BLACK, 0x00000000);
    mTopDimmer = new GradientElement(context, GradientDrawable.Orientation.TOP_BOTTOM, Color.BLACK, 0x00000000);
    mBottomDimmer = new GradientElement(context, GradientDrawable.Orientation.BOTTOM_TOP, Color.BLACK, 0x00000000);

    mListView = new OffsetElement(context);

    // BrightnessElement contains OffsetElement holds list view and FocusLayer
    mListBrightness = new BrightnessElement(context());

    // Wrap brightness element in an offset element to handle margins.
    mOffsetElement = new OffsetElement(mListBrightness);

    // Rows are drawn first and the focus layer after, so the reticle appears on top of the rows.
    mListBrightness.addChildLast(mListView);
    if (mFocusLayer != null) {
      mListBrightness.addChildLast(mFocusLayer);
    }
    // The dimmers are added after the content so they draw over the list edges lying in the
    // padding.
    addChildLast(mOffsetElement);
    addChildLast(mLeftDimmer);
    addChildLast(mRightDimmer);
    addChildLast(mTopDimmer);
    addChildLast(mBottomDimmer);
  }

  @Override
  protected EventRespondingElement getSelectedChild() {
    return getSelectedElement();
  }

  /**
   * @return the selected list item element.
   */
  protected R getSelectedElement() {
    return (getSelectedPosition() != NO_POSITION) ? mSelectedElement : null;
  }

  /**
   * Set the currently selected list element.
   *
   * @param selectedElement
   */
  protected void setSelectedElement(R selectedElement) {
    // Only the previous row is deselected here; selecting the new row is left to the caller.
    if (mSelectedElement != selectedElement) {
      if (mSelectedElement != null) {
        mSelectedElement.setSelected(false);
      }
      mSelectedElement = selectedElement;
    }
  }

  /**
   * @return the selected list item data.
   */
  @Override
  protected T getSelectedItem() {
    return (getSelectedPosition() != NO_POSITION) ? getAdapter().get(getSelectedPosition()) : null;
  }

  /**
   * Update list structure.
   */
  @Override
  protected void updateData() {
    // The first row is selected automatically only when nothing is selected yet; an existing
    // selection is kept across data changes.
    if (getSelectedPosition() == NO_POSITION && !getAdapter().isEmpty()) {
      mSelectedPosition = 0;
    }
    updateRowOffsets();
    updateEmptyElement();
  }

  /**
   * Returns the separator for the generated elements. By default no
   * separators are inserted.
   * 
   * @return the separator object, by default null.
   */
  protected Separator getSeparator(int width) {
    return null;
  }

  /**
   * This handles the up and down keys entered by the user.
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Handle base class key processing.
    if (!super.onKey(v, keyCode, event)) {
      // If the event is not handled by our parent class, we handle it here.
      if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          // Held-key repeats are consumed even at the list ends, so auto-repeat never leaks focus
          // out of the list; a single press at an end returns false and lets focus move on.
          if (moveDown(event.getRepeatCount()) || event.getRepeatCount() > 0) {
            return true;
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          if (moveUp(event.getRepeatCount()) || event.getRepeatCount() > 0) {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  /**
   * Moves up to count rows, stopping early at the top; multiplier is passed as the repeat count of
   * each step.
   */
  protected void moveUp(int count, int multiplier) {
    while (count > 0) {
      if (moveUp(multiplier)) {
        count--;
      } else {
        break;
      }
    }
  }

  protected void moveDown(int count, int multiplier) {
    while (count > 0) {
      if (moveDown(multiplier)) {
        count--;
      } else {
        break;
      }
    }
  }

  protected T getSelectedRow() {
    return (getSelectedPosition() != NO_POSITION) ? getAdapter().get(getSelectedPosition()) : null;
  }

  /**
   * Moves the selection one row down and lets the implementation update
   * the list accordingly.
   * 
   * @param repeatCount the repeat count of the key event causing the move.
   * @return true if the selection moved.
   */
  public boolean moveDown(int repeatCount) {
    boolean success = false;
    if (getAdapter() != null) {
      // Stops at the last row; with an empty adapter size()-1 is -1, so NO_POSITION never
      // advances.
      if (getSelectedPosition() < getAdapter().size() - 1) {
        mSelectedPosition = getSelectedPosition() + 1;
        // The position is updated before the callback, so implementations already see the new
        // selection through getSelectedPosition().
        onMoveDown(mSelectedPosition - 1, mSelectedPosition, repeatCount);
        success = true;
      }
    }
    return success;
  }

  /**
   * Moves the selection one row up and lets the implementation update
   * the list accordingly.
   * 
   * @param repeatCount the repeat count of the key event causing the move.
   * @return true if the selection moved.
   */
  public boolean moveUp(int repeatCount) {
    // Move up.
    boolean success = false;
    if (getAdapter() != null) {
      // Stops at row 0; NO_POSITION (-1) also fails this test, so an unselected list never moves
      // up.
      if (getSelectedPosition() > 0) {
        mSelectedPosition = getSelectedPosition() - 1;
        onMoveUp(mSelectedPosition + 1, mSelectedPosition, repeatCount);
        success = true;
      }
    }
    return success;
  }

  protected void updateReticle() {
    // Without a focus layer the reticle is drawn elsewhere, so only listeners are told, and only
    // while focused.
    if (mFocusLayer == null) {
      if (mIsFocused) {
        notifyReticlePositionChanged();
      }
    } else {
      // Reset each time so an unfocused list or a missing selection hides the reticle instead of
      // leaving a stale one.
      mReticleRect = null;
      if (mIsFocused) {
        if (getSelectedPosition() != NO_POSITION && mSelectedElement != null) {
          mReticleRect = mSelectedElement.getReticleRect();
        }
      }
      if (mReticleRect != null) {
        // The row's reticle rectangle is in row coordinates; it is shifted by the row's vertical
        // offset to land in list coordinates before being handed to the focus layer.
        mReticleRect.offset(0, mSelectedElement.getOffsetY());
        // Disable the reticle animation when first drawing,
        // not when moving.
        boolean disableAnimation = !mReticleInitialized && !mFocusLayer.isReticleVisible();
        if (disableAnimation) {
          mFocusLayer.setAnimationEnabled(false);
        }
        mFocusLayer.setReticleRect(mReticleRect);
        if (disableAnimation) {
          mFocusLayer.setAnimationEnabled(true);
        }
        mReticleInitialized = true;
        mFocusLayer.setReticleVisible(true);
      } else {
        mFocusLayer.setReticleVisible(false);
      }
    }
  }

  /**
   * @return the visual rectangle to put focus highlights on (reticle).
   */
  @Override
  public Rect getReticleRect() {
    if (mIsFocused) {
      if (getSelectedPosition() != NO_POSITION && mSelectedElement != null) {
        Rect reticleRect = mSelectedElement.getReticleRect();
        if (reticleRect != null) {

          // Add both element's and sub-element's offset to get the
          // entire offset required.
          reticleRect.offset(mSelectedElement.getOffsetX(), mSelectedElement.getOffsetY());
          // Second offset adds the padding and margin applied by mOffsetElement, on top of the
          // row's own position.
          reticleRect.offset(mOffsetElement.offsetX(), mOffsetElement.offsetY());
          return reticleRect;
        }
      }
    }
    return null;
  }

  /**
   * Callback invoked when the reticle position is changed. The
   * reticle position is retrieved by calling getReticleRect.
   */
  @Override
  public void onReticlePositionChanged(SelectableElement elementContainer) {
    updateReticle();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    mIsFocused = hasFocus;
    // Row offsets are recomputed because the focused and unfocused layouts may differ; the reticle
    // follows from that update.
    updateRowOffsets();
  }

  /**
   * Clear the data out of this list.
   */
  @Override
  protected void clear() {
    if (mSelectedElement != null) {
      mSelectedElement.setSelected(false);
    }
    mSelectedElement = null;
    mSelectedPosition = NO_POSITION;
    mListView.removeAllChildren();

    mReticleInitialized = false;
  }

  /**
   * Move to a specific position in the list.
   * 
   * @param position ID of the row you want to move to.
   * @throws IndexOutOfBoundsException if the position is outside the list.
   */
  public void moveToPosition(int position) throws IndexOutOfBoundsException {
    moveToPosition(position, 0);
  }

  /**
   * Move to a specific position in the list with a repeatCount.
   * 
   * @param position ID of the row you want to move to.
   * @param repeatCount the repeat count passed on to the move.
   * @throws IndexOutOfBoundsException if the position is outside the list.
   */
  public void moveToPosition(int position, int repeatCount) throws IndexOutOfBoundsException {
    // Throws for an empty adapter too, since every position is out of range then.
    if (position < 0 || position >= getAdapter().size()) {
      throw new IndexOutOfBoundsException();
    }
    int oldPosition = mSelectedPosition;
    mSelectedPosition = position;
    // With no earlier selection there is nothing to animate from, so the list is rebuilt at the
    // target position instead.
    if (oldPosition != NO_POSITION) {
      if (position > oldPosition) {
        onMoveDown(oldPosition, mSelectedPosition, repeatCount);
      } else if (position < oldPosition) {
        onMoveUp(oldPosition, mSelectedPosition, repeatCount);
      }
    } else {
      moveToPositionNoAnimation(position);
    }
  }

  /**
   * Move to a specific position in the list without animation.
   * 
   * @param position ID of the row you want to move to.
   */
  protected void moveToPositionNoAnimation(int position) {
    // Out-of-range positions are ignored silently here, unlike moveToPosition().
    if (position >= 0 && position < getAdapter().size()) {
      // clear() resets the selection and removes all rows, so the position is set again afterwards
      // and rows are rebuilt from it.
      clear();
      mSelectedPosition = position;
      updateRowOffsets();
    }
  }

  /**
   * Set the element shown when this list is empty.
   * @param element Element to be set
   */
  public void setEmptyElement(Element element) {
    // The old empty element is detached before replacing it, otherwise it would stay on screen
    // with no reference left to remove it.
    removeEmptyElement();
    mEmptyElement = element;
    updateEmptyElement();
  }

  /**
   * Get the assigned empty element
   * @return Element the Empty Element assigned 
   */
  public Element getEmptyElement() {
    return mEmptyElement;
  }

  /**
   * Shows the empty element when there is no adapter or the adapter is
   * empty, and hides it otherwise.
   */
  private void updateEmptyElement() {
    if (getAdapter() != null && !getAdapter().isEmpty()) {
      removeEmptyElement();
    } else {
      addEmptyElement();
    }
  }

  /**
   * Add the empty Element to list
   */
  private void addEmptyElement() {
    // The containment check keeps repeated updates from adding the empty element twice.
    if (mEmptyElement != null && !mOffsetElement.containsChild(mEmptyElement)) {
      // Added first so it sits beneath the list content in drawing order.
      mOffsetElement.addChildFirst(mEmptyElement);
    }
  }

  /**
   * Remove the empty Element from list
   */
  private void removeEmptyElement() {
    if (mEmptyElement != null && mOffsetElement.containsChild(mEmptyElement)) {
      mOffsetElement.removeChild(mEmptyElement);
    }
  }

  /**
   * Set the left margin of this list.
   * 
   * @param margin the left margin to set (in pixels).
   */
  public void setMarginLeft(int margin) {
    // Only the field is stored; the new margin takes effect on the next updateSize().
    if (mMarginLeft == margin) {
      return;
    }
    mMarginLeft = margin;
  }

  /**
   * Animate the fading in or out of this list.
   * 
   * @param animation The animation used to control the fading.
   */
  public void fadeAnimation(Transition animation) {
    mListBrightness.setBrightnessAnimation(animation);
  }

  /**
   * Fade this list out of the screen.
   */
  public void fadeOut() {
    mIsFadeOut = true;
    // Brightness 0 hides the list; the change is animated only if a transition was set via
    // fadeAnimation().
    mListBrightness.setBrightness(0.0f);
    setNeedsUpdate();
  }

  /**
   * @return true if the list is faded out, false otherwise.
   */
  public boolean isFadeOut() {
    return mIsFadeOut;
  }

  /**
   * Fade this list into the screen.
   */
  public void fadeIn() {
    mIsFadeOut = false;
    mListBrightness.setBrightness(1.0f);
    setNeedsUpdate();
  }

  @Override
  public void updateSize(int width, int height) {
    // We must rebuild content completely, since margin and width may
    // be affected.
    super.updateSize(width, height);
    // Force redraw of reticle.
    mReticleInitialized = false;
    Padding pad = getPadding(width, height);
    // Clamped at 0 so padding plus margin wider than the list never yields a negative row width;
    // e.g. width 100, padding 60+50, margin 0 gives 0, not -10.
    mUnpaddedWidth = Math.max(width - pad.getTotalHorizontalPadding() - mMarginLeft, 0);
    mUnpaddedHeight = Math.max(height - pad.getTotalVerticalPadding(), 0);
    // The list content starts inside the padding and the left margin, so getReticleRect() adds
    // this offset back to report the reticle in this element's coordinates.
    mOffsetElement.setOffsetXY(pad.left + mMarginLeft, pad.top);
    // The left dimmer covers the margin as well as the left padding, since the content is shifted
    // right by both.
    mLeftDimmer.updateSize(mMarginLeft + pad.left, getHeight());
    mRightDimmer.updateSize(pad.right, getHeight());
    // Right and bottom dimmers are placed against the far edges, so they rely on getWidth() and
    // getHeight() already holding the new size from super.updateSize().
    mRightDimmer.setElementOffset(getWidth() - pad.right, 0);
    mTopDimmer.updateSize(getWidth(), pad.top);
    mBottomDimmer.updateSize(getWidth(), pad.bottom);
    mBottomDimmer.setElementOffset(0, getHeight() - pad.bottom);

    if (mSelectedElement != null) {
      mSelectedElement.updateWidth(mUnpaddedWidth);
    }
    updateRowOffsets();
  }

  protected boolean isFocused() {
    return mIsFocused;
  }

  protected int getSelectedPosition() {
    return mSelectedPosition;
  }

  protected int getUnpaddedWidth() {
    return mUnpaddedWidth;
  }

  protected int getUnpaddedHeight() {
    return mUnpaddedHeight;
  }

  protected abstract FocusLayer createFocusLayer();

  protected abstract Padding getPadding(int width, int height);

  protected abstract void updateRowOffsets();

  protected abstract void onMoveDown(int fromPosition, int targetPosition, int repeatCount);

  protected abstract void onMoveUp(int fromPosition, int targetPosition, int repeatCount);

}
