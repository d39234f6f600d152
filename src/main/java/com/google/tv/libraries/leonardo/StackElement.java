package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;
import com.google.tv.libraries.leonardo.impl.gl.GLStackElement;

/** An Element that manages a set of children that are stacked together in the same location */
public class StackElement extends ElementWithChildren<Element> {
  public StackElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Children are added in order with addChildLast, so firstChild ends up before secondChild in the
   * stack.
   */
  public StackElement(Element singleChild) {
    this(singleChild.context);
    addChildLast(singleChild);
  }

  /**
   * Uses the first child's context for both children, so the two children are expected to share
   * that context.
   */
  public StackElement(Element firstChild, Element secondChild) {
    this(firstChild.context);
    addChildLast(firstChild);
    addChildLast(secondChild);
  }

  @Override final GLElementWithChildren createGLElementWithChildren() {
    return new GLStackElement(context.glContext());
  }
}
