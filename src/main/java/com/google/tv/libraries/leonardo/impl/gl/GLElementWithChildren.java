/*
 * Intrusive doubly linked child list. Children carry their own sibling links, so an element sits
 * in at most one list, and rebuilding the list allocates nothing.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import com.google.common.base.Preconditions;

/**
 * GL element with an ordered child list, which it draws first to last. The UI side rebuilds the
 * list at sync time with {@link #removeAllChildren()} and {@link #addChildLast(GLElement)}.
 */
public class GLElementWithChildren extends GLElement {
  GLElement firstChild;
  GLElement lastChild;

  public GLElementWithChildren(GLLeonardoContext context) {
    super(context);
  }

  /** Appends a child that is in no child list. */
  public final void addChildLast(GLElement child) {
    // The firstChild test catches a child that is alone in this list, since both its links are
    // null.
    Preconditions.checkArgument(child.previousSibling == null && child.nextSibling == null
        && child != firstChild);
    child.previousSibling = lastChild;
    if (lastChild == null) {
      firstChild = child;
    } else {
      lastChild.nextSibling = child;
    }
    lastChild = child;
  }

  /** Empties the child list, unlinking every child. */
  public final void removeAllChildren() {
    GLElement child = firstChild;
    while (child != null) {
      GLElement next = child.nextSibling;
      // Every child's links are cleared, so each child can be added again with addChildLast.
      child.previousSibling = null;
      child.nextSibling = null;
      child = next;
    }
    firstChild = null;
    lastChild = null;
  }

  @Override
  void draw() {
    for (GLElement child = firstChild; child != null; child = child.nextSibling) {
      child.draw();
    }
  }
}
