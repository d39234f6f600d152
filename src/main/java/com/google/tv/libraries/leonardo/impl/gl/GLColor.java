/*
 * Mutable float RGBA value that is copied and multiplied in place, so colours combine without
 * allocating.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * A colour with premultiplied components in 0..1, as the blending set up in
 * GLLeonardoContext.onCreate expects.
 */
public final class GLColor {
  public float red;
  public float green;
  public float blue;
  public float alpha;

  public GLColor() {
  }

  public GLColor(float red, float green, float blue, float alpha) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
  }

  public void setFrom(GLColor other) {
    red = other.red;
    green = other.green;
    blue = other.blue;
    alpha = other.alpha;
  }

  /**
   * Sets from a packed, non-premultiplied ARGB colour, premultiplying it; e.g. 0x80ff0000 gives
   * red and alpha of about 0.5.
   */
  public void setFrom(int argb) {
    // The unsigned shift keeps the top byte non-negative; with a signed shift, opaque colours
    // would get a negative alpha.
    alpha = (argb >>> 24) / 255f;
    // Each channel is scaled by alpha here, which stores the colour in premultiplied form.
    red = ((argb >> 16) & 0xff) / 255f * alpha;
    green = ((argb >> 8) & 0xff) / 255f * alpha;
    blue = (argb & 0xff) / 255f * alpha;
  }

  /** Multiplies component by component. */
  public void mult(GLColor other) {
    // The product of two premultiplied colours is premultiplied; for example, multiplying by white
    // (1, 1, 1, 1) leaves this colour unchanged.
    red *= other.red;
    green *= other.green;
    blue *= other.blue;
    alpha *= other.alpha;
  }

  /** Multiplies every component, which fades a premultiplied colour. */
  public void mult(float factor) {
    red *= factor;
    green *= factor;
    blue *= factor;
    alpha *= factor;
  }
}
