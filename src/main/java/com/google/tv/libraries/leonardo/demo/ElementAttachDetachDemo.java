/*
 * Fills one StackElement with an 8 by 5 grid of randomly colored boxes. SPACE detaches or
 * reattaches the stack as Leonardo's content, and R rebuilds every box. The stack itself is
 * created once in onCreate and kept across both operations; only its children are replaced.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;

public class ElementAttachDetachDemo extends Demo {
  
  private StackElement stackElement;
  
  @Override
  protected String instructionString() {
    return "SPACE to detach/attach, R to re-create all elements";
  }
  
  @Override
  protected void onCreate() {
    stackElement = new StackElement(leonardo().context());
    createStackElements();
    leonardo().setContentElement(stackElement);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_R:
        // Removing first keeps the count at 40. Without this, each R would add another 40 boxes. R
        // while detached rebuilds the children of the detached stack.
        stackElement.removeAllChildren();
        createStackElements();
        showInfo("Elements has been re-created");
        handled = true;
        break;
      case KeyEvent.KEYCODE_SPACE:
        attachDetachStackElement();
        handled = true;
        break;
    }
    return handled;
  }
  
  private void attachDetachStackElement() {
    // A null content element means the stack is detached. Setting null detaches it, and setting
    // the kept stack attaches it again.
    if (leonardo().contentElement() == null) {
      leonardo().setContentElement(stackElement);
      showInfo("Elements attached");
    } else {
      leonardo().setContentElement(null);
      showInfo("Elements detached");
    }
  }
  
  private void createStackElements() {
    final int squareSize = 32;
    final int gridWidth = 8;
    final int gridHeight = 5;
    for (int y = 0; y < gridHeight; ++y) {
      for (int x = 0; x < gridWidth; ++x) {
        Element box = DemoElements.newBox(leonardoContext(), squareSize, DemoColors.random());
        AlignElement alignElement = new AlignElement(box);
        // Each box is aligned to the center of its cell. For x = 0 the value is 0.5 / 8 = 0.0625,
        // for x = 7 it is 0.9375, and y runs from 0.1 to 0.9.
        alignElement.setAlignmentXY((x + 0.5f) / gridWidth, (y + 0.5f) / gridHeight);
        stackElement.addChildLast(alignElement);
      }
    }
  }
  
}
