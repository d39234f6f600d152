/*
 * Adds nothing to GLElementWithChildren; all of its drawing is inherited from that class.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * GL peer of StackElement: draws its children in order into the same frame.
 */
public class GLStackElement extends GLElementWithChildren {
  public GLStackElement(GLLeonardoContext context) {
    super(context);
  }
}
