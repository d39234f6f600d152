/*
 * Filter element holding an image frame as four int edges. Each edge is driven by an
 * AnimatedProperty that stores the value and an Animation per edge. A flag set through a
 * BooleanProperty selects float handling on the GL side. At sync, glFilterElementSync copies the
 * edges, the flag and each edge's GL animation into the GLImageFrameElement peer made by
 * createGLFilterElement.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLImageFrameElement;

/**
 * Filter element that sets which part of the image, in texture pixels, its children draw,
 * overriding the image's own crop.
 */
public class ImageFrameElement extends FilterElement<Element> {
  /**
   * Accessor for the left edge; the top, right and bottom accessors below follow the same pattern
   * with their own fields.
   */
  private static final AnimatedProperty<ImageFrameElement> animatedLeft =
      new AnimatedProperty<ImageFrameElement>() {
        @Override protected float loadValue(ImageFrameElement object) {
          return object.imageFrameLeft;
        }
        @Override protected void saveValue(ImageFrameElement object, float value) {
          // Truncates toward zero: a value of 10.7 is stored as 10, and -2.5 as -2.
          object.imageFrameLeft = (int) value;
        }
        @Override protected Animation loadAnimation(ImageFrameElement object) {
          return object.imageFrameLeftAnimation;
        }
        @Override protected void saveAnimation(ImageFrameElement object, Animation animation) {
          object.imageFrameLeftAnimation = animation;
        }
      };

  private static final AnimatedProperty<ImageFrameElement> animatedTop =
      new AnimatedProperty<ImageFrameElement>() {
        @Override protected float loadValue(ImageFrameElement object) {
          return object.imageFrameTop;
        }
        @Override protected void saveValue(ImageFrameElement object, float value) {
          object.imageFrameTop = (int) value;
        }
        @Override protected Animation loadAnimation(ImageFrameElement object) {
          return object.imageFrameTopAnimation;
        }
        @Override protected void saveAnimation(ImageFrameElement object, Animation animation) {
          object.imageFrameTopAnimation = animation;
        }
      };

  private static final AnimatedProperty<ImageFrameElement> animatedRight =
      new AnimatedProperty<ImageFrameElement>() {
        @Override protected float loadValue(ImageFrameElement object) {
          return object.imageFrameRight;
        }
        @Override protected void saveValue(ImageFrameElement object, float value) {
          object.imageFrameRight = (int) value;
        }
        @Override protected Animation loadAnimation(ImageFrameElement object) {
          return object.imageFrameRightAnimation;
        }
        @Override protected void saveAnimation(ImageFrameElement object, Animation animation) {
          object.imageFrameRightAnimation = animation;
        }
      };

  private static final AnimatedProperty<ImageFrameElement> animatedBottom =
      new AnimatedProperty<ImageFrameElement>() {
        @Override protected float loadValue(ImageFrameElement object) {
          return object.imageFrameBottom;
        }
        @Override protected void saveValue(ImageFrameElement object, float value) {
          object.imageFrameBottom = (int) value;
        }
        @Override protected Animation loadAnimation(ImageFrameElement object) {
          return object.imageFrameBottomAnimation;
        }
        @Override protected void saveAnimation(ImageFrameElement object, Animation animation) {
          object.imageFrameBottomAnimation = animation;
        }
      };

  /**
   * Flag copied straight to the GL peer, which decides what it changes.
   */
  private static final BooleanProperty<ImageFrameElement> areFloatsEnabledProperty =
      new BooleanProperty<ImageFrameElement>() {
        @Override protected boolean loadValue(ImageFrameElement object) {
          return object.areFloatsEnabled;
        }
        @Override protected void saveValue(ImageFrameElement object, boolean value) {
          object.areFloatsEnabled = value;
        }
      };

  /**
   * Edges in texture pixels, as set; nothing here requires left < right or top < bottom.
   */
  int imageFrameLeft;
  int imageFrameTop;
  int imageFrameRight;
  int imageFrameBottom;
  /**
   * One animation slot per edge, read and written only through the matching AnimatedProperty.
   */
  Animation imageFrameLeftAnimation;
  Animation imageFrameTopAnimation;
  Animation imageFrameRightAnimation;
  Animation imageFrameBottomAnimation;
  boolean areFloatsEnabled;

  public ImageFrameElement(Element child) {
    // The context is taken from the child, so the child must not be null.
    super(child.context);
    setChild(child);
  }

  public ImageFrameElement(Element child, int left, int top, int right, int bottom) {
    this(child);
    // Runs after setChild, so the child is in place before any edge is set.
    setImageFrameLeftTopRightBottom(left, top, right, bottom);
  }

  public final void setImageFrameLeftTopRightBottom(int left, int top, int right, int bottom) {
    // Each edge goes through its own setValue, so the four edges are set and any attached
    // animations told one at a time.
    setImageFrameLeft(left);
    setImageFrameTop(top);
    setImageFrameRight(right);
    setImageFrameBottom(bottom);
  }

  public final void setImageFrameLeft(int left) {
    animatedLeft.setValue(this, left);
  }

  public final void setImageFrameTop(int top) {
    animatedTop.setValue(this, top);
  }

  public final void setImageFrameRight(int right) {
    animatedRight.setValue(this, right);
  }

  public final void setImageFrameBottom(int bottom) {
    animatedBottom.setValue(this, bottom);
  }

  public final int imageFrameLeft() {
    // Reads back the stored int; the float round trip loses nothing, since the field already holds
    // a whole number.
    return (int) animatedLeft.value(this);
  }

  public final int imageFrameTop() {
    return (int) animatedTop.value(this);
  }

  public final int imageFrameRight() {
    return (int) animatedRight.value(this);
  }

  public final int imageFrameBottom() {
    return (int) animatedBottom.value(this);
  }

  public final void setImageFrameLeftAnimation(Animation animation) {
    // Hands the animation to the AnimatedProperty, which manages attaching it to this edge.
    animatedLeft.setAnimation(this, animation);
  }

  public final void setImageFrameTopAnimation(Animation animation) {
    animatedTop.setAnimation(this, animation);
  }

  public final void setImageFrameRightAnimation(Animation animation) {
    animatedRight.setAnimation(this, animation);
  }

  public final void setImageFrameBottomAnimation(Animation animation) {
    animatedBottom.setAnimation(this, animation);
  }

  public final void setFloatsEnabled(boolean areFloatsEnabled) {
    // Checks the thread and asks for a sync through BooleanProperty.setValue.
    areFloatsEnabledProperty.setValue(this, areFloatsEnabled);
  }

  @Override
  final void glFilterElementSync() {
    GLImageFrameElement impl = (GLImageFrameElement) glElement();
    // The stored int edges are copied as one rectangle.
    impl.imageFrame.set(imageFrameLeft, imageFrameTop, imageFrameRight, imageFrameBottom);
    impl.areFloatsEnabled = areFloatsEnabled;
    // Each edge's GL animation is fetched from its AnimatedProperty, so the peer gets one per
    // edge.
    impl.imageFrameLeftAnimation = animatedLeft.glAnimation(this);
    impl.imageFrameTopAnimation = animatedTop.glAnimation(this);
    impl.imageFrameRightAnimation = animatedRight.glAnimation(this);
    impl.imageFrameBottomAnimation = animatedBottom.glAnimation(this);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    // Made once by the filter base, then cast back to this type in glFilterElementSync.
    return new GLImageFrameElement(context.glContext());
  }
}
