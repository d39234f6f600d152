/*
 * Drives a CrossFadeSwitcher from the keyboard. onCreate builds one switcher and three colored
 * boxes of sizes 128, 192 and 256, and places the switcher at offset (256, 256) as the content
 * element. onKeyDown then gives the switcher one of those boxes, null, or a toggled transition
 * flag. The boxes live in fields, so every key press reuses the same three elements.
 */
package com.google.tv.raffaello.demo;

import android.graphics.Color;
import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.demo.Demo;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;
import com.google.tv.raffaello.basics.CrossFadeSwitcher;

/**
 * Demonstrates raffaello CrossFadeSwitcher.
 */
public class CrossFadeSwitcherDemo extends Demo {
  private CrossFadeSwitcher crossFadeSwitcher;

  private Element redBox;
  private Element greenBox;
  private Element blueBox;

  @Override
  protected String instructionString() {
    return "1/2/3 to switch between images, ESC to clear image, SPACE to enable/disable " +
        "cross-fade";
  }

  @Override
  protected void onCreate() {
    crossFadeSwitcher = new CrossFadeSwitcher(leonardoContext());

    redBox = DemoElements.newBox(leonardoContext(), 128, Color.RED);
    greenBox = DemoElements.newBox(leonardoContext(), 192, Color.GREEN);
    blueBox = DemoElements.newBox(leonardoContext(), 256, Color.BLUE);

    OffsetElement offset = new OffsetElement(crossFadeSwitcher, 256, 256);
    leonardo().setContentElement(offset);
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    // Starts true so each key handled here reports the event as consumed; only the default branch
    // takes its value from the base class.
    boolean changed = true;

    switch (keyCode) {
      case KeyEvent.KEYCODE_1:
        crossFadeSwitcher.setElement(redBox);
        break;
      case KeyEvent.KEYCODE_2:
        crossFadeSwitcher.setElement(greenBox);
        break;
      case KeyEvent.KEYCODE_3:
        crossFadeSwitcher.setElement(blueBox);
        break;
      case KeyEvent.KEYCODE_ESCAPE:
        // Passing null empties the switcher, which is how ESC clears the shown image.
        crossFadeSwitcher.setElement(null);
        break;
      case KeyEvent.KEYCODE_SPACE:
        // Toggles by reading the current flag, then reads it again below so the message matches
        // the state the switcher reports after the call.
        crossFadeSwitcher.setTransitionEnabled(!crossFadeSwitcher.isTransitionEnabled());
        if (crossFadeSwitcher.isTransitionEnabled()) {
          showInfo("Cross-fade transition enabled");
        } else {
          showInfo("Cross-fade transition disabled");
        }
        break;
      default:
        // Unhandled keys go to Demo, whose return value decides whether the event counts as
        // consumed.
        changed = super.onKeyDown(keyCode, event);
        break;
    }

    return changed;
  }
}
