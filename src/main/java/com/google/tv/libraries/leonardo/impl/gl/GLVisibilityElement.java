/*
 * Skips drawing the whole subtree while visibility is HIDDEN; while VISIBLE it uses the inherited
 * draw.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Draws its children only while visible.
 */
public class GLVisibilityElement extends GLElementWithChildren {
  public enum Visibility {
    VISIBLE,
    HIDDEN
  }

  public Visibility visibility = Visibility.VISIBLE;

  public GLVisibilityElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void draw() {
    if (visibility == Visibility.VISIBLE) {
      super.draw();
    }
  }
}
