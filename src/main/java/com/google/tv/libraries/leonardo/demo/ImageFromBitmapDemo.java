/*
 * Shows a single raw image element, over a grey background, that starts with no image. Each SPACE
 * press either builds a new image from a freshly drawn 256 circle bitmap in a random color, or
 * clears the element's image.
 */
package com.google.tv.libraries.leonardo.demo;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoBitmaps;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;

public class ImageFromBitmapDemo extends Demo {
  @Override
  protected String instructionString() {
    return "Press SPACE to create / destroy image";
  }

  @Override
  protected void onCreate() {
    rawImageElement = new RawImageElement(leonardo().context());
    leonardo().setBackgroundColor(0xff888888);
    leonardo().setContentElement(rawImageElement);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE: {
        // A null image means the element is empty; each creation draws a new bitmap with a new
        // random color.
        if (rawImageElement.image() == null) {
          Bitmap bitmap = DemoBitmaps.newCircle(256, DemoColors.random());
          Image image = new Images.FromBitmap(leonardo().context(), bitmap);
          rawImageElement.setImage(image);
          showInfo("Image created");
        } else {
          // Clearing leaves the element empty, so the next SPACE builds a fresh image and does not
          // reuse this one.
          rawImageElement.setImage(null);
          showInfo("Image destroyed");
        }
        break;
      }
      default: result = super.onKeyDown(keyCode, event); 
    }
    return result;
  }
  
  private RawImageElement rawImageElement;
}
