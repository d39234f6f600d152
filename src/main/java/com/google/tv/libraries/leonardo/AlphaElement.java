package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLAlphaElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;

/**
 * Causes its child to be opaque (visible) or transparent (not visible).
 */
public class AlphaElement extends FilterElement<Element> {
  /**
   * Custom animation list that transitions {@code alpha} for an {@code AlphaElement}.
   */
  private static final AnimatedProperty<AlphaElement> animatedAlpha =
      new AnimatedProperty<AlphaElement>() {
        @Override
        protected void saveValue(AlphaElement element, float value) {
          // The value is stored as given; nothing here clamps it to the documented [0, 1] range.
          element.alpha = value;
        }
        @Override
        protected void saveAnimation(AlphaElement element, Animation animation) {
          element.alphaAnimation = animation;
        }
        @Override
        protected float loadValue(AlphaElement element) {
          return element.alpha;
        }
        @Override
        protected Animation loadAnimation(AlphaElement element) {
          return element.alphaAnimation;
        }
      };

  /**
   * Constructs an {@code AlphaElement} with no child.  {@link Element#setChild(Element)} must be
   * called for this element to have any graphical effect.
   */
  public AlphaElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Constructs an {@code AlphaElement} with opaque contents from the given {@code Element}.
   */
  public AlphaElement(Element child) {
    // The child's context is used, so the child must be non-null.
    this(child.context);
    setChild(child);
  }

  /**
   * Constructs an {@code AlphaElement} with the contents of the given {@code Element} rendered
   * at the given alpha value.
   */
  public AlphaElement(Element child, float alpha) {
    this(child);
    // Setting alpha after the child goes through the animated property, so any alpha animation
    // already set applies.
    setAlpha(alpha);
  }

  /**
   * Sets how transparent the elements contents should be.
   *
   * @param alpha the alpha value.  Values should be within the range [0, 1].  A value of 0 causes
   *        the elements contents to be drawn fully transparent, and 1 causes them to be drawn fully
   *        opaque.
   */
  public final void setAlpha(float alpha) {
    animatedAlpha.setValue(this, alpha);
  }

  /**
   * Returns the alpha value of this {@code AlphaElement}.
   */
  public final float alpha() {
    return animatedAlpha.value(this);
  }

  /**
   * Sets the {@link Animation} that is used to implicitly animate changes to {@code alpha}.
   */
  public final void setAlphaAnimation(Animation animation) {
    animatedAlpha.setAnimation(this, animation);
  }

  /**
   * Returns the {@link Animation} that is used to implicitly animate changes to {@code alpha}.
   */
  public final Animation alphaAnimation() {
    return animatedAlpha.animation(this);
  }

  @Override
  final void glFilterElementSync() {
    GLAlphaElement glAlphaElement = glAlphaElement();
    // The stored value and the GL-side animation are copied together on each sync.
    glAlphaElement.alpha = alpha;
    glAlphaElement.alphaAnimation = animatedAlpha.glAnimation(this);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    // Creates the GL element that glAlphaElement() casts back to GLAlphaElement.
    return new GLAlphaElement(context.glContext());
  }

  private GLAlphaElement glAlphaElement() {
    return (GLAlphaElement) glElement();
  }

  /**
   * Starts fully opaque, so a new element draws its child unchanged.
   */
  float alpha = 1;
  Animation alphaAnimation;
}
