/*
 * Fills a vertical ViewportListElement with 100 colored bars and draws a frame 100 tall that marks
 * the viewport window. setViewportTop keeps the marker's Y offset and the list's viewport top and
 * bottom in step, so UP and DOWN move both by 20. updateTransitions gives all three of these
 * values fresh transitions.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.ViewportListElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;

/**
 * Demo of {@code ViewportListElement}.
 */

public class ViewportListElementDemo extends Demo {
  private ViewportListElement list;
  private OffsetElement viewportOffset;

  @Override protected String instructionString() {
    return "UP/DOWN to move the viewport, only the items which are inside the viewport will be " +
        "rendered";
  }

  @Override protected void onCreate() {
    list = new ViewportListElement(leonardoContext());
    list.setOrientation(ViewportListElement.Orientation.VERTICAL);

    // Items are 11 tall with a stride of 13, leaving a gap of 2. Item 0 spans 0 to 11, item 1
    // spans 13 to 24, and item 99 spans 1287 to 1298.
    for (int i = 0, top = 0; i < 100; i += 1, top += 13) {
      int bottom = top + 11;

      SolidElement itemSolid = new SolidElement(leonardoContext());
      ColorElement itemColor = new ColorElement(itemSolid, DemoColors.random());
      FrameElement itemFrame = new FrameElement(itemColor, 100, top, 300, bottom);

      ViewportListElement.Item item = new ViewportListElement.Item(list, itemFrame);
      // The bounding top and bottom are the same as the frame's, so the list's viewport test
      // matches what is drawn.
      item.setBoundingTop(top);
      item.setBoundingBottom(bottom);
      list.addChildLast(item);
    }

    SolidElement viewportSolid = new SolidElement(leonardoContext());
    ColorElement viewportColor = new ColorElement(viewportSolid, 0xff0000ff);
    FrameElement viewportFrame = new FrameElement(viewportColor, 50, 0, 350, 100);
    viewportOffset = new OffsetElement(viewportFrame);

    StackElement stack = new StackElement(viewportOffset, list);
    leonardo().setContentElement(stack);

    // The starting viewport of 0 to 100 goes through the same helper, so the marker and the list
    // agree from the start.
    setViewportTop(0);
  }

  @Override protected boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        setViewportTop(viewportTop() - 20);
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_DOWN:
        setViewportTop(viewportTop() + 20);
        handled = true;
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }

  @Override protected void updateTransitions() {
    viewportOffset.setOffsetYAnimation(nextTransition());
    list.setViewportTopAnimation(nextTransition());
    list.setViewportBottomAnimation(nextTransition());
  }

  /**
   * The window is always 100 tall. For example, a top of 40 sets the list viewport to 40 to 140
   * and shifts the marker frame from 0 to 100 to 40 to 140.
   */
  private void setViewportTop(int viewportTop) {
    viewportOffset.setOffsetY(viewportTop);
    list.setViewportTop(viewportTop);
    list.setViewportBottom(viewportTop + 100);
  }

  /**
   * The current top is read back from the marker's offset, which is the only place it is stored.
   * Nothing here keeps it at or above zero, so UP from 0 gives -20.
   */
  private int viewportTop() {
    return viewportOffset.offsetY();
  }
}
