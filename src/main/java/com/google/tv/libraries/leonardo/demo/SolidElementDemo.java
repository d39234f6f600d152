/*
 * Shows a SolidElement through a ColorElement wrapper set as the page content, and gives that
 * wrapper a new random color on each SPACE press.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;

/**
 * Demo of {@code SolidElement}.
 */

public class SolidElementDemo extends Demo {
  private SolidElement solidElement;
  /**
   * The color is set on this wrapper, not on solidElement, so SPACE calls setColor here.
   */
  private ColorElement colorElement;

  @Override protected String instructionString() {
    return "Press SPACE to set random color";
  }

  @Override protected void onCreate() {
    solidElement = new SolidElement(leonardo().context());
    colorElement = new ColorElement(solidElement);
    leonardo().setContentElement(colorElement);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE:
        colorElement.setColor(DemoColors.random());
        handled = true;
        break;

      default:
        // Any key other than SPACE is left to Demo, and Demo's result is returned.
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }
}
