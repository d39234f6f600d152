/*
 * Template for draw-state filters: draw is final and wraps the children's draw in preDraw and
 * postDraw, so a subclass supplies only the paired state change.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * GL element that changes the draw state for its children: preDraw pushes and changes the state,
 * postDraw pops it back.
 */
public abstract class GLFilterElement extends GLElementWithChildren {
  public GLFilterElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  final void draw() {
    preDraw();
    super.draw();
    postDraw();
  }

  abstract void preDraw();

  abstract void postDraw();
}
