/*
 * Sets the context's image frame from a rectangle whose four edges can each be animated, for the
 * children drawn between preDraw and postDraw. The saved frame and its enabled flag are pushed
 * first and restored in reverse order afterwards.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.Rect;

public class GLImageFrameElement extends GLFilterElement {
  
  public final Rect imageFrame = new Rect();
  public boolean areFloatsEnabled;
  public GLAnimation imageFrameLeftAnimation;
  public GLAnimation imageFrameTopAnimation;
  public GLAnimation imageFrameRightAnimation;
  public GLAnimation imageFrameBottomAnimation;

  public GLImageFrameElement(GLLeonardoContext context) {
    super(context);
  }
  
  /**
   * Each edge is rounded unless floats are enabled, so an animated edge at 10.4 becomes 10.
   */
  @Override
  final void preDraw() {
    context.imageFrameStack.push();
    context.imageFrameEnabledStack.push();
    context.imageFrameEnabled = true;
    context.imageFrame.left = GLAnimation.animatedValue(
        imageFrameLeftAnimation, imageFrame.left, areFloatsEnabled);
    context.imageFrame.top = GLAnimation.animatedValue(
        imageFrameTopAnimation, imageFrame.top, areFloatsEnabled);
    context.imageFrame.right = GLAnimation.animatedValue(
        imageFrameRightAnimation, imageFrame.right, areFloatsEnabled);
    context.imageFrame.bottom = GLAnimation.animatedValue(
        imageFrameBottomAnimation, imageFrame.bottom, areFloatsEnabled);
  }
  
  @Override
  final void postDraw() {
    context.imageFrameEnabledStack.pop();
    context.imageFrameStack.pop();
  }

}
