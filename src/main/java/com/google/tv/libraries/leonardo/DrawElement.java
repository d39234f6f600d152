package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLDrawElement;
import com.google.tv.libraries.leonardo.impl.gl.GLElement;

/**
 * A DrawElement is a {@link Element} that draws something.
 */
public class DrawElement extends Element {
  public DrawElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Each call returns a new GLDrawElement bound to this element's GL context; the method is final
   * so subclasses cannot swap the GL type.
   */
  @Override final GLElement createGLElement() {
    return new GLDrawElement(context.glContext());
  }
}
