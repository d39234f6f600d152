/*
 * Leaf element that draws one image through the context: it puts its image in place for a single
 * drawCurrent call and then restores the previous image.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Draws {@link #image} scaled to the current frame; draws nothing without an image.
 */
public class GLImageElement extends GLElement {
  public GLImage image;

  public GLImageElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void draw() {
    if (image != null) {
      context.imageStack.push();
      context.image = image;
      context.drawCurrent();
      context.imageStack.pop();
    }
  }
}
