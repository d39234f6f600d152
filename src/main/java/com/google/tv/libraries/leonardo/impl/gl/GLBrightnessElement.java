/*
 * Filter applied around its children through the colour stack: the animated brightness multiplies
 * the three colour channels for their draw only. Because the colour is premultiplied, a value
 * above 1 can raise a channel past alpha.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Brightens or darkens its children: the red, green and blue of the current colour are scaled by
 * brightness, alpha is kept.
 */
public class GLBrightnessElement extends GLFilterElement {
  public float brightness = 1;
  public GLAnimation brightnessAnimation;

  public GLBrightnessElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void preDraw() {
    float value = GLAnimation.animatedValue(brightnessAnimation, brightness);
    context.colorStack.push();
    context.currentColor.red *= value;
    context.currentColor.green *= value;
    context.currentColor.blue *= value;
  }

  @Override
  final void postDraw() {
    context.colorStack.pop();
  }
}
