/*
 * Base for child transforms that makes both filter hooks final and forwards them to
 * createGLTransformElement and glTransformElementSync, which subclasses supply.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLTransformElement;

/** An element that applies a transform to its child. */
public abstract class TransformElement extends FilterElement<Element> {
  public TransformElement(LeonardoContext context) {
    super(context);
  }

  @Override final GLFilterElement createGLFilterElement() {
    return createGLTransformElement();
  }

  @Override final void glFilterElementSync() {
    glTransformElementSync();
  }

  abstract GLTransformElement createGLTransformElement();

  /**
   * Does nothing by default, so overriding it is optional.
   */
  void glTransformElementSync() {}
}
