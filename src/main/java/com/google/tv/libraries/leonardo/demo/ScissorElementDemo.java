/*
 * Builds a nested scene in which an inner box sits inside a ScissorElement, and that scissor sits
 * beside a frame of the same size, all under an outer offset that is the page content. Plain
 * cursor keys move the inner box's offset, and shift plus cursor keys move the outer offset, in
 * steps of 32. updateTransitions gives both axes of both offsets fresh transitions.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.ScissorElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;

/**
 * Demo of {@code ScissorElement}.
 */

public class ScissorElementDemo extends Demo {
  /**
   * Child of the ScissorElement, so it sits below the scissor in the element tree; plain cursor
   * keys move it.
   */
  private OffsetElement innerBoxOffset;
  /**
   * Root content element; it holds the frame, the scissor and the inner box, so shift plus cursor
   * keys move that whole group.
   */
  private OffsetElement scissorBoxOffset;

  @Override protected String instructionString() {
    return "CURSORS to move inner box, SHIFT+CURSORS to move scissor box";
  }

  @Override protected void onCreate() {
    Element innerBox = DemoElements.newBox(leonardoContext(), 128, -0x100);
    innerBoxOffset = new OffsetElement(innerBox, 128, 128);
    // The scissor rectangle 0,0 to 256,256 is the same as the frame built below, so the frame
    // marks out the scissor region on screen.
    ScissorElement scissor = new ScissorElement(innerBoxOffset, 0, 0, 256, 256);

    SolidElement scissorBoxSolid = new SolidElement(leonardoContext());
    ColorElement scissorBoxColor = new ColorElement(scissorBoxSolid, 0xFF0000FF);
    FrameElement scissorBoxFrame = new FrameElement(scissorBoxColor, 0, 0, 256, 256);
    // The frame is passed before the scissor, so both share the outer offset.
    StackElement scissorBox = new StackElement(scissorBoxFrame, scissor);
    scissorBoxOffset = new OffsetElement(scissorBox, 128, 128);

    leonardo().setContentElement(scissorBoxOffset);
  }

  @Override protected void updateTransitions() {
    // Each call to nextTransition() supplies one of four transitions, one for each axis of each
    // offset.
    innerBoxOffset.setOffsetXAnimation(nextTransition());
    innerBoxOffset.setOffsetYAnimation(nextTransition());
    scissorBoxOffset.setOffsetXAnimation(nextTransition());
    scissorBoxOffset.setOffsetYAnimation(nextTransition());
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean shift = event.isShiftPressed();
    // Shift picks the outer offset. For example, the inner offset starts at 128,128 and becomes
    // 160,128 after DPAD_RIGHT.
    OffsetElement offset = shift ? scissorBoxOffset : innerBoxOffset;

    boolean handled;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_DOWN:
        offset.setOffsetY(offset.offsetY() + 32);
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_UP:
        offset.setOffsetY(offset.offsetY() - 32);
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_LEFT:
        offset.setOffsetX(offset.offsetX() - 32);
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_RIGHT:
        offset.setOffsetX(offset.offsetX() + 32);
        handled = true;
        break;

      // Keys not listed here go to Demo's handler, and its result is returned unchanged.
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }
}
