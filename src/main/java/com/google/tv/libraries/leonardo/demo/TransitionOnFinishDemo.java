/*
 * Chains ten boxes so that one horizontal move ripples down a column. Each box has its own
 * vertical alignment and its own Transition on X alignment, and that transition's onFinish copies
 * the box's X alignment to the next box. SPACE flips only the first box between 0.4 and 0.6. Each
 * later box takes the new value when the box above it finishes, and the last box ends the chain.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;

/**
 * Demo of animation {@code Transition}'s {@code onFinish} callback.
 */

public class TransitionOnFinishDemo extends Demo {
  private AlignElement[] alignElements = new AlignElement[10];

  @Override protected String instructionString() {
    return "SPACE to move top box, the rest will follow";
  }

  @Override protected void onCreate() {
    StackElement stackElement = new StackElement(leonardoContext());

    for (int i = 0; i < alignElements.length; i += 1) {
      Element box = DemoElements.newBox(leonardoContext(), 48, DemoColors.random());
      AlignElement alignElement = new AlignElement(box);
      alignElement.setAlignmentX(0.4f);
      // Centers each box in one of ten equal bands: i = 0 gives 0.05, and i = 9 gives 0.95.
      alignElement.setAlignmentY((i + 0.5f) / alignElements.length);
      alignElements[i] = alignElement;

      // A final copy is needed because the anonymous Transition below cannot capture the changing
      // loop variable i.
      final int nextIndex = i + 1;

      Transition offsetXTransition = new Transition(leonardoContext()) {
        @Override protected void onFinish() {
          // The last box has nextIndex 10, which equals the length, so its finish passes nothing
          // on.
          if (nextIndex < alignElements.length) {
            AlignElement nextElement = alignElements[nextIndex];
            nextElement.setAlignmentX(alignElement.alignmentX());
          }
        }
      };
      alignElement.setAlignmentXAnimation(offsetXTransition);

      stackElement.addChildLast(alignElement);
    }

    leonardo().setContentElement(stackElement);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE:
        AlignElement firstElement = alignElements[0];
        // Toggles between 0.4 and 0.6, since 1.0 - 0.4 = 0.6 and 1.0 - 0.6 = 0.4.
        firstElement.setAlignmentX(1.0f - firstElement.alignmentX());
        handled = true;
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }
}
