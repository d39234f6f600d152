/*
 * Draws the current frame with no image and with the current colour multiplied by color; both
 * stacks are pushed first and popped after drawCurrent, so later siblings see the old colour and
 * image.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Fills the current frame with {@link #color}, tinted by the current colour.
 */
public class GLSolidElement extends GLElement {
  public final GLColor color = new GLColor(1, 1, 1, 1);

  public GLSolidElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void draw() {
    context.colorStack.push();
    context.imageStack.push();
    context.currentColor.mult(color);
    context.image = null;
    context.drawCurrent();
    context.imageStack.pop();
    context.colorStack.pop();
  }
}
