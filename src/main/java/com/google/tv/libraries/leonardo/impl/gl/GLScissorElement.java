/*
 * Filter that turns on scissor clipping for its children and afterwards restores both the enabled
 * flag and the rectangle. Each state is applied to GL on both sides of the children's draw.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Clips its children to a rectangle placed relative to the top-left of the current frame,
 * intersected with any enclosing scissor.
 */
public class GLScissorElement extends GLFilterElement {
  public int left;
  public int top;
  public int right;
  public int bottom;
  public GLAnimation leftAnimation;
  public GLAnimation topAnimation;
  public GLAnimation rightAnimation;
  public GLAnimation bottomAnimation;

  public GLScissorElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void preDraw() {
    // The origin is rounded because the scissor rectangle is in integers; for example, a frame
    // left of 10.6 with left 5 gives 16.
    int originX = Math.round(context.frame.left);
    int originY = Math.round(context.frame.top);
    int l = originX + GLAnimation.animatedIntValue(leftAnimation, left);
    int t = originY + GLAnimation.animatedIntValue(topAnimation, top);
    int r = originX + GLAnimation.animatedIntValue(rightAnimation, right);
    int b = originY + GLAnimation.animatedIntValue(bottomAnimation, bottom);

    context.scissorEnabledStack.push();
    context.scissorFrameStack.push();
    // Nested scissors can only narrow the area; the outermost one sets it outright.
    if (context.scissorEnabled) {
      // An empty intersection clips everything.
      if (!context.scissorFrame.intersect(l, t, r, b)) {
        context.scissorFrame.setEmpty();
      }
    } else {
      context.scissorFrame.set(l, t, r, b);
    }
    context.scissorEnabled = true;
    context.applyGLScissorEnabled();
    context.applyGLScissor();
  }

  @Override
  final void postDraw() {
    context.scissorFrameStack.pop();
    // Pops in reverse push order, then reapplies, so GL state matches the restored values for the
    // siblings that follow.
    context.scissorEnabledStack.pop();
    context.applyGLScissorEnabled();
    context.applyGLScissor();
  }
}
