package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.annotation.DepreciationInfo;
import com.google.tv.libraries.leonardo.impl.gl.GLContainerElement;
import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;

/**
 * An element with multiple children.
 *
 * IMPORTANT:  This class is deprecated.  Do NOT start to use it.
 * Instead, use {@link CustomElement}.
 */
@Deprecated
@DepreciationInfo
public class ContainerElement extends ElementWithChildren<Element> {
  /**
   * Constructs a new {@code ContainerElement} with no children.
   */
  public ContainerElement(LeonardoContext context) {
    super(context);
  }

  @Override
  final GLElementWithChildren createGLElementWithChildren() {
    // Children are drawn through a GLContainerElement, unlike CustomElement, which uses a plain
    // GLElementWithChildren.
    return new GLContainerElement(context.glContext());
  }
}
