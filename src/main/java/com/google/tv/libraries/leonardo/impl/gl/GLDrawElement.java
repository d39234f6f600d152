/*
 * Draws the context's current content when this element is drawn.
 */
package com.google.tv.libraries.leonardo.impl.gl;

public class GLDrawElement extends GLElement {

  public GLDrawElement(GLLeonardoContext context) {
    super(context);
  }
  
  @Override
  final void draw() {
    context.drawCurrent();
  }

}
