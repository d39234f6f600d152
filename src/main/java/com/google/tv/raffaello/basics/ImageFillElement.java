/*
 * Shows an image scaled to cover a width-by-height frame, cropping the overflow evenly from both
 * ends of the axis that is too long. setWidth, setHeight and setImage only record state and call
 * setNeedsUpdate. update then works out the cropped source rectangle once the image is loaded, and
 * an Image.Listener requests another update when loading finishes.
 */
package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.ImageFrameElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.common.Size;

/**
 * A CustomElement that draws an image such that it fills up its frame (scaling
 * it up if it fits inside either width or height). Sort of like
 * android.widget.ImageView with the CENTER_CROP scale type, except you have to
 * force the Frame to be a particular size already using traditional means. You
 * also should not use floats since we use floats internally.
 */
public class ImageFillElement extends CustomElement {

  private Image image;
  private final Size size = new Size();
  private Image.Listener mImageListener;

  private final ImageElement imageElement;
  private final ImageFrameElement imageFrameElement;
  private final FrameElement frameElement;

  public ImageFillElement(LeonardoContext context) {
    super(context);

    imageElement = new ImageElement(context);
    imageFrameElement = new ImageFrameElement(imageElement);
    imageFrameElement.setFloatsEnabled(true);
    frameElement = new FrameElement(imageFrameElement);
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
      // The listener for the previous image is cancelled first, so only the current image's load
      // requests an update.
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
    // Until the image is loaded it is handed to the image element but no crop is computed, so the
    // frames keep their previous values.
    if (image != null && image.state() == Image.State.LOADED) {
      int width = size.width;
      int height = size.height;
      int imageWidth = image.width();
      int imageHeight = image.height();

      // Both ratios are width over height; the frame size should be positive, because a zero
      // height makes the ratio non-finite.
      float frameRatio = (float) width / height;
      float imageRatio = (float) imageWidth / imageHeight;

      int imageFrameLeft;
      int imageFrameTop;
      int imageFrameRight;
      int imageFrameBottom;
      // The image is relatively wider than the frame, so its width is cropped: a 400x200 image
      // (ratio 2.0) in a 100x100 frame (ratio 1.0) keeps 400 * 1.0 / 2.0 = 200 pixels of width,
      // source rect (100, 0, 300, 200), which is then scaled to 100x100.
      if (imageRatio >= frameRatio) {
        int imageFrameWidth = (int) (imageWidth * frameRatio / imageRatio);
        imageFrameLeft = (imageWidth - imageFrameWidth) / 2;
        imageFrameTop = 0;
        imageFrameRight = imageFrameLeft + imageFrameWidth;
        imageFrameBottom = imageHeight;
      } else {
        // The image is relatively taller, so its height is cropped: a 200x400 image (ratio 0.5) in
        // a 100x100 frame keeps 400 * 0.5 / 1.0 = 200 rows, source rect (0, 100, 200, 300).
        int imageFrameHeight = (int) (imageHeight * imageRatio / frameRatio);
        imageFrameLeft = 0;
        imageFrameTop = (imageHeight - imageFrameHeight) / 2;
        imageFrameRight = imageWidth;
        imageFrameBottom = imageFrameTop + imageFrameHeight;
      }

      frameElement.setFrameLeftTopRightBottom(0, 0, width, height);
      imageFrameElement.setImageFrameLeftTopRightBottom(imageFrameLeft, imageFrameTop,
          imageFrameRight, imageFrameBottom);
    }
  }
}
