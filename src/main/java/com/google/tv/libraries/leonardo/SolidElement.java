/*
 * Fills its bounds with one stored color, which it mirrors onto a GLSolidElement peer at sync
 * time.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLElement;
import com.google.tv.libraries.leonardo.impl.gl.GLSolidElement;

/** An element that fills its bounds with a solid color. */
public class SolidElement extends Element {
  private static final IntegerProperty<SolidElement> colorProperty =
      new IntegerProperty<SolidElement>() {
        @Override protected void saveValue(SolidElement object, int value) {
          object.color = value;
        }
      };

  /**
   * Starts with all 32 bits set. colorProperty can overwrite it, and glElementSync passes the int
   * unchanged to the peer's color through setFrom.
   */
  int color = 0xffffffff;

  public SolidElement(LeonardoContext context) {
    super(context);
  }

  @Override final GLElement createGLElement() {
    return new GLSolidElement(context.glContext());
  }

  @Override final void glElementSync() {
    GLSolidElement impl = glSolidElement();
    impl.color.setFrom(color);
  }

  private GLSolidElement glSolidElement() {
    return (GLSolidElement) glElement();
  }
}
