/*
 * Leaf element that draws its image at the image's own pixel size, by setting the frame's right
 * and bottom from the image's width and height.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Draws {@link #image} unscaled, at its own size, from the top-left of the current frame; draws
 * nothing without an image.
 */
public class GLRawImageElement extends GLElement {
  public GLImage image;

  public GLRawImageElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void draw() {
    if (image != null) {
      context.frameStack.push();
      context.imageStack.push();
      context.frame.right = context.frame.left + image.width;
      context.frame.bottom = context.frame.top + image.height;
      context.image = image;
      context.drawCurrent();
      // Popped in the reverse order of the pushes, restoring the image and then the frame.
      context.imageStack.pop();
      context.frameStack.pop();
    }
  }
}
