package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLBrightnessElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;

/**
 * Causes its child to be brighter or darker than normal.
 */
public class BrightnessElement extends FilterElement<Element> {
  /**
   * Custom animation list that transitions {@code brightness} for an {@code BrightnessElement}.
   */
  private static final AnimatedProperty<BrightnessElement> animatedBrightness =
      new AnimatedProperty<BrightnessElement>() {
        @Override
        protected void saveValue(BrightnessElement element, float value) {
          // Stored as given; 1 means normal, and nothing here bounds the value.
          element.brightness = value;
        }
        @Override
        protected void saveAnimation(BrightnessElement element, Animation animation) {
          element.brightnessAnimation = animation;
        }
        @Override
        protected float loadValue(BrightnessElement element) {
          return element.brightness;
        }
        @Override
        protected Animation loadAnimation(BrightnessElement element) {
          return element.brightnessAnimation;
        }
      };

  /**
   * Constructs an {@code BrightnessElement} with no child.  {@link Element#setChild(Element)} must
   * be called for this element to have any graphical effect.
   */
  public BrightnessElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Constructs an {@code BrightnessElement} with normal brightness contents from the given
   * {@code Element}.
   */
  public BrightnessElement(Element child) {
    // The child supplies the context, so it must be non-null.
    this(child.context);
    setChild(child);
  }

  /**
   * Constructs an {@code BrightnessElement} with the contents of the given {@code Element} rendered
   * at the given brightness value.
   */
  public BrightnessElement(Element child, float brightness) {
    this(child);
    // Applied after the child is attached, replacing the default brightness of 1.
    setBrightness(brightness);
  }

  /**
   * Sets how bright the elements contents should be.
   *
   * @param brightness the brightness value.  1 is the normal value.  Values greater than 1 are
   *        brighter, and values less than one are darker.
   */
  public final void setBrightness(float brightness) {
    animatedBrightness.setValue(this, brightness);
  }

  /**
   * Returns the brightness value of this {@code BrightnessElement}.
   */
  public final float brightness() {
    return animatedBrightness.value(this);
  }

  /**
   * Sets the {@link Animation} that is used to implicitly animate changes to {@code brightness}.
   */
  public final void setBrightnessAnimation(Animation animation) {
    animatedBrightness.setAnimation(this, animation);
  }

  @Override
  final void glFilterElementSync() {
    GLBrightnessElement glBrightnessElement = glBrightnessElement();
    // The stored value and the GL-side animation are copied together on each sync.
    glBrightnessElement.brightness = brightness;
    glBrightnessElement.brightnessAnimation = animatedBrightness.glAnimation(this);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    // Creates the GL element that glBrightnessElement() casts back to GLBrightnessElement.
    return new GLBrightnessElement(context.glContext());
  }

  private GLBrightnessElement glBrightnessElement() {
    return (GLBrightnessElement) glElement();
  }

  /**
   * Starts at normal brightness, so a new element draws its child unchanged.
   */
  float brightness = 1;
  Animation brightnessAnimation;
}
