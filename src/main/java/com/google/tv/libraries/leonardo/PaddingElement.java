/*
 * Wraps a single child and stores padding for each side, a flag named areFloatsEnabled and an
 * optional padding image, then copies that state onto a GLPaddingElement peer. Each side is held
 * twice, as an int field and as an optional Animation, and every setter goes through a static
 * AnimatedProperty accessor instead of writing the field itself. createGLFilterElement builds the
 * peer, and glFilterElementSync later pushes the current fields and each side's GL animation into
 * it, so changes reach the GL side only when a sync runs.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLPaddingElement;

/**
 * An {@code Element} that has plain rectangular padding on the top, the left, the right, or
 * the bottom. The padding amounts can be set with the various setter methods.
 */
public class PaddingElement extends FilterElement<Element> {
  /**
   * One accessor is shared by every instance for the left side. The float passed to saveValue is
   * truncated toward zero when stored, so 7.9f becomes 7 and -2.5f becomes -2, while loadValue
   * widens the int back to a float.
   */
  private static final AnimatedProperty<PaddingElement> animatedPaddingLeft =
      new AnimatedProperty<PaddingElement>() {
        @Override protected void saveValue(PaddingElement object, float value) {
          object.paddingLeft = (int) value;
        }
        @Override protected void saveAnimation(PaddingElement object, Animation animation) {
          object.paddingLeftAnimation = animation;
        }
        @Override protected float loadValue(PaddingElement object) {
          return object.paddingLeft;
        }
        @Override protected Animation loadAnimation(PaddingElement object) {
          return object.paddingLeftAnimation;
        }
      };

  /**
   * The top-side counterpart of animatedPaddingLeft is bound to paddingTop and
   * paddingTopAnimation, with the same truncation on save.
   */
  private static final AnimatedProperty<PaddingElement> animatedPaddingTop =
      new AnimatedProperty<PaddingElement>() {
        @Override protected void saveValue(PaddingElement object, float value) {
          object.paddingTop = (int) value;
        }
        @Override protected void saveAnimation(PaddingElement object, Animation animation) {
          object.paddingTopAnimation = animation;
        }
        @Override protected float loadValue(PaddingElement object) {
          return object.paddingTop;
        }
        @Override protected Animation loadAnimation(PaddingElement object) {
          return object.paddingTopAnimation;
        }
      };

  /**
   * The right-side counterpart is bound to paddingRight and paddingRightAnimation, with the same
   * truncation on save.
   */
  private static final AnimatedProperty<PaddingElement> animatedPaddingRight =
      new AnimatedProperty<PaddingElement>() {
        @Override protected void saveValue(PaddingElement object, float value) {
          object.paddingRight = (int) value;
        }
        @Override protected void saveAnimation(PaddingElement object, Animation animation) {
          object.paddingRightAnimation = animation;
        }
        @Override protected float loadValue(PaddingElement object) {
          return object.paddingRight;
        }
        @Override protected Animation loadAnimation(PaddingElement object) {
          return object.paddingRightAnimation;
        }
      };

  /**
   * The bottom-side counterpart is bound to paddingBottom and paddingBottomAnimation, with the
   * same truncation on save.
   */
  private static final AnimatedProperty<PaddingElement> animatedPaddingBottom =
      new AnimatedProperty<PaddingElement>() {
        @Override protected void saveValue(PaddingElement object, float value) {
          object.paddingBottom = (int) value;
        }
        @Override protected void saveAnimation(PaddingElement object, Animation animation) {
          object.paddingBottomAnimation = animation;
        }
        @Override protected float loadValue(PaddingElement object) {
          return object.paddingBottom;
        }
        @Override protected Animation loadAnimation(PaddingElement object) {
          return object.paddingBottomAnimation;
        }
      };

