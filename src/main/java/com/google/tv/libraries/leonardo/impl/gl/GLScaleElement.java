package com.google.tv.libraries.leonardo.impl.gl;

/** A {@link GLTransformElement} that scales the context as specified by its {@link #scale}. */
public final class GLScaleElement extends GLTransformElement {
  /**
   * The scale factor used to transform child elements drawn within the context of this element.
   * It is applied to both the x and y axis.
   */
  public float scale = 1;

  /** An optional animation curve {@link #scale} animates between. */
  public GLAnimation scaleAnimation;

  /** Creates a scale element within the given {@code context}. */
  public GLScaleElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  protected final void transform() {
    // Uniform scale about the frame's top-left corner; z is left unchanged.
    context.scale(GLAnimation.animatedValue(this.scaleAnimation, this.scale));
  }
}
