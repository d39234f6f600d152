/*
 * Rotates its child by a float angle and stores the angle and an optional Animation through a
 * static AnimatedProperty. On sync it copies both into a GLRotateElement created through
 * TransformElement's hook.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLRotateElement;
import com.google.tv.libraries.leonardo.impl.gl.GLTransformElement;

/**
 * An element that rotates its child by a given angle.
 */
public class RotateElement extends TransformElement {
  /**
   * Unlike the padding and scissor accessors, this one keeps the angle as a float, so fractional
   * values are stored without truncation.
   */
  private static final AnimatedProperty<RotateElement> animatedAngle =
      new AnimatedProperty<RotateElement>() {
        @Override protected void saveValue(RotateElement object, float value) {
          object.angle = value;
        }

        @Override protected void saveAnimation(RotateElement object, Animation animation) {
          object.angleAnimation = animation;
        }

        @Override protected float loadValue(RotateElement object) {
          return object.angle;
        }

        @Override protected Animation loadAnimation(RotateElement object) {
          return object.angleAnimation;
        }
      };

  /**
   * These start at 0 and null until setAngle or setAngleAnimation runs.
   */
  float angle;
  Animation angleAnimation;

  public RotateElement(LeonardoContext context) {
    super(context);
  }

  public RotateElement(Element child) {
    this(child.context);
    setChild(child);
  }

  public final void setAngle(float angle) {
    animatedAngle.setValue(this, angle);
  }

  public final void setAngleAnimation(Animation animation) {
    animatedAngle.setAnimation(this, animation);
  }

  @Override protected final GLTransformElement createGLTransformElement() {
    return new GLRotateElement(context.glContext());
  }

  /**
   * Sends the stored angle and the accessor's GL form of the animation to the peer.
   */
  @Override final void glTransformElementSync() {
    GLRotateElement impl = glRotateElement();
    impl.angle = angle;
    impl.angleAnimation = animatedAngle.glAnimation(this);
  }

  private GLRotateElement glRotateElement() {
    return (GLRotateElement) glElement();
  }
}
