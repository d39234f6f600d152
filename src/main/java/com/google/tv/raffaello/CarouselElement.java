package com.google.tv.raffaello;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.Padding;

import java.util.List;

/**
 * A horizontal carousel of folders.
 */
public class CarouselElement extends CustomElement {

  // Elements on arc
  List<RichImageElement> mItems;
  // Offset of carousel in horizontal and vertical direction
  private int mCarouselXOffset;
  private int mCarouselYOffset;
  // Index of items array element at the middle
  // or closer to middle between two when items count is even
  // it's index pass to moveCarousel on center item option.
  int mSelectedIndex;
  int mElementsCount;
  // Radix divider makes items shrink and gather in center of carousel
  // angle = PI/(RadixDivider+3*distance)*(selectedIndex - itemIndex)
  private float mRadixDivider;
  // Number of items on screen in each side
  private int mOnScreenElements;
  // Divider for items scale: scale=ScaleDivider^|selectedIndex - itemIndex|
  private float mScaleDivider;
  // Divider for items alpha: aplha=AlphaDivider^|selectedIndex - itemIndex|
  private float mAlphaDivider;
  // Radius of carousel in horizontal (mCarouselRadiusX) and vertical
  // (mCarouselRadiusY) direction
  private final int mCarouselRadiusX;
  private final int mCarouselRadiusY;
  // Transition duration for carousel animation
  private final float mTransitionDuration;
  // Captions factory
  private final GenericCaptionFactory mCaptionFactory;
  LeonardoContext mLeonardoContext;
  // Custom font resource for caption texts
  private int mCustomFontResource;
  // Use mCustomFontResource font for caption texts
  private boolean mHasCustomFont;
  private boolean mIsWaitingForAnimationDelay;
  private int mAnimateInDelayMillis;
  private int mCompleteAnimationDelayMillis;
  private final List<RichImageElement> mItemsToAnimateIn;
  private final Handler mAnimateInHandler;
  // Offset of carousel from an animate in position
  private int mAnimateInOffsetX;
  private int mAnimateInOffsetY;
  /**
   * Clears the waiting flag before animating, so animateNextItemIn can post the next step instead
   * of returning early.
   */
  private final Runnable mAnimateInRunnable = new Runnable() {
    @Override
    public void run() {
      mIsWaitingForAnimationDelay = false;
      animateNextItemIn();
    }
  };
  /**
   * Each animated-in item pushes this back, so the full relayout runs only once, after the last
   * item has settled.
   */
  private final Runnable mCompleteAnimationRunnable = new Runnable() {
    @Override
    public void run() {
      moveCarousel(mSelectedIndex);
    }
  };

  public CarouselElement(LeonardoContext context, int xOffset, int yOffset,
      int radiusX, int radiusY, float transitionDuration, float scaleDivider,
      float alphaDivider, float radixDivider) {
    super(context);
    mCarouselXOffset = xOffset;
    mCarouselYOffset = yOffset;
    mCarouselRadiusX = radiusX;
    mCarouselRadiusY = radiusY;
    mLeonardoContext = context;

    mTransitionDuration = transitionDuration;
    mElementsCount = 0;
    mOnScreenElements = 4;
    mRadixDivider = radixDivider;
    mScaleDivider = scaleDivider;
    mAlphaDivider = alphaDivider;
    mCaptionFactory = new GenericCaptionFactory(context);
    mItems = Lists.newArrayList();
    mHasCustomFont = false;

    // Animate in items
    mItemsToAnimateIn = Lists.newLinkedList();
    mAnimateInHandler = new Handler();
  }

  /**
   * Animates next item from mItemsToAnimateIn list if there is one.
   */
  private void animateNextItemIn() {
    // Only one item animates in per delay period; items left in the queue wait for the next
    // runnable.
    if (mIsWaitingForAnimationDelay || mItemsToAnimateIn.isEmpty()) {
      return;
    }
    // add item and animate
    final RichImageElement itemToAnimateIn = mItemsToAnimateIn.remove(0);

    // Animation is off while the item is placed at its start point, so it jumps there instead of
    // animating to it.
    disableItemAnimation(itemToAnimateIn);
    setCategory(itemToAnimateIn, mElementsCount, mSelectedIndex);
    itemToAnimateIn.setAlpha(1f);
    int x = itemToAnimateIn.offsetX();
    int y = itemToAnimateIn.offsetY();

    // The start point is shifted left by mAnimateInOffsetX and down by mAnimateInOffsetY from the
    // arc slot.
    itemToAnimateIn.setOffset(x - mAnimateInOffsetX, y + mAnimateInOffsetY);

    mItems.add(itemToAnimateIn);
    addCustomChildLast(itemToAnimateIn);

    // Animation is on again before the real offset is set, so the item glides from its start point
    // into its slot.
    enableItemAnimation(itemToAnimateIn);
    itemToAnimateIn.setOffset(x, y);
    mElementsCount++;

    mIsWaitingForAnimationDelay = true;
    // next item animation after a delay
    mAnimateInHandler.postDelayed(mAnimateInRunnable, mAnimateInDelayMillis);
    // lay out the whole carousel again after a delay
    mAnimateInHandler.removeCallbacks(mCompleteAnimationRunnable);
    mAnimateInHandler.postDelayed(mCompleteAnimationRunnable,
        mCompleteAnimationDelayMillis);
  }

