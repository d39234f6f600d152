package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.PointF;

/**
 * A {@link GLTransformElement} that translates the context as specified by its {@link #translation}.
 */
public final class GLTranslateElement extends GLTransformElement {
  /**
   * Represents distance in pixels the element's embedded frame is translated along the x and y axis.
   */
  public final PointF translation = new PointF();

  /**
   * An optional animation curve {@link #translation} animates between for the translation of the
   * x-axis.
   */
  public GLAnimation translateXAnimation;

  /**
   * An optional animation curve {@link #translation} animates between for the translation of the
   * y-axis.
   */
  public GLAnimation translateYAnimation;

  /** Creates a translate element within the given {@code context}. */
  public GLTranslateElement(GLLeonardoContext context) {
    super(context);
  }

  @Override
  protected final void transform() {
    // Each axis animates on its own; a null animation falls back to the static component.
    context.translate(
        GLAnimation.animatedValue(this.translateXAnimation, this.translation.x),
        GLAnimation.animatedValue(this.translateYAnimation, this.translation.y));
  }
}
