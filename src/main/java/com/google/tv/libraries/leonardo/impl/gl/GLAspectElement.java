/*
 * Filter that replaces the current frame with a box of a chosen width-to-height ratio for its
 * children. Ratio, fill factor and alignment are each read through GLAnimation.animatedValue on
 * every draw. The frame stack restores the parent frame afterwards.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.PointF;

import com.google.tv.libraries.leonardo.impl.common.FloatMath;

/**
 * Gives its children a frame of a fixed aspect ratio (width / height) inside the current frame.
 * Fill factor 0 fits the frame inside (letterboxed), 1 fills it (overflowing on one axis), values
 * between interpolate; the alignment places the result in the leftover space. With an aspect ratio
 * image that has a size, the image's ratio is used instead of aspectRatio.
 */
public class GLAspectElement extends GLFilterElement {
  public float aspectRatio = 1;
  public float fillFactor;
  public final PointF alignment = new PointF(0.5f, 0.5f);
  public GLImage aspectRatioImage;
  public boolean areFloatsEnabled;
  public GLAnimation aspectRatioAnimation;
  public GLAnimation fillFactorAnimation;
  public GLAnimation alignmentXAnimation;
  public GLAnimation alignmentYAnimation;

  public GLAspectElement(GLLeonardoContext context) {
    super(context);
  }

  /**
   * For example, a 200x100 frame with ratio 1 and fill 0 gives a 100x100 frame; with fill 1 it
   * gives 200x200; centred, the first starts 50 pixels in from the left.
   */
  @Override
  final void preDraw() {
    float ratio = GLAnimation.animatedValue(aspectRatioAnimation, aspectRatio);
    // Both sides must be positive, so an image of zero size falls back to aspectRatio; when the
    // image's ratio is used, it is never animated.
    if (aspectRatioImage != null && aspectRatioImage.width > 0 && aspectRatioImage.height > 0) {
      ratio = (float) aspectRatioImage.width / aspectRatioImage.height;
    }
    float fill = GLAnimation.animatedValue(fillFactorAnimation, fillFactor);
    float alignX = GLAnimation.animatedValue(alignmentXAnimation, alignment.x);
    float alignY = GLAnimation.animatedValue(alignmentYAnimation, alignment.y);

    float width = context.frame.width();
    float height = context.frame.height();
    // fitWidth is the width of the largest box of this ratio inside the frame, and fillWidth the
    // width of the smallest box covering it. For example, a 200x100 frame at ratio 2 gives 200 for
    // both, so fill has no effect.
    float fitWidth = Math.min(width, height * ratio);
    float fillWidth = Math.max(width, height * ratio);
    float newWidth = GLAnimation.animatedValue(
        FloatMath.lerp(fitWidth, fillWidth, fill), areFloatsEnabled);
    // A zero ratio gives zero height instead of dividing by zero; fitWidth is then zero too.
    float newHeight = GLAnimation.animatedValue(ratio == 0 ? 0 : newWidth / ratio, areFloatsEnabled);
    // Alignment 0 keeps the box at the frame's left and 1 at its right. With fill 1 the leftover
    // space is negative, so the box starts left of the frame.
    float left = context.frame.left
        + GLAnimation.animatedValue((width - newWidth) * alignX, areFloatsEnabled);
    float top = context.frame.top
        + GLAnimation.animatedValue((height - newHeight) * alignY, areFloatsEnabled);

    context.frameStack.push();
    context.frame.set(left, top, left + newWidth, top + newHeight);
  }

  @Override
  final void postDraw() {
    context.frameStack.pop();
  }
}
