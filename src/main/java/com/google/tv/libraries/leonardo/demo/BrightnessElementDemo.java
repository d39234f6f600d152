/*
 * Shows a circle image wrapped in a BrightnessElement over a colored background, and changes
 * brightness by 0.25 with left and right. Each press reads the current brightness, writes the new
 * value and reports it as a percentage. updateTransitions gives the brightness a new transition
 * whenever DemoActivity toggles transitions.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;
import com.google.tv.libraries.leonardo.demo.util.DemoStrings;

public class BrightnessElementDemo extends Demo {

  private BrightnessElement brightnessElement;
  
  @Override
  protected String instructionString() {
    return "Press left/right to decrease/increase brightness by 25%.";
  }
  
  @Override
  protected void onCreate() {
    Image image = new DemoImages.Circle(leonardo().context(), 256, 0xFFFF0000);
    RawImageElement rawImageElement = new RawImageElement(image);
    // Brightness starts at 1.0, so four left presses reach 0.0. Right presses can push it past
    // 1.0, because this code does not clamp.
    brightnessElement = new BrightnessElement(rawImageElement, 1.0f);
    // A background color is set so that the circle's brightness changes show against something
    // other than the default.
    leonardo().setBackgroundColor(0xFF888888);
    leonardo().setContentElement(brightnessElement);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        brightnessElement.setBrightness(brightnessElement.brightness() - 0.25f);
        showBrightnessInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        brightnessElement.setBrightness(brightnessElement.brightness() + 0.25f);
        showBrightnessInfo();
        handled = true;
        break;
    }
    return handled;
  }
  
  @Override
  protected void updateTransitions() {
    // Receives null while transitions are disabled.
    brightnessElement.setBrightnessAnimation(nextTransition());
  }
  
  private void showBrightnessInfo() {
    showInfo("Brightness is: " + DemoStrings.percent(brightnessElement.brightness()));
  }
  
}
