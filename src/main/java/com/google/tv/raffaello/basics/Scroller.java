package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.Transition;

/**
 * An element for reusable scrolling.
 */
public class Scroller extends CustomElement {

  /**
   * Shared by the horizontal and vertical scroll transitions.
   */
  public static final Transition.Timing TRANSITION_TIMING = Transition.Timing.EASE_OUT;

  private final OffsetElement offsetElement;

  private final Transition offsetXAnimation;
  private final Transition offsetYAnimation;

  /** Height in pixels of the visible portion */
  private int height;
  /** Height in pixels of the total element */
  private int elementHeight;
  /** Width in pixels of the visible portion */
  private int width;
  /** Width in pixels of the total element */
  private int elementWidth;

  /**
   * Requested positions, kept unclamped; scrollTop and scrollLeft hold the clamped values derived
   * from them.
   */
  private int targetScrollTop;
  private int targetScrollLeft;

  private int scrollLeft;
  private int scrollTop;

  /**
   * When true, the clamped value is stale and is recomputed on the next read.
   */
  private boolean scrollLeftNeedsUpdate;
  private boolean scrollTopNeedsUpdate;

  public Scroller(final LeonardoContext context) {
    super(context);
    this.offsetXAnimation = new Transition(context) {
      {
        this.setTiming(TRANSITION_TIMING);
        // Both axes animate over the same 0.27 second duration.
        this.setDuration(0.27f);
      }
      @Override
      protected void onFinish() {
        Scroller.this.onScrollLeftAnimationFinish();
      }
    };
    this.offsetYAnimation = new Transition(context) {
      {
        this.setTiming(TRANSITION_TIMING);
        this.setDuration(0.27f);
      }
      @Override
      protected void onFinish() {
        Scroller.this.onScrollTopAnimationFinish();
      }
    };
    this.offsetElement = new OffsetElement(context);
    // The scrolled content sits inside offsetElement, which is shifted by the negative scroll
    // position.
    this.setCustomChild(this.offsetElement);
  }

  public Scroller(final Element element) {
    this(element.context());
    setElement(element);
  }

  /* Setters */

  public final void setElement(final Element element) {
    this.offsetElement.setChild(element);
  }

  /**
   * The page will always set the Scroller height, NOT the element height.
   * Useful for showing only part of the element.
   */
  public final void setHeight(int height) {
    this.height = height;
    setScrollTopNeedsUpdate();
  }

  public final int height() {
    return height;
  }

  /**
   * The page must set the element height, which is different from height. For
   * example, if the page sets the height to be 720 pixels, the element height
   * is the length of the entire element. If the element is longer than 720 pixels,
   * then the element will be scrollable.
   */
  public final void setElementHeight(int height) {
    this.elementHeight = height;
    setScrollTopNeedsUpdate();
  }

  public final void setTargetScrollTop(int scrollTop) {
    this.targetScrollTop = scrollTop;
    setScrollTopNeedsUpdate();
  }

  /**
   * Puts the given coordinate at the middle of the visible area, e.g. height 720 and 1000 gives a
   * target of 640.
   */
  public final void centerTargetScrollTopTo(int scrollTop) {
    this.setTargetScrollTop(scrollTop - this.height / 2);
  }

  /**
   * Applies the current position before the animation is swapped, so a pending change is not
   * played with the new setting.
   */
  public final void setScrollTopAnimationEnabled(boolean enabled) {
    // Need to update the scroll top right now.
    this.updateOffsetY();
    if (enabled) {
      this.offsetElement.setOffsetYAnimation(this.offsetYAnimation);
    } else {
      this.offsetElement.setOffsetYAnimation(null);
    }
  }

  /* Getters */

  public final int scrollTop() {
    this.updateScrollTopIfNeeded();
    return this.scrollTop;
  }

  public final int scrollLeft() {
    this.updateScrollLeftIfNeeded();
    return this.scrollLeft;
  }

  /* Update */

  @Override
  protected final void update() {
    // Horizontal fields have no setters here, so scrollLeft stays 0 unless something sets
    // scrollLeftNeedsUpdate.
    this.updateOffsetX();
    this.updateOffsetY();
  }

  /* Internal */

  protected void onScrollLeftAnimationFinish() {}

  protected void onScrollTopAnimationFinish() {}

  private void setScrollTopNeedsUpdate() {
    this.scrollTopNeedsUpdate = true;
    // Also schedules update(), which pushes the new offset to offsetElement.
    this.setNeedsUpdate();
  }

  private void updateScrollTopIfNeeded() {
    if (!this.scrollTopNeedsUpdate) {
      return;
    }
    this.scrollTopNeedsUpdate = false;
    this.scrollTop = this.targetScrollTop;
    // The upper bound is applied before the lower one, so content shorter than the view, e.g. 500
    // in a 720 view, gives -220 and then 0.
    this.scrollTop = Math.min(this.scrollTop, this.elementHeight - this.height);
    this.scrollTop = Math.max(this.scrollTop, 0);
  }

  private void updateScrollLeftIfNeeded() {
    if (!this.scrollLeftNeedsUpdate) {
      return;
    }
    this.scrollLeftNeedsUpdate = false;
    this.scrollLeft = this.targetScrollLeft;
    // Same clamping as the vertical axis: limited to elementWidth - width, never below 0.
    this.scrollLeft = Math.min(this.scrollLeft, this.elementWidth - this.width);
    this.scrollLeft = Math.max(this.scrollLeft, 0);
  }

  private void updateOffsetX() {
    this.offsetElement.setOffsetX(-this.scrollLeft());
  }

  private void updateOffsetY() {
    this.offsetElement.setOffsetY(-this.scrollTop());
  }
}
