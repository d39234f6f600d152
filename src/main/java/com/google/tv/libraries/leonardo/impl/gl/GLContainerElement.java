/*
 * Adds only a constructor; drawing and child handling come from GLElementWithChildren.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * GL peer of the deprecated ContainerElement: draws its children in order.
 */
public class GLContainerElement extends GLElementWithChildren {
  public GLContainerElement(GLLeonardoContext context) {
    super(context);
  }
}
