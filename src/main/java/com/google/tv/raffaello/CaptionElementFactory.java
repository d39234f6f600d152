package com.google.tv.raffaello;

import android.view.View;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.StaticLocalElement;

/**
 * Subclasses are responsible for generating a caption for a folder.
 */
public abstract class CaptionElementFactory {
  protected final LeonardoContext mLeonardoContext;

  public CaptionElementFactory(LeonardoContext leonardoContext) {
    this.mLeonardoContext = leonardoContext;
  }

  /**
   * Generates a new caption element for the given folder.
   *
   * @param folder a folder
   * @return a caption for the given folder
   */
  public StaticLocalElement newFor(final MediaElement folder) {
    // The view is not rendered here; updateView runs later, when the image prepares its view, so
    // the caption reflects the folder at render time.
    Image image = newImage(folder);
    return new StaticLocalElement(image, getHeight());
  }

  protected Image newImage(final MediaElement folder) {
    final View view = getView();
    Image image = new Images.FromView(mLeonardoContext, view) {

      @Override
      protected void prepareView() {
        updateView(folder);
      }
    };
    // Nearest filtering keeps the rendered caption text from blurring when sampled.
    image.setFilter(Image.Filter.NEAREST);
    image.setName("Caption: " + folder.getName());

    return image;
  }

  protected abstract View getView();

  /**
   * Returns the width of the caption.
   */
  protected abstract int getWidth();

  /**
   * Returns the height of the caption.
   */
  protected abstract int getHeight();

  /**
   * Called from the image's prepareView, so it must fill the shared view completely for the given
   * folder each time.
   */
  protected abstract void updateView(MediaElement folder);

  public abstract int getPlaceholderHeight(MediaFolder mediaFolder);
}
