/*
 * Abstract GL node: subclasses implement draw, and GLElementWithChildren manages the
 * package-private sibling links.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * GL peer of an element: it draws into the context's current frame with the context's current
 * draw state, and is linked to its siblings in its parent's child list.
 */
public abstract class GLElement extends GLObject {
  GLElement previousSibling;
  GLElement nextSibling;

  public GLElement(GLLeonardoContext context) {
    super(context);
  }

  abstract void draw();
}
