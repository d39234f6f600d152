/*
 * Element that draws one Image. The image goes through a Property accessor, so setting it checks
 * the thread and asks for a sync. A referenced element retains its image; setImage and the retain
 * and release hooks keep that count balanced. At sync the GL peer gets the image's GL image.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLElement;
import com.google.tv.libraries.leonardo.impl.gl.GLImageElement;

/** Displays an Image scaled to the element's frame. */
public class ImageElement extends Element {
  private static final Property<ImageElement, Image> imageProperty =
      new Property<ImageElement, Image>() {
        @Override protected void saveValue(ImageElement object, Image value) {
          object.image = value;
        }

        @Override protected Image loadValue(ImageElement object) {
          return object.image;
        }
      };

  Image image;

  public ImageElement(LeonardoContext context) {
    super(context);
  }

  public ImageElement(Image image) {
    this(image.context);
    setImage(image);
  }

  /** While this element is referenced, it retains its image. */
  public final void setImage(Image image) {
    context.checkThread();
    checkSameContextIfNotNull(image);
    Image oldImage = imageProperty.value(this);
    // Only a referenced element holds a retain on its image, matching retainChildren. Retain and
    // release here therefore happen only when referenced.
    boolean referenced = isReferenced();
    if (image != oldImage) {
      // The new image is retained before the old one is released, so no image loses its last
      // reference while the swap is under way.
      if (image != null && referenced) image.retain();
      imageProperty.setValue(this, image);
      if (oldImage != null && referenced) oldImage.release();
    }
  }

  public final Image image() {
    return imageProperty.value(this);
  }

  @Override final GLElement createGLElement() {
    return new GLImageElement(context.glContext());
  }

  @Override final void glElementSync() {
    ((GLImageElement) glElement()).image = Image.glImageOrNull(image);
  }

  @Override final void retainChildren() {
    if (image != null) image.retain();
  }

  @Override final void releaseChildren() {
    if (image != null) image.release();
  }
}
