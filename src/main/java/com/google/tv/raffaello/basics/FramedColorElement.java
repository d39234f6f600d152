package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.Transition;

/**
 * A color element that needs to be resized separately from its parent frame.
 */
public class FramedColorElement extends ResizingElement {

  private final ColorElement mColorElement;
  private final AlphaElement mAlphaElement;
  private final FrameElement mFrameElement;

  /**
   * Construct the color element.
   *
   * @param context the leonardo context
   * @param color the initial color
   * @param alpha the initial alpha
   */
  public FramedColorElement(LeonardoContext context, int color, float alpha, int width, int height) {
    super(context);
    mColorElement = new ColorElement(new SolidElement(context), color);
    mAlphaElement = new AlphaElement(mColorElement, alpha);
    mFrameElement = new FrameElement(mAlphaElement);
    addChildLast(mFrameElement);

    // Must follow addChildLast so elementResized sizes the frame that is already attached.
    updateSize(width, height);
  }

  /**
   * Keeps the color frame matching this element's size from origin 0,0.
   */
  @Override
  protected void elementResized() {
    mFrameElement.setFrameLeftTopRightBottom(0, 0, getWidth(), getHeight());
  }

  /**
   * Set alpha.
   */
  public void setAlpha(float alpha) {
    mAlphaElement.setAlpha(alpha);
  }

  /**
   * Set alpha animation.
   */
  public void setAlphaAnimation(Transition transition) {
    mAlphaElement.setAlphaAnimation(transition);
  }
}
