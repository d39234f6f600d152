/*
 * Holds a child element inside a rectangular frame and mirrors that frame onto a GLFrameElement.
 * The four edges are ints, and each edge can carry an Animation; a floats flag is kept alongside.
 * Setters and getters go through static AnimatedProperty and BooleanProperty objects whose
 * overrides read and write the package fields, so each edge keeps its value and animation as a
 * pair. glFilterElementSync is reached from FilterElement's sync hook and copies the rectangle,
 * the flag and each edge's glAnimation result into the GL element.
 */
package com.google.tv.libraries.leonardo;

import android.graphics.Rect;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFrameElement;

/**
 * A FrameElement is a {@link FilterElement} that puts its child in a frame whose edges can be
 * animated.
 */
public class FrameElement extends FilterElement<Element> {
  /**
   * The rectangle comes from the raw int fields, while each GL animation comes from that edge's
   * glAnimation(this), so an edge's value and its animation reach the GL element separately.
   */
  @Override final void glFilterElementSync() {
    GLFrameElement glFrameElement = glFrameElement();
    glFrameElement.frame.set(frameLeft, frameTop, frameRight, frameBottom);
    glFrameElement.areFloatsEnabled = areFloatsEnabled;
    glFrameElement.frameLeftAnimation = animatedFrameLeft.glAnimation(this);
    glFrameElement.frameTopAnimation = animatedFrameTop.glAnimation(this);
    glFrameElement.frameRightAnimation = animatedFrameRight.glAnimation(this);
    glFrameElement.frameBottomAnimation = animatedFrameBottom.glAnimation(this);
  }

  /**
   * Constructs a new FrameElement.
   */
  public FrameElement(LeonardoContext context) {
    super(context);
  }
  public FrameElement(Element child) {
    // Uses the child's context, then attaches the child.
    this(child.context);
    setChild(child);
  }
  public FrameElement(Element child, int frameLeft, int frameTop, int frameRight, int frameBottom) {
    // Chains through the child constructor first, so the child is in place before the edges are
    // set.
    this(child);
    setFrameLeftTopRightBottom(frameLeft, frameTop, frameRight, frameBottom);
  }

  public final void setFrameRect(Rect rect) {
    // Reads Rect's public fields; a null rect fails with NullPointerException on the first field
    // read.
    setFrameLeftTopRightBottom(rect.left, rect.top, rect.right, rect.bottom);
  }
  public final void setFrameLeftTopRightBottom(int frameLeft,
      int frameTop, int frameRight, int frameBottom) {
    // Edges are set one property at a time in the order left, top, right, bottom, with no check
    // that left <= right or top <= bottom.
    setFrameLeft(frameLeft);
    setFrameTop(frameTop);
    setFrameRight(frameRight);
    setFrameBottom(frameBottom);
  }
  public final void setFrameLeft(int frameLeft) {
    animatedFrameLeft.setValue(this, frameLeft);
  }
  public final void setFrameTop(int frameTop) {
    animatedFrameTop.setValue(this, frameTop);
  }
  public final void setFrameRight(int frameRight) {
    animatedFrameRight.setValue(this, frameRight);
  }
  public final void setFrameBottom(int frameBottom) {
    animatedFrameBottom.setValue(this, frameBottom);
  }

  public final int frameLeft() {
    // value(this) yields a float; the int cast truncates toward zero.
    return (int) animatedFrameLeft.value(this);
  }
  public final int frameTop() {
    return (int) animatedFrameTop.value(this);
  }
  public final int frameRight() {
    return (int) animatedFrameRight.value(this);
  }
  public final int frameBottom() {
    return (int) animatedFrameBottom.value(this);
  }

  /**
   * Only attaches the animation to the edge's property; its GL form is taken at the next sync
   * through glAnimation(this).
   */
  public final void setFrameLeftAnimation(Animation frameLeftAnimation) {
    animatedFrameLeft.setAnimation(this, frameLeftAnimation);
  }
  public final void setFrameTopAnimation(Animation frameTopAnimation) {
    animatedFrameTop.setAnimation(this, frameTopAnimation);
  }
  public final void setFrameRightAnimation(Animation frameRightAnimation) {
    animatedFrameRight.setAnimation(this, frameRightAnimation);
  }
  public final void setFrameBottomAnimation(Animation frameBottomAnimation) {
    animatedFrameBottom.setAnimation(this, frameBottomAnimation);
  }