  /**
   * A plain boolean accessor with no animation slot; setFloatsEnabled writes through it, and
   * glFilterElementSync copies the stored flag unchanged.
   */
  private static final BooleanProperty<PaddingElement> areFloatsEnabledProperty =
      new BooleanProperty<PaddingElement>() {
        @Override protected void saveValue(PaddingElement object, boolean value) {
          object.areFloatsEnabled = value;
        }
        @Override protected boolean loadValue(PaddingElement object) {
          return object.areFloatsEnabled;
        }
      };

  /**
   * No setter here writes through this accessor, and glFilterElementSync converts whatever
   * paddingImage holds with Image.glImageOrNull.
   */
  private static final Property<PaddingElement, Image> paddingImageProperty =
      new Property<PaddingElement, Image>() {
        @Override protected void saveValue(PaddingElement object, Image value) {
          object.paddingImage = value;
        }

        @Override protected Image loadValue(PaddingElement object) {
          return object.paddingImage;
        }
      };

  /**
   * These fields are package-private so the accessors above and glFilterElementSync can read and
   * write them directly. They hold false, 0 and null until a setter runs.
   */
  boolean areFloatsEnabled;
  int paddingLeft;
  int paddingTop;
  int paddingRight;
  int paddingBottom;
  Image paddingImage;

  /**
   * The per-side animations stay null until set through the accessors, and glFilterElementSync
   * hands each one to the peer through glAnimation.
   */
  Animation paddingLeftAnimation;
  Animation paddingTopAnimation;
  Animation paddingRightAnimation;
  Animation paddingBottomAnimation;

  public PaddingElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Takes the context from the child so both share one LeonardoContext, then installs the child.
   */
  public PaddingElement(Element child) {
    this(child.context);
    setChild(child);
  }

  /**
   * The child is installed first, then the sides are set in left, top, right, bottom order.
   */
  public PaddingElement(Element child, int paddingLeft, int paddingTop, int paddingRight,
      int paddingBottom) {
    this(child);
    setPaddingLeftTopRightBottom(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  public final void setPaddingLeftTopRightBottom(int left, int top, int right, int bottom) {
    setPaddingLeft(left);
    setPaddingTop(top);
    setPaddingRight(right);
    setPaddingBottom(bottom);
  }

  public final void setPaddingLeft(int paddingLeft) {
    animatedPaddingLeft.setValue(this, paddingLeft);
  }

  public final void setPaddingTop(int paddingTop) {
    animatedPaddingTop.setValue(this, paddingTop);
  }

  public final void setPaddingRight(int paddingRight) {
    animatedPaddingRight.setValue(this, paddingRight);
  }

  public final void setPaddingBottom(int paddingBottom) {
    animatedPaddingBottom.setValue(this, paddingBottom);
  }

  public final void setFloatsEnabled(boolean areFloatsEnabled) {
    areFloatsEnabledProperty.setValue(this, areFloatsEnabled);
  }

  @Override final GLFilterElement createGLFilterElement() {
    return new GLPaddingElement(context.glContext());
  }

  /**
   * Copies the stored padding and flag into the peer and converts the image and each side's
   * Animation into GL form, so the peer receives the plain ints and the animations side by side.
   */
  @Override final void glFilterElementSync() {
    GLPaddingElement impl = glPaddingElement();
    impl.padding.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
    impl.areFloatsEnabled = areFloatsEnabled;
    impl.paddingImage = Image.glImageOrNull(paddingImage);
    impl.paddingLeftAnimation = animatedPaddingLeft.glAnimation(this);
    impl.paddingTopAnimation = animatedPaddingTop.glAnimation(this);
    impl.paddingRightAnimation = animatedPaddingRight.glAnimation(this);
    impl.paddingBottomAnimation = animatedPaddingBottom.glAnimation(this);
  }

  /**
   * The cast holds only while glElement() returns the GLPaddingElement made by
   * createGLFilterElement; any other type throws ClassCastException.
   */
  private GLPaddingElement glPaddingElement() {
    return (GLPaddingElement) glElement();
  }
}
