/*
 * Oscillates forever between a and b along a sine wave, for debugging.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import com.google.tv.libraries.leonardo.impl.common.FloatMath;

public class GLDebugAnimation extends GLAnimation {
  
  private final float a;
  private final float b;
  private float period;

  public GLDebugAnimation(GLLeonardoContext context, float a, float b) {
    super(context);
    this.a = a;
    this.b = b;
  }
  
  /**
   * The phase moves by π times drawTimeDelta and wraps at 2π. The sine is mapped into the range 0
   * to 1 and passed to FloatMath.lerp with a and b. For example, a phase of π/2 gives a sine of 1,
   * which maps to 1.
   */
  @Override
  final void updateAnimatedValue() {
    period += Math.PI * context.drawTimeDelta;
    period %= 2.0f * Math.PI;
    float value = (float) Math.sin(period);
    value = (value + 1.0f) * 0.5f;
    value = FloatMath.lerp(a, b, value);
    setAnimatedValue(value);
  }

  /**
   * Never finishes, so every draw asks for another one.
   */
  @Override
  public boolean isFinished() {
    return false;
  }

}
