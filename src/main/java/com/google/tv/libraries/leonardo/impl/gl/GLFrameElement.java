/*
 * Filter that sets a new frame for its children from its rectangle's four sides, each passed
 * through GLAnimation.animatedValue and offset by the parent frame's top-left. The parent frame is
 * restored afterwards.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.Rect;

/**
 * Gives its children a new frame, placed relative to the top-left of the current one.
 */
public class GLFrameElement extends GLFilterElement {
  public final Rect frame = new Rect();
  public boolean areFloatsEnabled;
  public GLAnimation frameLeftAnimation;
  public GLAnimation frameTopAnimation;
  public GLAnimation frameRightAnimation;
  public GLAnimation frameBottomAnimation;

  public GLFrameElement(GLLeonardoContext context) {
    super(context);
  }

  /**
   * For example, a current frame at (100, 50) and a frame of (10, 20, 30, 40) give (110, 70, 130,
   * 90).
   */
  @Override
  final void preDraw() {
    float left = GLAnimation.animatedValue(frameLeftAnimation, frame.left, areFloatsEnabled);
    float top = GLAnimation.animatedValue(frameTopAnimation, frame.top, areFloatsEnabled);
    float right = GLAnimation.animatedValue(frameRightAnimation, frame.right, areFloatsEnabled);
    float bottom = GLAnimation.animatedValue(frameBottomAnimation, frame.bottom, areFloatsEnabled);
    // The push saves the parent frame for postDraw. The origin must be read before set overwrites
    // the frame, otherwise the offset would use the new values.
    context.frameStack.push();
    float originX = context.frame.left;
    float originY = context.frame.top;
    context.frame.set(originX + left, originY + top, originX + right, originY + bottom);
  }

  @Override
  final void postDraw() {
    context.frameStack.pop();
  }
}
