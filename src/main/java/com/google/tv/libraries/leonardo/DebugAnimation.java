package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLAnimation;
import com.google.tv.libraries.leonardo.impl.gl.GLDebugAnimation;

/**
 * An animation backed by a {@link GLDebugAnimation} that is created with two float values.
 */
public class DebugAnimation extends Animation {
  private final float firstValue;
  private final float secondValue;
  
  public DebugAnimation(LeonardoContext context, float firstValue, float secondValue) {
    super(context);
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  /**
   * Each call builds a new GLDebugAnimation from the two values stored at construction, so they
   * cannot change after this object is made.
   */
  @Override final GLAnimation createGLAnimation() {
    return new GLDebugAnimation(context.glContext(), firstValue, secondValue);
  }
}
