package com.google.tv.libraries.leonardo.impl.gl;

/** A {@link GLFilterElement} that applies a transform before drawing its children. */
public abstract class GLTransformElement extends GLFilterElement {
  /** Creates a transform element within the given {@code context}. */
  public GLTransformElement(GLLeonardoContext context) {
    super(context);
  }

  /**
   * beginTransform must come first so that transform() acts on the pushed matrix relative to the
   * frame origin; postDraw pops it.
   */
  @Override
  final void preDraw() {
    context.beginTransform();
    transform();
  }

  /** Applies the transform for this element before drawing descendants. */
  protected abstract void transform();

  @Override
  final void postDraw() {
    context.endTransform();
  }
}
