/*
 * Wraps one child with four integer edges, left, top, right and bottom, each paired with an
 * optional Animation and written only through its own static AnimatedProperty accessor.
 * createGLFilterElement builds a GLScissorElement peer, and glFilterElementSync copies the edges
 * and animations into it. Of the four edges, only right has a getter and an animation setter.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLScissorElement;

public class ScissorElement extends FilterElement<Element> {
  /**
   * Float values are truncated toward zero when stored, so 10.6f becomes 10; the other three
   * accessors follow the same rule for their own edge.
   */
  private static final AnimatedProperty<ScissorElement> animatedLeft =
      new AnimatedProperty<ScissorElement>() {
        @Override protected void saveValue(ScissorElement object, float value) {
          object.left = (int) value;
        }

        @Override
        protected void saveAnimation(ScissorElement object, Animation animation) {
          object.leftAnimation = animation;
        }

        @Override protected float loadValue(ScissorElement object) {
          return object.left;
        }

        @Override protected Animation loadAnimation(ScissorElement object) {
          return object.leftAnimation;
        }
      };

  private static final AnimatedProperty<ScissorElement> animatedTop =
      new AnimatedProperty<ScissorElement>() {
        @Override protected void saveValue(ScissorElement object, float value) {
          object.top = (int) value;
        }

        @Override
        protected void saveAnimation(ScissorElement object, Animation animation) {
          object.topAnimation = animation;
        }

        @Override protected float loadValue(ScissorElement object) {
          return object.top;
        }

        @Override protected Animation loadAnimation(ScissorElement object) {
          return object.topAnimation;
        }
      };

  private static final AnimatedProperty<ScissorElement> animatedRight =
      new AnimatedProperty<ScissorElement>() {
        @Override protected void saveValue(ScissorElement object, float value) {
          object.right = (int) value;
        }

        @Override
        protected void saveAnimation(ScissorElement object, Animation animation) {
          object.rightAnimation = animation;
        }

        @Override protected float loadValue(ScissorElement object) {
          return object.right;
        }

        @Override protected Animation loadAnimation(ScissorElement object) {
          return object.rightAnimation;
        }
      };

  private static final AnimatedProperty<ScissorElement> animatedBottom =
      new AnimatedProperty<ScissorElement>() {
        @Override protected void saveValue(ScissorElement object, float value) {
          object.bottom = (int) value;
        }

        @Override
        protected void saveAnimation(ScissorElement object, Animation animation) {
          object.bottomAnimation = animation;
        }

        @Override protected float loadValue(ScissorElement object) {
          return object.bottom;
        }

        @Override protected Animation loadAnimation(ScissorElement object) {
          return object.bottomAnimation;
        }
      };

  /**
   * The edge coordinates are 0 until set, and the sync copies them into the peer unchanged.
   */
  int left;
  int top;
  int right;
  int bottom;

  /**
   * The animations stay null until set through an accessor; only rightAnimation has a public
   * setter here.
   */
  Animation leftAnimation;
  Animation topAnimation;
  Animation rightAnimation;
  Animation bottomAnimation;

  public ScissorElement(LeonardoContext context) {
    super(context);
  }

  public ScissorElement(Element child) {
    this(child.context);
    setChild(child);
  }

  /**
   * Sets the child first, then the edges in left, top, right, bottom order.
   */
  public ScissorElement(Element child, int left, int top, int right, int bottom) {
    this(child);
    setLeftTopRightBottom(left, top, right, bottom);
  }

  /**
   * Reads through the accessor and casts back to int, so it matches the stored field whenever
   * loadValue returns that field.
   */
  public final int right() {
    return (int) animatedRight.value(this);
  }

  public final void setLeft(int left) {
    animatedLeft.setValue(this, left);
  }

  public final void setTop(int top) {
    animatedTop.setValue(this, top);
  }

  public final void setRight(int right) {
    animatedRight.setValue(this, right);
  }

  public final void setBottom(int bottom) {
    animatedBottom.setValue(this, bottom);
  }

  /**
   * Makes one accessor call per edge, so each edge gets the same truncation and storage as its
   * single setter.
   */
  public final void setLeftTopRightBottom(int left, int top, int right, int bottom) {
    setLeft(left);
    setTop(top);
    setRight(right);
    setBottom(bottom);
  }

  public final void setRightAnimation(Animation animation) {
    animatedRight.setAnimation(this, animation);
  }

  @Override final GLFilterElement createGLFilterElement() {
    return new GLScissorElement(context.glContext());
  }

  /**
   * Each animation is converted with Animation.glAnimationOrNull directly from its field rather
   * than through the accessor.
   */
  @Override final void glFilterElementSync() {
    GLScissorElement impl = glScissorElement();
    impl.left = left;
    impl.top = top;
    impl.right = right;
    impl.bottom = bottom;
    impl.leftAnimation = Animation.glAnimationOrNull(leftAnimation);
    impl.topAnimation = Animation.glAnimationOrNull(topAnimation);
    impl.rightAnimation = Animation.glAnimationOrNull(rightAnimation);
    impl.bottomAnimation = Animation.glAnimationOrNull(bottomAnimation);
  }

  /**
   * Package-private, unlike the private GL getters elsewhere here. The cast throws
   * ClassCastException if glElement() returns something other than a GLScissorElement.
   */
  final GLScissorElement glScissorElement() {
    return (GLScissorElement) glElement();
  }
}
