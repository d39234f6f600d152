package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.SharedImages;

/**
 * Factory for creating Spinner elements.
 *
 * Different spinner types can be created by passing different spinner sprites.
 */
public class SpinnerFactory {
  /**
   * Package-private so that Spinner can read it; one factory shares the same images across all the
   * spinners it backs.
   */
  final LeonardoContext leonardoContext;
  final Image innerImage;
  final Image outerImage;

  public SpinnerFactory(LeonardoContext leonardoContext, int innerImageId, int outerImageId) {
    this.leonardoContext = leonardoContext;
    // The images come from SharedImages, so spinners from factories using the same resources may
    // share one image.
    this.innerImage = SharedImages.forBitmapResource(leonardoContext, innerImageId);
    this.outerImage = SharedImages.forBitmapResource(leonardoContext, outerImageId);
    // Both images get POT fill, as the rotation rendering relies on identical settings.
    this.innerImage.setBitmapPotFillEnabled(true);
    this.outerImage.setBitmapPotFillEnabled(true);
  }
}
