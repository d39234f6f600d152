/*
 * Offsets the drawing frame so that an element of the given size is aligned inside it. The element
 * size and the alignment fractions can each be animated. The frame is pushed in preDraw and popped
 * in postDraw, so children drawn in between see the shifted frame.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.PointF;

import com.google.tv.libraries.leonardo.common.Size;

public class GLAlignElement extends GLFilterElement {
  
  public final Size elementSize = new Size();
  public final PointF alignment = new PointF();
  public GLAnimation alignmentXAnimation;
  public GLAnimation alignmentYAnimation;
  public GLAnimation elementWidthAnimation;
  public GLAnimation elementHeightAnimation;
  public boolean areFloatsEnabled;

  public GLAlignElement(GLLeonardoContext context) {
    super(context);
  }
  
  /**
   * The offset is the free space times the alignment. A frame 100 wide with an element 40 wide and
   * alignment 0.5 gives an offset of 30. The size is rounded unless floats are enabled, but the
   * alignment is never rounded.
   */
  @Override
  final void preDraw() {
    float width = context.frame.width();
    float height = context.frame.height();
    float elementWidth = GLAnimation.animatedValue(elementWidthAnimation, elementSize.width, areFloatsEnabled);
    float elementHeight = GLAnimation.animatedValue(elementHeightAnimation, elementSize.height, areFloatsEnabled);
    float alignX = GLAnimation.animatedValue(alignmentXAnimation, alignment.x);
    float alignY = GLAnimation.animatedValue(alignmentYAnimation, alignment.y);
    float offsetX = (width - elementWidth) * alignX;
    float offsetY = (height - elementHeight) * alignY;
    context.frameStack.push();
    context.frame.offset(offsetX, offsetY);
  }
  
  @Override
  final void postDraw() {
    context.frameStack.pop();
  }

}
