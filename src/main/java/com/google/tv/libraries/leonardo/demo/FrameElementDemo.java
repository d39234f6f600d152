/*
 * Shows a solid-colored box inside a FrameElement and moves it 50 units per D-pad press. Each move
 * shifts both opposite edges by the same amount, so the 200 by 200 size stays the same.
 * updateTransitions gives each of the four edges its own transition.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.SolidElement;

public class FrameElementDemo extends Demo {
  
  private FrameElement frameElement;
  
  @Override
  protected String instructionString() {
    return "Press left/right/up/down to move the box";
  }
  
  @Override
  protected void onCreate() {
    SolidElement solidElement = new SolidElement(leonardo().context());
    ColorElement colorElement = new ColorElement(solidElement, 0xFFFF0000);
    frameElement = new FrameElement(colorElement);
    // The frame starts at 100, 100, 300, 300, so width and height are both 200.
    frameElement.setFrameLeftTopRightBottom(100, 100, 300, 300);
    leonardo().setContentElement(frameElement);
  }
  
  @Override
  protected void updateTransitions() {
    // Each edge gets a separate Transition, or null while transitions are disabled.
    frameElement.setFrameLeftAnimation(nextTransition());
    frameElement.setFrameTopAnimation(nextTransition());
    frameElement.setFrameRightAnimation(nextTransition());
    frameElement.setFrameBottomAnimation(nextTransition());
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        // Both edges must shift; moving only one would resize the box. Up from top 100 and bottom
        // 300 gives 50 and 250. No bound stops the values going negative.
        frameElement.setFrameTop(frameElement.frameTop() - 50);
        frameElement.setFrameBottom(frameElement.frameBottom() - 50);
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        frameElement.setFrameTop(frameElement.frameTop() + 50);
        frameElement.setFrameBottom(frameElement.frameBottom() + 50);
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        frameElement.setFrameLeft(frameElement.frameLeft() - 50);
        frameElement.setFrameRight(frameElement.frameRight() - 50);
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        frameElement.setFrameLeft(frameElement.frameLeft() + 50);
        frameElement.setFrameRight(frameElement.frameRight() + 50);
        handled = true;
        break;
    }
    return handled;
  }
  
}
