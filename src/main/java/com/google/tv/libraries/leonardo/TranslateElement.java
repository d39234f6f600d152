package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLTransformElement;
import com.google.tv.libraries.leonardo.impl.gl.GLTranslateElement;

/**
 * Translates its child element.
 */
public class TranslateElement extends TransformElement {
  /** Property class for the {@link #setTranslationX(float)} property. */
  private static final AnimatedProperty<TranslateElement> animatedTranslationX =
      new AnimatedProperty<TranslateElement>() {
        // Stores the translation along x, used by the property setter.
        @Override protected void saveValue(TranslateElement object, float value) {
          object.translationX = value;
        }

        // Stores the animation object for x, used by the property setter.
        @Override protected void saveAnimation(TranslateElement object, Animation animation) {
          object.translationXAnimation = animation;
        }

        @Override protected float loadValue(TranslateElement object) {
          return object.translationX;
        }

        @Override protected Animation loadAnimation(TranslateElement object) {
          return object.translationXAnimation;
        }
      };

  /** Property class for the {@link #setTranslationY(float)} property. */
  private static final AnimatedProperty<TranslateElement> animatedTranslationY =
      new AnimatedProperty<TranslateElement>() {
        @Override protected void saveValue(TranslateElement object, float value) {
          object.translationY = value;
        }

        @Override protected void saveAnimation(TranslateElement object, Animation animation) {
          object.translationYAnimation = animation;
        }

        @Override protected float loadValue(TranslateElement object) {
          return object.translationY;
        }

        @Override protected Animation loadAnimation(TranslateElement object) {
          return object.translationYAnimation;
        }
      };

  /** Translation amount along the x dimension. */
  float translationX;

  /** Animation object for {@link #translationX}. */
  Animation translationXAnimation;

  /** Translation amount along the y dimension. */
  float translationY;

  /** Animation object for {@link #translationY}. */
  Animation translationYAnimation;

  /**
   * @param context The context used to service this object.
   */
  public TranslateElement(LeonardoContext context) {
    super(context);
  }

  /**
   * @param child The child to translate.
   *
   * @see #setChild(Element)
   */
  public TranslateElement(Element child) {
    // Uses the child's context, so the child must not be null.
    this(child.context);
    setChild(child);
  }

  /**
   * Sets the pixel translation amount in the x and y dimensions.
   *
   * @param translationX The translation amount along the x dimension.
   * @param translationY The translation amount along the y dimension.
   */
  public final void setTranslationXY(float translationX, float translationY) {
    // Sets x before y; each goes through its own animated property.
    setTranslationX(translationX);
    setTranslationY(translationY);
  }

  /**
   * Sets the pixel translation amount along the x dimension.
   *
   * @param translationX The translation amount along the x dimension.
   */
  public final void setTranslationX(float translationX) {
    animatedTranslationX.setValue(this, translationX);
  }

  /**
   * Sets the pixel translation amount along the y dimension.
   *
   * @param translationY The translation amount along the y dimension.
   */
  public final void setTranslationY(float translationY) {
    animatedTranslationY.setValue(this, translationY);
  }

  //
  // Beginning of package-private TransformElement methods.
  //

  @Override final void glTransformElementSync() {
    GLTranslateElement glTranslateElement = glTranslateElement();
    // Pushes the current x/y values and each axis's GL animation to the GL element on every sync,
    // so both axes stay consistent even when only one changed.
    glTranslateElement.translation.set(translationX, translationY);
    // Derives the GL animation from the animation stored for x through saveAnimation.
    glTranslateElement.translateXAnimation = animatedTranslationX.glAnimation(this);
    glTranslateElement.translateYAnimation = animatedTranslationY.glAnimation(this);
  }

  //
  // Beginning of private methods.
  //

  @Override protected final GLTransformElement createGLTransformElement() {
    // Uses a GLTranslateElement, which glTranslateElement() casts back to.
    return new GLTranslateElement(context.glContext());
  }

  private GLTranslateElement glTranslateElement() {
    // Valid only because createGLTransformElement always builds a GLTranslateElement.
    return (GLTranslateElement) glElement();
  }
}
