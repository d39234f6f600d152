/*
 * Scales its child by a float factor held in a field with an optional Animation, both set through
 * one static AnimatedProperty. On sync it copies them to a GLScaleElement peer.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLScaleElement;
import com.google.tv.libraries.leonardo.impl.gl.GLTransformElement;

/** An element that scales its child by a given amount. */
public class ScaleElement extends TransformElement {
  private static final AnimatedProperty<ScaleElement> animatedScale =
     new AnimatedProperty<ScaleElement>() {
       @Override
       protected void saveValue(ScaleElement object, float value) {
         object.scale = value;
       }

       @Override protected void saveAnimation(ScaleElement object, Animation animation) {
         object.scaleAnimation = animation;
       }

       @Override protected float loadValue(ScaleElement object) {
         return object.scale;
       }

       @Override protected Animation loadAnimation(ScaleElement object) {
         return object.scaleAnimation;
       }
     };

  /**
   * Java leaves the factor at 0 until setScale or the accessor writes it.
   */
  float scale;
  Animation scaleAnimation;

  public ScaleElement(LeonardoContext context) {
    super(context);
  }

  public ScaleElement(Element child) {
    this(child.context);
    setChild(child);
  }

  public final void setScale(float scale) {
    animatedScale.setValue(this, scale);
  }

  /**
   * Reads through the accessor rather than the field, so it returns what loadValue reports for
   * this element.
   */
  public final float scale() {
    return animatedScale.value(this);
  }

  public final void setScaleAnimation(Animation animation) {
    animatedScale.setAnimation(this, animation);
  }

  @Override protected final GLTransformElement createGLTransformElement() {
    return new GLScaleElement(context.glContext());
  }

  /**
   * Copies the stored factor and the GL form of the animation into the peer. The cast in
   * glScaleElement throws ClassCastException if the GL element is of another type.
   */
  @Override final void glTransformElementSync() {
    GLScaleElement impl = glScaleElement();
    impl.scale = scale;
    impl.scaleAnimation = animatedScale.glAnimation(this);
  }

  private GLScaleElement glScaleElement() {
    return (GLScaleElement) glElement();
  }
}
