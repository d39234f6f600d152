/*
 * Four independent GLColor instances, one per corner, each changed in place. The fields are final,
 * so anyone holding a corner sees its updates.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * The colours of the four corners of a frame, interpolated across it when drawn.
 */
public final class GLFrameColors {
  public final GLColor topLeftColor;
  public final GLColor topRightColor;
  public final GLColor bottomLeftColor;
  public final GLColor bottomRightColor;

  public GLFrameColors() {
    // Every component defaults to zero, which is transparent black.
    this(0, 0, 0, 0);
  }

  public GLFrameColors(float red, float green, float blue, float alpha) {
    topLeftColor = new GLColor(red, green, blue, alpha);
    topRightColor = new GLColor(red, green, blue, alpha);
    bottomLeftColor = new GLColor(red, green, blue, alpha);
    bottomRightColor = new GLColor(red, green, blue, alpha);
  }

  public void setFrom(GLFrameColors other) {
    // Copies values, not references, so the two sets stay independent.
    topLeftColor.setFrom(other.topLeftColor);
    topRightColor.setFrom(other.topRightColor);
    bottomLeftColor.setFrom(other.bottomLeftColor);
    bottomRightColor.setFrom(other.bottomRightColor);
  }

  /** Sets all four corners to one colour. */
  public void setFrom(GLColor color) {
    topLeftColor.setFrom(color);
    topRightColor.setFrom(color);
    bottomLeftColor.setFrom(color);
    bottomRightColor.setFrom(color);
  }

  /** Multiplies corner by corner. */
  public void mult(GLFrameColors other) {
    // Each corner is multiplied only by the matching corner; for example, a top-left of (1, 0, 0,
    // 1) times (0.5, 0.5, 0.5, 0.5) gives (0.5, 0, 0, 0.5).
    topLeftColor.mult(other.topLeftColor);
    topRightColor.mult(other.topRightColor);
    bottomLeftColor.mult(other.bottomLeftColor);
    bottomRightColor.mult(other.bottomRightColor);
  }
}
