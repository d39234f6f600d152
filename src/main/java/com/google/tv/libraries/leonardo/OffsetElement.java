/*
 * Stores integer x and y offsets, each with an optional animation, and copies them into a
 * GLOffsetElement peer when the filter syncs. Setters and getters go through two static
 * AnimatedProperty adapters, whose callbacks read and write this element's fields; the element is
 * passed to each call.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLOffsetElement;

/**
 * Filter element that moves its children by a whole number of pixels.
 */
public class OffsetElement extends FilterElement<Element> {
  /**
   * Holds no per-element state, so one static adapter serves every OffsetElement.
   */
  private static final AnimatedProperty<OffsetElement> offsetXProperty =
      new AnimatedProperty<OffsetElement>() {
        @Override protected float loadValue(OffsetElement element) {
          return element.offsetX;
        }
        @Override protected void saveValue(OffsetElement element, float value) {
          // The cast truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2.
          element.offsetX = (int) value;
        }
        @Override protected Animation loadAnimation(OffsetElement element) {
          return element.offsetXAnimation;
        }
        @Override protected void saveAnimation(OffsetElement element, Animation animation) {
          element.offsetXAnimation = animation;
        }
      };

  private static final AnimatedProperty<OffsetElement> offsetYProperty =
      new AnimatedProperty<OffsetElement>() {
        @Override protected float loadValue(OffsetElement element) {
          return element.offsetY;
        }
        @Override protected void saveValue(OffsetElement element, float value) {
          element.offsetY = (int) value;
        }
        @Override protected Animation loadAnimation(OffsetElement element) {
          return element.offsetYAnimation;
        }
        @Override protected void saveAnimation(OffsetElement element, Animation animation) {
          element.offsetYAnimation = animation;
        }
      };

  int offsetX;
  int offsetY;
  Animation offsetXAnimation;
  Animation offsetYAnimation;

  public OffsetElement(LeonardoContext context) {
    super(context);
  }

  /**
   * The context is taken from the child, so a null child throws NullPointerException.
   */
  public OffsetElement(Element child) {
    this(child.context);
    setChild(child);
  }

  public OffsetElement(Element child, int offsetX, int offsetY) {
    this(child);
    setOffsetXY(offsetX, offsetY);
  }

  public final void setOffsetXY(int offsetX, int offsetY) {
    setOffsetX(offsetX);
    setOffsetY(offsetY);
  }

  public final void setOffsetX(int offsetX) {
    offsetXProperty.setValue(this, offsetX);
  }

  public final void setOffsetY(int offsetY) {
    offsetYProperty.setValue(this, offsetY);
  }

  /**
   * Reads through the property rather than the field, then truncates the float it returns.
   */
  public final int offsetX() {
    return (int) offsetXProperty.value(this);
  }

  public final int offsetY() {
    return (int) offsetYProperty.value(this);
  }

  public final void setOffsetXAnimation(Animation animation) {
    offsetXProperty.setAnimation(this, animation);
  }

  public final void setOffsetYAnimation(Animation animation) {
    offsetYProperty.setAnimation(this, animation);
  }

  public final Animation offsetXAnimation() {
    return offsetXProperty.animation(this);
  }

  @Override
  final void glFilterElementSync() {
    // The cast holds because createGLFilterElement always makes a GLOffsetElement.
    GLOffsetElement glOffsetElement = (GLOffsetElement) glElement();
    glOffsetElement.offsetX = offsetX;
    glOffsetElement.offsetY = offsetY;
    // Offsets and both animations reach the peer in the same sync, so the peer never pairs a new
    // offset with a stale animation.
    glOffsetElement.offsetXAnimation = offsetXProperty.glAnimation(this);
    glOffsetElement.offsetYAnimation = offsetYProperty.glAnimation(this);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    return new GLOffsetElement(context.glContext());
  }
}
