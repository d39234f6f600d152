/*
 * Shows a circle image wrapped in an AlphaElement over a colored background, and changes its alpha
 * by 0.25 with left and right. Each press reads the current alpha, writes the new value and
 * reports it as a percentage. updateTransitions swaps in a new alpha transition whenever
 * DemoActivity toggles transitions.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;
import com.google.tv.libraries.leonardo.demo.util.DemoStrings;

public class AlphaElementDemo extends Demo {
  
  private AlphaElement alphaElement;
  
  @Override
  protected String instructionString() {
    return "Press left/right to decrease/increase alpha by 25%.";
  }
  
  @Override
  protected void onCreate() {
    Image image = new DemoImages.Circle(leonardo().context(), 256, 0xFFFF0000);
    RawImageElement rawImageElement = new RawImageElement(image);
    // Alpha starts at 1.0, so four left presses reach 0.0. A fifth press passes -0.25, because
    // nothing here clamps the value.
    alphaElement = new AlphaElement(rawImageElement, 1.0f);
    // A background color is set so that the circle's alpha changes show against something other
    // than the default.
    leonardo().setBackgroundColor(0xFF888888);
    leonardo().setContentElement(alphaElement);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        alphaElement.setAlpha(alphaElement.alpha() - 0.25f);
        showAlphaInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        alphaElement.setAlpha(alphaElement.alpha() + 0.25f);
        showAlphaInfo();
        handled = true;
        break;
    }
    return handled;
  }
  
  @Override
  protected void updateTransitions() {
    // Passes null while transitions are disabled, because that is what nextTransition returns in
    // that state.
    alphaElement.setAlphaAnimation(nextTransition());
  }
  
  private void showAlphaInfo() {
    showInfo("Alpha is: " + DemoStrings.percent(alphaElement.alpha()));
  }
  
}
