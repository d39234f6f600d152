/*
 * Shows a whole image inside a width-by-height frame without cropping, filling the leftover space
 * on the short axis with padding. The setters record state and call setNeedsUpdate. update sizes
 * the padding once the image is loaded, and an Image.Listener requests another update when loading
 * completes.
 */
package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.PaddingElement;
import com.google.tv.libraries.leonardo.common.Size;

/**
 * A CustomElement that draws an image such that all of its contents always
 * visible (possibly shrinking it until it fits or surrounding with empty
 * space). Sort of like android.widget.ImageView, except you have to force the
 * Frame to be a particular size already using traditional means.
 */
public class ImageFitElement extends CustomElement {

  private Image image;
  private final Size size = new Size();
  private Image.Listener mImageListener;

  private final ImageElement imageElement;
  private final PaddingElement paddingElement;
  private final FrameElement frameElement;

  public ImageFitElement(LeonardoContext context) {
    super(context);

    imageElement = new ImageElement(context);
    paddingElement = new PaddingElement(imageElement);
    paddingElement.setFloatsEnabled(true);
    frameElement = new FrameElement(paddingElement);
    frameElement.setFloatsEnabled(true);
    setCustomChild(frameElement);
  }

  public final void setWidth(int width) {
    size.width = width;
    setNeedsUpdate();
  }

  public final void setHeight(int height) {
    size.height = height;
    setNeedsUpdate();
  }

  public final void setImage(Image newImage) {
    if (newImage != image) {
      if (mImageListener != null) {
        mImageListener.cancel();
        mImageListener = null;
      }
      image = newImage;
      if (image != null) {
        mImageListener = new Image.Listener(image) {
          @Override
          protected void onLoad() {
            setNeedsUpdate();
          }
        };
      }
      setNeedsUpdate();
    }
  }

  @Override
  protected final void update() {
    imageElement.setImage(image);
    // Before the image loads, no padding is computed and the frame keeps its earlier size.
    if (image != null && image.state() == Image.State.LOADED) {
      int width = size.width;
      int height = size.height;
      int imageWidth = image.width();
      int imageHeight = image.height();

      float frameRatio = (float) width / height;
      float imageRatio = (float) imageWidth / imageHeight;

      // The image is relatively wider, so it fills the width and the height is padded: a 400x200
      // image in a 100x100 frame scales to 100 / 2.0 = 50 rows, leaving 50 pixels of padding, 25
      // above and 25 below.
      if (imageRatio >= frameRatio) {
        int padding = height - (int) (width / imageRatio);
        int paddingTop = padding / 2;
        // Taking the remainder keeps the total exact; an odd padding of 5 gives 2 on top and 3 on
        // the bottom.
        int paddingBottom = padding - paddingTop;
        paddingElement.setPaddingLeftTopRightBottom(0, paddingTop, 0, paddingBottom);
      } else {
        // The image is relatively taller, so it fills the height and the width is padded: a
        // 200x400 image in a 100x100 frame is 100 * 0.5 = 50 wide, leaving 25 on each side.
        int padding = width - (int) (height * imageRatio);
        int paddingLeft = padding / 2;
        int paddingRight = padding - paddingLeft;
        paddingElement.setPaddingLeftTopRightBottom(paddingLeft, 0, paddingRight, 0);
      }
      frameElement.setFrameLeftTopRightBottom(0, 0, size.width, size.height);
    }
  }
}
