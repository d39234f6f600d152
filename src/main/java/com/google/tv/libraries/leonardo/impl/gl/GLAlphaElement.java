/*
 * Filter that multiplies every component of the premultiplied current colour by the value
 * GLAnimation.animatedValue gives for alpha, for its children's draw only.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Fades its children: the current colour, premultiplied, is scaled by alpha.
 */
public class GLAlphaElement extends GLFilterElement {
  public float alpha = 1;
  public GLAnimation alphaAnimation;

  public GLAlphaElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void preDraw() {
    context.colorStack.push();
    context.currentColor.mult(GLAnimation.animatedValue(alphaAnimation, alpha));
  }

  @Override
  final void postDraw() {
    context.colorStack.pop();
  }
}