  /**
   * The flag is copied as is to GLFrameElement.areFloatsEnabled on sync; nothing else in this
   * class reads it.
   */
  public final void setFloatsEnabled(boolean areFloatsEnabled) {
    areFloatsEnabledProperty.setValue(this, areFloatsEnabled);
  }

  @Override final GLFilterElement createGLFilterElement() {
    return new GLFrameElement(context.glContext());
  }

  /**
   * The cast relies on glElement() being the GLFrameElement built by createGLFilterElement.
   */
  private GLFrameElement glFrameElement() {
    return (GLFrameElement) glElement();
  }

  /**
   * Edges default to 0, so a frame that is never set syncs as the rectangle (0, 0, 0, 0).
   */
  int frameLeft;
  Animation frameLeftAnimation;
  /**
   * Shared static accessor; its four overrides pair the frameLeft field with frameLeftAnimation,
   * so AnimatedProperty can read and write both for any instance.
   */
  private static final AnimatedProperty<FrameElement> animatedFrameLeft =
      new AnimatedProperty<FrameElement>() {
        @Override protected void saveValue(FrameElement object, float value) {
          // Values arrive as floats and are truncated toward zero: 12.7f stores 12 and -3.9f
          // stores -3, so fractional positions are lost here.
          object.frameLeft = (int) value;
        }
        @Override protected void saveAnimation(FrameElement object, Animation animation) {
          object.frameLeftAnimation = animation;
        }
        @Override protected float loadValue(FrameElement object) {
          // Widening the int to float is exact for edges up to 2^24 in magnitude.
          return object.frameLeft;
        }
        @Override protected Animation loadAnimation(FrameElement object) {
          return object.frameLeftAnimation;
        }};

  int frameTop;
  Animation frameTopAnimation;
  private static final AnimatedProperty<FrameElement> animatedFrameTop =
      new AnimatedProperty<FrameElement>() {
        @Override protected void saveValue(FrameElement object, float value) {
          object.frameTop = (int) value;
        }
        @Override protected void saveAnimation(FrameElement object, Animation animation) {
          object.frameTopAnimation = animation;
        }
        @Override protected float loadValue(FrameElement object) {
          return object.frameTop;
        }
        @Override protected Animation loadAnimation(FrameElement object) {
          return object.frameTopAnimation;
        }};

  int frameRight;
  Animation frameRightAnimation;
  private static final AnimatedProperty<FrameElement> animatedFrameRight =
      new AnimatedProperty<FrameElement>() {
        @Override protected void saveValue(FrameElement object, float value) {
          object.frameRight = (int) value;
        }
        @Override protected void saveAnimation(FrameElement object, Animation animation) {
          object.frameRightAnimation = animation;
        }
        @Override protected float loadValue(FrameElement object) {
          return object.frameRight;
        }
        @Override protected Animation loadAnimation(FrameElement object) {
          return object.frameRightAnimation;
        }};

  int frameBottom;
  Animation frameBottomAnimation;
  private static final AnimatedProperty<FrameElement> animatedFrameBottom =
      new AnimatedProperty<FrameElement>() {
        @Override protected void saveValue(FrameElement object, float value) {
          object.frameBottom = (int) value;
        }
        @Override protected void saveAnimation(FrameElement object, Animation animation) {
          object.frameBottomAnimation = animation;
        }
        @Override protected float loadValue(FrameElement object) {
          return object.frameBottom;
        }
        @Override protected Animation loadAnimation(FrameElement object) {
          return object.frameBottomAnimation;
        }};

  /**
   * Defaults to false until setFloatsEnabled(true) is called.
   */
  boolean areFloatsEnabled;
  private static final BooleanProperty<FrameElement> areFloatsEnabledProperty =
      new BooleanProperty<FrameElement>() {
        @Override protected void saveValue(FrameElement object, boolean value) {
          object.areFloatsEnabled = value;
        }
        @Override protected boolean loadValue(FrameElement object) {
          return object.areFloatsEnabled;
        }};
}
