/*
 * Sets a random Leonardo background color on each SPACE press. It sets no content element and
 * keeps Demo's empty updateTransitions, so toggling transitions changes nothing here.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.demo.util.DemoColors;

public class BackgroundColorDemo extends Demo {
  
  @Override
  protected String instructionString() {
    return "Press SPACE to set random background color.";
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_SPACE:
        // Every other key goes to Demo.onKeyDown, which returns false.
        leonardo().setBackgroundColor(DemoColors.random());
        handled = true;
        break;
    }
    return handled;
  }
  
}
