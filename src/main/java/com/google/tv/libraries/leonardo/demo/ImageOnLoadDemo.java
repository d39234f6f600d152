/*
 * Builds 64 circle images in random colors, each shown by its own raw image element, with the
 * elements spread across the width. Only the first element gets its image directly, from SPACE.
 * Each image's onLoad hands the next image to the next element, and its onUnload clears that
 * element. Loading or unloading the first image therefore runs down the whole row, one element
 * after another.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

public class ImageOnLoadDemo extends Demo {
  @Override
  protected String instructionString() {
    return "Press SPACE to load/unload first image, which will trigger chain reaction.";
  }

  @Override
  protected void onCreate() {
    StackElement stackElement = new StackElement(leonardoContext());
    for (int i = 0; i < images.length; i++) {
      // A final copy of the index that the anonymous class can capture; for the last image
      // nextIndex is 64, so the bounds checks end the chain there.
      final int nextIndex = i + 1;
      Image image = new DemoImages.Circle(leonardoContext(), 32, DemoColors.random()) {
        @Override
        protected void onLoad() {
          if (nextIndex < images.length) {
            imageElements[nextIndex].setImage(images[nextIndex]);
          }
        }
  
        @Override
        protected void onUnload() {
          if (nextIndex < images.length) {
            imageElements[nextIndex].setImage(null);
          }
        }
      };
      images[i] = image;
      RawImageElement imageElement = new RawImageElement(leonardoContext());
      imageElements[i] = imageElement;
      AlignElement alignElement = new AlignElement(imageElement);
      alignElement.setElementWidth(64);
      // Spreads elements from 0 to 1 across the width: i=0 gives 0, i=32 gives 32/63 ≈ 0.508, i=63
      // gives 1. The float cast avoids integer division, which would give 0 for every element but
      // the last.
      alignElement.setAlignmentX((float) i / (images.length - 1));
      stackElement.addChildLast(alignElement);
    }
    leonardo().setContentElement(stackElement);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE: {
        toggleFirstImage();
        break;
      }
      default: result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  private void toggleFirstImage() {
    RawImageElement firstImageElement = imageElements[0];
    // An empty first element starts the chain; clearing it starts the unload chain.
    if (firstImageElement.image() == null) {
      firstImageElement.setImage(images[0]);
    } else {
      firstImageElement.setImage(null);
    }
    
  }
  
  /**
   * Both arrays have 64 slots and are indexed together; onCreate fills every slot before any key
   * can be handled.
   */
  private Image[] images = new Image[64];
  private RawImageElement[] imageElements = new RawImageElement[64];
}
