/*
 * Filter that saves the context colour, multiplies it by this element's fixed, unanimated colour
 * for its children, and then restores it. The default white changes nothing.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Tints its children: the current colour is multiplied by {@link #color}.
 */
public class GLColorElement extends GLFilterElement {
  public final GLColor color = new GLColor(1, 1, 1, 1);

  public GLColorElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void preDraw() {
    context.colorStack.push();
    context.currentColor.mult(color);
  }

  @Override
  final void postDraw() {
    context.colorStack.pop();
  }
}
