/*
 * Moves a 100 by 100 frame across the page through an OffsetElement and lets the user attach or
 * detach one Transition as that offset's X animation. The user can also change the transition's
 * timing curve and its duration. The transition is built once in onCreate with a duration of 0.5
 * and EASE_OUT timing. Every key press changes that same object, so its settings are kept while it
 * is detached.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.libraries.leonardo.demo.util.DemoStrings;

/**
 * Demo app for changing timing, duration, and enabling/disabling a {@code Transition} on an element
 * offset.
 */

public class TransitionDemo extends Demo {
  private SolidElement solidElement;
  private FrameElement frameElement;
  private OffsetElement offsetElement;
  /**
   * A single shared transition, kept in this field while detached so that its timing and duration
   * carry over between on and off.
   */
  private Transition offsetXTransition;

  @Override protected String instructionString() {
    return "Press LEFT/RIGHT to move, press SPACE to turn on/off transition animation, "
        + "press 1/2/3/4 to change timing, press UP/DOWN to change duration";
  }

  @Override protected void onCreate() {
    solidElement = new SolidElement(leonardo().context());
    frameElement = new FrameElement(solidElement, 0, 0, 100, 100);

    offsetElement = new OffsetElement(frameElement);
    // The starting position is x 300, y 100, which leaves room to move left in steps of 100.
    offsetElement.setOffsetXY(300, 100);

    offsetXTransition = new Transition(leonardo().context());
    offsetXTransition.setDuration(0.500f);
    offsetXTransition.setTiming(Transition.Timing.EASE_OUT);

    leonardo().setContentElement(offsetElement);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch(keyCode) {
      // Keys 1 to 4 choose LINEAR, EASE_IN, EASE_OUT or EASE_IN_OUT, in that order, and each
      // choice is reported.
      case KeyEvent.KEYCODE_1:
        offsetXTransition.setTiming(Transition.Timing.LINEAR);
        showTimingInfo();
        handled = true;
        break;

      case KeyEvent.KEYCODE_2:
        offsetXTransition.setTiming(Transition.Timing.EASE_IN);
        showTimingInfo();
        handled = true;
        break;

      case KeyEvent.KEYCODE_3:
        offsetXTransition.setTiming(Transition.Timing.EASE_OUT);
        showTimingInfo();
        handled = true;
        break;

      case KeyEvent.KEYCODE_4:
        offsetXTransition.setTiming(Transition.Timing.EASE_IN_OUT);
        showTimingInfo();
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_UP:
        // Each step is 0.25; from the starting 0.5, one UP gives 0.75 and one DOWN gives 0.25.
        offsetXTransition.setDuration(offsetXTransition.duration() + 0.250f);
        showDurationInfo();
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_DOWN:
        offsetXTransition.setDuration(offsetXTransition.duration() - 0.250f);
        showDurationInfo();
        handled = true;
        break;


      case KeyEvent.KEYCODE_DPAD_LEFT:
        // Each press moves by 100, so the starting x of 300 becomes 200, then 100.
        offsetElement.setOffsetX(offsetElement.offsetX() - 100);
        handled = true;
        break;

      case KeyEvent.KEYCODE_DPAD_RIGHT:
        offsetElement.setOffsetX(offsetElement.offsetX() + 100);
        handled = true;
        break;

      case KeyEvent.KEYCODE_SPACE:
        // A null X animation means the transition is off; turning it on assigns the shared
        // offsetXTransition.
        if (offsetElement.offsetXAnimation() == null) {
          offsetElement.setOffsetXAnimation(offsetXTransition);
          showInfo("Transition animation enabled");
        } else {
          offsetElement.setOffsetXAnimation(null);
          showInfo("Transition animation disabled");
        }
        handled = true;
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }

  private void showTimingInfo() {
    // The message uses the timing enum's string form.
    showInfo("Transition timing is: " + offsetXTransition.timing());
  }

  private void showDurationInfo() {
    // DemoStrings formats the duration value for display.
    showInfo("Transition duration is: " + DemoStrings.duration(offsetXTransition.duration()));
  }
}
