/*
 * Shows an image through an AsyncImage child and stores a height given by the caller. setImage
 * updates both the child and the held image, and the active flag reads from and writes to the
 * current image.
 */
package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Image;

/**
 * Static element that holds images from local resources.
 */
public final class StaticLocalElement extends CustomElement implements Cloneable {
  private final AsyncImage mAsyncImage;
  private Image mImage;
  /**
   * Not measured from the image; height returns the value passed to the constructor.
   */
  private final int mHeight;

  public StaticLocalElement(Image image, int height) {
    super(image.context());
    mImage = image;
    mHeight = height;
    mAsyncImage = new AsyncImage(context());
    mAsyncImage.setImage(mImage);

    setCustomChild(mAsyncImage);
  }

  public void setImage(Image image) {
    mAsyncImage.setImage(image);
    mImage = image;
  }

  public final void setActive(boolean imageEnabled) {
    mImage.setActive(imageEnabled);
  }

  public final boolean isActive() {
    return mImage.isActive();
  }

  public final int height() {
    return mHeight;
  }

  public final void setPlaceholder(Element placeholder) {
    mAsyncImage.setPlaceholder(placeholder);
  }

  public final Image getImage() {
    return mImage;
  }

  /**
   * Copies only the image and height, so any placeholder is not carried over.
   */
  public StaticLocalElement cloneElement() {
    return new StaticLocalElement(mAsyncImage.image(), mHeight);
  }
}
