/*
 * Centers a box on the page through an AlignElement at 0.5, 0.5 and wraps it in a
 * VisibilityElement that is the page content. SPACE flips that element's visible flag and reports
 * the new state.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.VisibilityElement;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;

/**
 * Demo of {@code VisibilityElement}.
 */

public class VisibilityElementDemo extends Demo {
  private VisibilityElement visibilityElement;

  @Override protected String instructionString() {
    return "SPACE to show / hide the box";
  }

  @Override protected void onCreate() {
    Element box = DemoElements.newBox(leonardoContext(), 64, 0xffff0000);
    AlignElement centeredBox = new AlignElement(box);
    centeredBox.setAlignmentXY(0.5f, 0.5f);
    visibilityElement = new VisibilityElement(centeredBox);
    leonardo().setContentElement(visibilityElement);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE:
        // The flag is flipped from its current value, so repeated presses alternate, and the
        // message is chosen by reading the flag back after it is set.
        visibilityElement.setVisible(!visibilityElement.isVisible());
        if (visibilityElement.isVisible()) {
          showInfo("Element is visible");
        } else {
          showInfo("Element is hidden");
        }
        handled = true;
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }
}
