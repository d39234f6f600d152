package com.google.tv.libraries.leonardo.impl.gl;

/** A {@link GLTransformElement} that rotates the context as specified by its {@link #angle}. */
public final class GLRotateElement extends GLTransformElement {
  /** The rotation in degrees, about the Z axis. */
  public float angle = 0;

  /** An optional animation curve {@link #angle} animates between. */
  public GLAnimation angleAnimation;

  /** Creates a rotation element within the given {@code context}. */
  public GLRotateElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  protected final void transform() {
    // The angle is in degrees around the Z axis; it is applied after beginTransform has moved the
    // origin to the frame's top-left.
    context.rotate(GLAnimation.animatedValue(this.angleAnimation, this.angle));
  }
}
