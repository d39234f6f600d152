/*
 * Holds its content inside an OffsetElement so the whole group can be moved, and optionally
 * animated, by an x and y offset. Every child add and remove call is forwarded to that offset
 * element, so children added through these methods move with the offset.
 */
package com.google.tv.raffaello.basics;

import android.graphics.Point;

import com.google.tv.libraries.leonardo.Animation;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.Transition;

/**
 * An element that wraps an OffsetElement
 */
public class PositionableElement extends CustomElement {

  private OffsetElement mOffsetElement;

  /**
   * @param context used by this and child elements
   */
  public PositionableElement(final LeonardoContext context) {
    super(context);

    mOffsetElement = new OffsetElement(context);
    setCustomChild(mOffsetElement);
  }

  /**
   * If an offset animation is attached, the element animates toward these values instead of
   * jumping to them.
   */
  public final void setElementOffset(final int offsetX, final int offsetY) {
    mOffsetElement.setOffsetXY(offsetX, offsetY);
  }

  public final void setElementOffset(Point offset) {
    mOffsetElement.setOffsetXY(offset.x, offset.y);
  }

  /**
   * A positive duration builds a separate Transition for each axis; zero or a negative value
   * passes null to both axes, clearing the offset animations.
   */
  public final void setOffsetAnimationDuration(float seconds) {
    Transition offsetTransitionX = null;
    Transition offsetTransitionY = null;
    if (seconds > 0) {
      offsetTransitionX = new Transition(context());
      offsetTransitionX.setDuration(seconds);

      offsetTransitionY = new Transition(context());
      offsetTransitionY.setDuration(seconds);
    }

    setOffsetXAnimation(offsetTransitionX);
    setOffsetYAnimation(offsetTransitionY);
  }

  public final void setOffsetXAnimation(Animation animation) {
    mOffsetElement.setOffsetXAnimation(animation);
  }

  public final void setOffsetYAnimation(Animation animation) {
    mOffsetElement.setOffsetYAnimation(animation);
  }

  public final int getOffsetX() {
    return mOffsetElement.offsetX();
  }

  public final int getOffsetY() {
    return mOffsetElement.offsetY();
  }

  // Element management
  public void addChildFirst(Element nextChild) {
    mOffsetElement.addChildFirst(nextChild);
  }

  public void addChildLast(Element nextChild) {
    mOffsetElement.addChildLast(nextChild);
  }

  public void addChildAfter(Element nextChild, Element prevChild) {
    mOffsetElement.addChildAfter(nextChild, prevChild);
  }

  public void addChildBefore(Element nextChild, Element prevChild) {
    mOffsetElement.addChildBefore(nextChild, prevChild);
  }

  /**
   * Clears only the offset element's children; the offset element itself stays as the custom
   * child, so the current offset and its animations are kept for children added later.
   */
  public void removeAllChildren() {
    mOffsetElement.removeAllChildren();
  }

  public void removeChild(Element child) {
    mOffsetElement.removeChild(child);
  }

  public boolean containsChild(Element element) {
    return mOffsetElement.containsChild(element);
  }

}