  public void addItem(String name, int iconResourceID, int folderNameMaxLines,
      Padding folderNameTextPadding) {
    RichImageElement elem = createItem(name, folderNameMaxLines,
        iconResourceID, folderNameTextPadding);
    // Runs before the null check, so createItem must not return null here; the count still grows
    // even when no item is added.
    setCategory(elem, mElementsCount, mSelectedIndex);

    if (elem != null) {
        mItems.add(elem);
        addCustomChildLast(elem);
    }

    mElementsCount++;
  }

  public void setSelectedIndex(int newIndex) {
    moveCarousel(newIndex);
  }

  public int getSelectedIndex() {
    return mSelectedIndex;
  }

  public void enableAnimation() {
    for (RichImageElement element : mItems) {
      enableItemAnimation(element);
    }
  }

  /**
   * Position of carousel moves to new 'selectedIndex'.
   */
  public void moveCarousel(int selectedIndex) {
    this.mSelectedIndex = selectedIndex;
    int z = 0;
    for (RichImageElement elm : mItems) {
      RichImageElement item = elm;
      setCategory(item, z, selectedIndex);
      ++z;
    }
  }

  /**
   * Returns the selected item's rectangle, or null if there is none.
   */
  public Rect getSelectedItemRect() {
    // Only the upper bound is checked, so a negative selected index is not caught here.
    if (mSelectedIndex >= mItems.size()) {
      return null;
    }

    RichImageElement item = mItems.get(mSelectedIndex);
    return getItemRect(item);
  }

  /**
   * Returns the item's rectangle.
   */
  private Rect getItemRect(RichImageElement item) {
    Rect rect = new Rect(item.offsetX(),
        item.offsetY() - item.getHeight() / 2, item.offsetX()
            + item.getWidth(),
        item.offsetY() + item.getHeight() / 2);
    return rect;
  }

  /**
   * Returns the number of items in this carousel.
   */
  public int size() {
    return mItems.size();
  }

  /**
   * Removes all elements from the carousel.
   */
  public void reset() {
    for (RichImageElement elmement : mItems) {
      removeCustomChild(elmement);
    }
    mItems.clear();
    mElementsCount = 0;
  }

  private void setCategory(RichImageElement presenter, int index,
      int selectedIndex) {
    float scale;
    float alpha;
    // Distance in slots from the selected item; scale and alpha fall off as divider^distance, e.g.
    // a divider of 0.8 at distance 2 gives 0.64.
    float absSelectedDistanceFromSelected = Math.abs(selectedIndex - index);
    if (index == selectedIndex) {
      // Selected item scale, transparency and position on arc
      alpha = 1f;
      scale = 1f;
      presenter.setAlpha(alpha);
      presenter.setScale(scale);
    } else {
      // Inactive items scale, transparency and position on arc
      alpha = (float) Math.pow(mAlphaDivider,
          Math.abs(selectedIndex - index));
      presenter.setAlpha(alpha);
      if (absSelectedDistanceFromSelected < mOnScreenElements) {
        scale = (float) Math.pow(mScaleDivider,
            Math.abs(selectedIndex - index));
        presenter.setScale(scale);
      } else {
        // Items mOnScreenElements or more slots away are hidden by zero scale and zero alpha, yet
        // still get an arc position.
        presenter.setScale(0f);
        presenter.setAlpha(0f);
      }
    }
    // The extra half slot beyond the neighbours makes the angle step shrink faster, crowding far
    // items toward the arc's end.
    if (absSelectedDistanceFromSelected > 1f) {
      absSelectedDistanceFromSelected += 0.5;
    }
    double rotateDegree = mRadixDivider + 3
        * absSelectedDistanceFromSelected;

    // With a divider of 3, a neighbour at distance 1 sits at PI/6 from the selected item, which is
    // at angle 0 and so at (radiusX + xOffset, yOffset).
    double angle = Math.PI / rotateDegree * (selectedIndex - index);
    int x = (int) (mCarouselRadiusX * Math.cos(angle) + mCarouselXOffset);
    int y = (int) (-mCarouselRadiusY * Math.sin(angle) + mCarouselYOffset);
    presenter.setOffset(x, y);
  }

  /**
   * Creates a new RichImageElement with appropriate image and text.
   */
  private RichImageElement createItem(String name, int maxLinesNum,
      int iconResourceID, Padding folderNameTextPadding) {
    // Get icon
    Drawable icon = null;
    // Resource ids of zero or less mean the item has no icon.
    if (iconResourceID > 0) {
      icon = mLeonardoContext.androidContext().getResources()
          .getDrawable(iconResourceID);
    }
    // Create item
    RichImageElement textElement = mCaptionFactory
        .getTextElementWithShadow(
            name, maxLinesNum, 2f, 0, 2,
            folderNameTextPadding,
            Color.WHITE, Color.BLACK,
            icon, true, 1, mHasCustomFont,
            mCustomFontResource);

    return textElement;
  }

  private void enableItemAnimation(RichImageElement item) {
    item.setOffsetYAnimation(getItemTransition());
    item.setOffsetXAnimation(getItemTransition());
    item.setScaleAnimation(getItemTransition());
    item.setAlphaAnimation(true);
  }

  private void disableItemAnimation(RichImageElement item) {
    item.setOffsetYAnimation(null);
    item.setOffsetXAnimation(null);
    item.setScaleAnimation(null);
    item.setAlphaAnimation(false);
  }

  private Transition getItemTransition() {
    // Each property gets its own Transition instance.
    Transition trans = new Transition(context());
    trans.setDuration(mTransitionDuration);
    trans.setTiming(Transition.Timing.EASE_OUT);
    return trans;
  }
}
