/*
 * Multiplies this element's frame colors into the context's current frame colors for the children
 * drawn between preDraw and postDraw.
 */
package com.google.tv.libraries.leonardo.impl.gl;

public class GLFrameColorsElement extends GLFilterElement {
  
  public final GLFrameColors frameColors = new GLFrameColors(1, 1, 1, 1);

  public GLFrameColorsElement(GLLeonardoContext context) {
    super(context);
  }
  
  @Override
  final void preDraw() {
    context.frameColorsEnabledStack.push();
    context.frameColorsStack.push();
    context.frameColorsEnabled = true;
    context.frameColors.mult(frameColors);
  }
  
  @Override
  final void postDraw() {
    // The stacks are popped in the reverse order they were pushed, so each one gets back its saved
    // state.
    context.frameColorsStack.pop();
    context.frameColorsEnabledStack.pop();
  }

}
