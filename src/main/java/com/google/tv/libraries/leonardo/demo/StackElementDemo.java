/*
 * Grows and shrinks a StackElement that is the page content. RIGHT appends a new box wrapped in an
 * offset, and LEFT removes the stack's first child. Each new box is placed 16 units right of the
 * previous one at y 100, so the row shows the order in which children were added.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;

/**
 * Demo of {@code StackElement}.
 */

public class StackElementDemo extends Demo {
  private StackElement stackElement;
  /**
   * X position for the next box. It starts at 0, grows by 16 per box, and is never reduced, even
   * when children are removed.
   */
  private int offsetX;

  @Override protected String instructionString() {
    return "Press RIGHT to add element in front, LEFT to remove element from the back";
  }

  @Override protected void onCreate() {
    stackElement = new StackElement(leonardo().context());
    leonardo().setContentElement(stackElement);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
        // The guard keeps LEFT on an empty stack from calling removeChild; the key still counts as
        // handled.
        if (stackElement.firstChild() != null) {
          stackElement.removeChild(stackElement.firstChild());
        }
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_RIGHT:
        stackElement.addChildLast(newElement());
        handled = true;
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }

  /**
   * Builds the next box and advances offsetX. The first three boxes land at 0,100, then 16,100,
   * then 32,100.
   */
  private Element newElement() {
    Element circleElement = DemoElements.newBox(leonardo().context(), 32, DemoColors.random());
    OffsetElement offsetElement = new OffsetElement(circleElement, offsetX, 100);
    offsetX += 16;
    return offsetElement;
  }
}
