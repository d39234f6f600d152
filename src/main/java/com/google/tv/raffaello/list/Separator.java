package com.google.tv.raffaello.list;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.FramedColorElement;

/**
 * Separator for lists.
 */
public class Separator extends FramedColorElement {

  /**
   * Creates a new separator instance with an alpha value of 1.
   *
   * @param context the leonardo context
   * @param color the separator color
   */
  public Separator(LeonardoContext context, int color, int height) {
    // Alpha defaults to fully opaque.
    this(context, color, 1.0f, height);
  }

  /**
   * Creates a new separator instance.
   *
   * @param context the leonardo context
   * @param color the separator color
   * @param alpha the separator alpha
   */
  public Separator(LeonardoContext context, int color, float alpha, int height) {
    // The separator is drawn as a framed color block of the given height.
    super(context, color, alpha, height, 1);
  }
}
