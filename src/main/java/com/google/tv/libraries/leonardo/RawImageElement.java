/*
 * Shows one Image at its own size and copies its GL form to a GLRawImageElement on sync. It keeps
 * a reference count on that image that follows whether this element is itself referenced.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLElement;
import com.google.tv.libraries.leonardo.impl.gl.GLRawImageElement;

/** Displays an Image that isn't scaled */
public class RawImageElement extends Element {
  private static final Property<RawImageElement, Image> imageProperty =
      new Property<RawImageElement, Image>() {
        @Override protected void saveValue(RawImageElement object, Image value) {
          object.image = value;
        }

        @Override protected Image loadValue(RawImageElement object) {
          return object.image;
        }
      };
  Image image;

  public RawImageElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Takes its context from the image, then sets it through setImage so the same thread, context
   * and reference rules apply.
   */
  public RawImageElement(Image image) {
    this(image.context);
    setImage(image);
  }

  /**
   * Swapping images releases the old one and retains the new one only while this element is
   * referenced, which matches the retain and release done in retainChildren and releaseChildren.
   * Passing the current image again changes nothing.
   */
  public final void setImage(Image image) {
    context.checkThread();
    checkSameContextIfNotNull(image);
    Image oldImage = imageProperty.value(this);
    boolean referenced = isReferenced();
    if (image != oldImage) {
      if (oldImage != null && referenced) oldImage.release();
      imageProperty.setValue(this, image);
      if (image != null && referenced) image.retain();
    }
  }

  public final Image image() {
    return imageProperty.value(this);
  }

  @Override final GLElement createGLElement() {
    return new GLRawImageElement(context.glContext());
  }

  @Override final void glElementSync() {
    GLRawImageElement impl = glRawImageElement();
    impl.image = Image.glImageOrNull(image);
  }

  @Override final void retainChildren() {
    if (image != null) image.retain();
  }

  @Override final void releaseChildren() {
    if (image != null) image.release();
  }

  private GLRawImageElement glRawImageElement() {
    return (GLRawImageElement) glElement();
  }
}
