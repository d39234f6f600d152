/*
 * Base class for animations that produce one float per draw. The static helpers fall back to a
 * fixed value when there is no animation. Otherwise they update the animation, read its value, and
 * mark the context as needing another draw while it is unfinished.
 */
package com.google.tv.libraries.leonardo.impl.gl;

public abstract class GLAnimation extends GLObject {
  
  public GLAnimation(GLLeonardoContext context) {
    super(context);
  }
  
  private float animatedValue;
  
  public final float animatedValue() {
    return animatedValue;
  }
  
  /**
   * Every change of the value calls the hook, so subclasses can react.
   */
  final void setAnimatedValue(float f) {
    this.animatedValue = f;
    onAnimatedValueChange();
  }
  
  protected void onAnimatedValueChange() {
    
  }
  
  public abstract boolean isFinished();
  
  abstract void updateAnimatedValue();
  
  static float animatedValue(GLAnimation animation, float value) {
    if (animation == null) {
      return value;
    } else {
      animation.updateAnimatedValue();
      float animatedValue = animation.animatedValue();
      // Requests another frame only while the animation is still running, so a finished one stops
      // triggering redraws.
      if (!animation.isFinished()) {
        animation.context.needsDraw = true;
      }
      value = animatedValue;
      return value;
    }
  }
  
  static int animatedIntValue(GLAnimation animation, float value) {
    return Math.round(animatedValue(animation, value));
  }
  
  /**
   * When animateFloat is false, the result is rounded to a whole number. For example, 2.6 becomes
   * 3.
   */
  static float animatedValue(GLAnimation animation, float defaultFloat, boolean animateFloat) {
    return (animateFloat ? animatedValue(animation, defaultFloat) : animatedIntValue(animation, defaultFloat));
  }
  
  static float animatedValue(float defaultValue, boolean areFloatsEnabled) {
    return (areFloatsEnabled ? defaultValue : Math.round(defaultValue));
  }

}
