package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;
import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;

/**
 * A FilterElement is an Element with one or more child Element, which it filters in some way.
 * It is the superclass of filters such as {@link FrameElement}, and is not subclassed
 * outside leonardo.
 */
public abstract class FilterElement<E extends Element> extends ElementWithChildren<E> {
  public FilterElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Final, so subclasses put their sync work in glFilterElementSync instead of overriding this.
   */
  @Override final void glElementWithChildrenSync() {
    glFilterElementSync();
  }

  // No need to override this if there is no state to sync from Element to GLElement.
  void glFilterElementSync() {
  }

  /**
   * Final, so every filter must supply its GL object through createGLFilterElement.
   */
  @Override final GLElementWithChildren createGLElementWithChildren() {
    return createGLFilterElement();
  }
  
  abstract GLFilterElement createGLFilterElement();
}
