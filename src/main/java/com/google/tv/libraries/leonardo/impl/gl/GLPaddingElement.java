/*
 * Filter that shrinks the frame for its children by four paddings, each passed through
 * GLAnimation.animatedValue, and restores the frame after they draw.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.Rect;

/**
 * Insets the current frame by a padding on each side for its children. With a padding image, the
 * image's border is added to the padding, so a bordered image drawn in the frame keeps its content
 * where it would be without the border.
 */
public class GLPaddingElement extends GLFilterElement {
  public final Rect padding = new Rect();
  public boolean areFloatsEnabled;
  public GLImage paddingImage;
  public GLAnimation paddingLeftAnimation;
  public GLAnimation paddingTopAnimation;
  public GLAnimation paddingRightAnimation;
  public GLAnimation paddingBottomAnimation;

  public GLPaddingElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void preDraw() {
    float left = GLAnimation.animatedValue(paddingLeftAnimation, padding.left, areFloatsEnabled);
    float top = GLAnimation.animatedValue(paddingTopAnimation, padding.top, areFloatsEnabled);
    float right = GLAnimation.animatedValue(paddingRightAnimation, padding.right, areFloatsEnabled);
    float bottom =
        GLAnimation.animatedValue(paddingBottomAnimation, padding.bottom, areFloatsEnabled);
    // Subtracting the border moves each edge outward: padding 10 with a border of 4 insets by only
    // 6. A border larger than the padding makes the frame grow.
    if (paddingImage != null) {
      int border = paddingImage.border;
      left -= border;
      top -= border;
      right -= border;
      bottom -= border;
    }
    context.frameStack.push();
    // Left and top move in by adding and right and bottom by subtracting, so positive padding
    // shrinks the frame. Padding wider than the frame leaves it inverted.
    context.frame.left += left;
    context.frame.top += top;
    context.frame.right -= right;
    context.frame.bottom -= bottom;
  }

  @Override
  final void postDraw() {
    context.frameStack.pop();
  }
}
