/*
 * Renders a GradientDrawable by making it the background of an off-screen Android View, laying
 * that view out at the requested size and capturing it as an image in a FramedImageElement under
 * the inherited offset element. Nothing is shown until updateSize is called with a positive width
 * and height.
 */
package com.google.tv.raffaello.basics;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.FramedImageElement;

public class GradientElement extends PositionableElement {

  private GradientDrawable mGradientDrawable;

  private View mGradientView;

  private int mWidth;
  private int mHeight;
  private FramedImageElement mFramedImageElement;

  public GradientElement(final LeonardoContext context, GradientDrawable gradientDrawable) {
    super(context);
    mGradientDrawable = gradientDrawable;
    mGradientView = new View(context().androidContext());
    mGradientView.setBackgroundDrawable(mGradientDrawable);
  }

  public GradientElement(final LeonardoContext context, GradientDrawable.Orientation orientation,
      int... colors) {
    this(context, new GradientDrawable(orientation, colors));
  }

  public final void updateSize(int width, int height) {
    mWidth = width;
    mHeight = height;

    // EXACTLY specs force the measured size to width by height, so layout gives the view bounds
    // (0, 0, width, height) before it is captured.
    mGradientView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    mGradientView.layout(0, 0, mGradientView.getMeasuredWidth(), mGradientView.getMeasuredHeight());

    // Each call throws away the previous captured image; a zero or negative dimension leaves the
    // element empty.
    removeAllChildren();
    if (mWidth > 0 && mHeight > 0) {
      mFramedImageElement = new FramedImageElement(context(), width, height);
      mFramedImageElement.setImage(new Images.FromView(context(), mGradientView));
      addChildLast(mFramedImageElement);
    }
  }
}
