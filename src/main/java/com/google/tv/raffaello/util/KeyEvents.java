package com.google.tv.raffaello.util;

import android.view.KeyEvent;

/**
 * Utilities related to {@link KeyEvent}s.
 */
public class KeyEvents {

  /**
   * Throttles long key presses: during the first 40 repeats, every other
   * repeated event is skipped. The initial press and later repeats are kept.
   *
   * @return true, if the event should be skipped.
   */
  public static boolean shouldSkipNavigationEvent(KeyEvent event) {
    if (event.getRepeatCount() == 0) {
      return false;
    } else {
      // Repeats 2, 4, ..., 38 are skipped; repeat 1, odd repeats below 40 and every repeat from 40
      // on pass through.
      return (event.getRepeatCount() < 40) && (event.getRepeatCount() % 2 == 0);
    }
  }
}
