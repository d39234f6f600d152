/*
 * Filter that shifts the frame for its children by integer offsets from
 * GLAnimation.animatedIntValue, then restores it. For example, a frame at (10, 10) with offset (5,
 * -3) starts at (15, 7).
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Moves the current frame by a whole number of pixels for its children.
 */
public class GLOffsetElement extends GLFilterElement {
  public int offsetX;
  public int offsetY;
  public GLAnimation offsetXAnimation;
  public GLAnimation offsetYAnimation;

  public GLOffsetElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void preDraw() {
    int x = GLAnimation.animatedIntValue(offsetXAnimation, offsetX);
    int y = GLAnimation.animatedIntValue(offsetYAnimation, offsetY);
    context.frameStack.push();
    context.frame.offset(x, y);
  }

  @Override
  final void postDraw() {
    context.frameStack.pop();
  }
}
