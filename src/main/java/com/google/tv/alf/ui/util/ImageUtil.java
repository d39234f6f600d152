/*
 * Renders a drawable resource into a Leonardo image by setting it as the background of a View that
 * is never attached.
 */
package com.google.tv.alf.ui.util;

import android.view.View;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;

/**
 * Helpers for making Leonardo images.
 */
public class ImageUtil {

  private ImageUtil() {
  }

  /**
   * Returns an image of the given drawable resource drawn at the given size; a nine-patch, for
   * example, is stretched to it.
   */
  public static Image getResourceDrawableAsImage(
      LeonardoContext context, int drawableId, int width, int height) {
    View view = new View(context.androidContext());
    view.setBackgroundResource(drawableId);
    // Laying out the view gives it, and so its background drawable, the requested bounds before it
    // is captured.
    view.layout(0, 0, width, height);
    return new Images.FromView(context, view, width, height);
  }
}
