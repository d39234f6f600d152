package com.google.tv.raffaello;

import android.view.View;

import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.ResizingElement;

/**
 * This class represents a view, displayed on a LeonardoContext, using an ImageElement.
 */
public class ViewElement extends ResizingElement {

  private ImageElement mImageElement;
  private FrameElement mImageFrame;

  public ViewElement(LeonardoContext leonardoContext) {
    super(leonardoContext);

    // Set the initial size of the overall element.
    updateSize(0, 0);

    // Create the image element that will display the view's content.
    mImageElement = new ImageElement(leonardoContext);

    // Wrap the image element in a frame element.
    mImageFrame = new FrameElement(mImageElement);
    addChildLast(mImageFrame);
  }

  public ViewElement(LeonardoContext leonardoContext, View view) {
    this(leonardoContext);

    updateFromView(view);
  }

  /**
   * Updates the view element using a view's layout.
   */
  public void updateFromView(View view
      ) {

    // Measure the supplied view with unspecified width and height so it takes its desired size.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    updateFromView(view, widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Updates this element from a view that is asked to measure itself with the specified width and
   * height measure specs.
   *
   * @param view The view this element should render.
   */
  public void updateFromView(View view, int widthMeasureSpec, int heightMeasureSpec
      ) {
    // The view is measured and laid out before it is wrapped, so Images.FromView renders it at
    // these bounds.
    view.measure(widthMeasureSpec, heightMeasureSpec);
    int width = view.getMeasuredWidth();
    int height = view.getMeasuredHeight();
    view.layout(0, 0, width, height);

    // Size the element and place the internal image at (0, 0) with the view's bounds.
    updateSize(width, height);
    // The frame matches the element size, with the image anchored at the top left.
    mImageFrame.setFrameLeftTopRightBottom(0, 0, width, height);

    // Create a custom Image that uses the supplied view for rendering and update the
    // element to display its content.
    Image viewsImage = new Images.FromView(context(), view);
    mImageElement.setImage(viewsImage);
  }
}
