/*
 * Shows a red circle inside an OffsetElement that starts at 100,100; arrow keys move it 50 units
 * per press. updateTransitions gives the x and y offsets separate transitions from nextTransition,
 * so each move can animate.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

public class OffsetElementDemo extends Demo {
  @Override
  protected String instructionString() {
    return "Press left/right/up/down to move the circle";
  }

  @Override
  protected void onCreate() {
    // A circle
    Image image = new DemoImages.Circle(leonardo().context(), 64, 0xffff0000);
    RawImageElement rawImageElement = new RawImageElement(image);
    offsetElement = new OffsetElement(rawImageElement);
    // Sets the start position; the arrow keys add to or subtract from these offsets.
    offsetElement.setOffsetXY(100, 100);
    leonardo().setContentElement(offsetElement);
  }
  
  @Override
  protected void updateTransitions() {
    // Each axis gets its own transition, so a move on one axis animates by itself.
    offsetElement.setOffsetXAnimation(nextTransition());
    offsetElement.setOffsetYAnimation(nextTransition());
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT: {
        // Nothing limits the values, so repeated presses can move the circle off screen or to
        // negative offsets.
        offsetElement.setOffsetX(offsetElement.offsetX() - 50);
        break;
      }
      case KeyEvent.KEYCODE_DPAD_RIGHT: {
        offsetElement.setOffsetX(offsetElement.offsetX() + 50);
        break;
      }
      case KeyEvent.KEYCODE_DPAD_UP: {
        offsetElement.setOffsetY(offsetElement.offsetY() - 50);
        break;
      }
      case KeyEvent.KEYCODE_DPAD_DOWN: {
        offsetElement.setOffsetY(offsetElement.offsetY() + 50);
        break;
      }
      // Keys not handled here go to the base Demo, and its result is returned.
      default: result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  
  private OffsetElement offsetElement;
}
