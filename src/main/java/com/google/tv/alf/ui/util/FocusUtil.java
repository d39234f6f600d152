/*
 * Tracks whether focus is inside a view's subtree. It listens to every focus change in the view's
 * window, compares the view's hasFocus() with the last value seen, and reports only the
 * transitions.
 */
package com.google.tv.alf.ui.util;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.common.base.Function;

/**
 * Helpers for following the focus of views.
 */
public class FocusUtil {

  private FocusUtil() {
  }

  /**
   * Calls {@code onChanged} with true when the focus enters the given view or one of its
   * descendants, and with false when it leaves them. Moves of the focus within them call nothing.
   *
   * <p>Call it while the view is attached to its window: it follows the focus until the view is
   * detached.
   */
  public static void runOnDescendantFocusChanged(
      final View view, final Function<Boolean, Void> onChanged) {
    final ViewTreeObserver.OnGlobalFocusChangeListener focusListener =
        new ViewTreeObserver.OnGlobalFocusChangeListener() {
          // Seeded with the state at registration, so the first report is a real change and not
          // the starting state.
          private boolean mHasFocus = view.hasFocus();

          @Override
          public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            boolean hasFocus = view.hasFocus();
            if (hasFocus != mHasFocus) {
              mHasFocus = hasFocus;
              onChanged.apply(hasFocus);
            }
          }
        };
    view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);

    // The window's observer outlives the view, so the listener goes when the view is detached.
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // After the global listener is removed, this attach listener removes itself too, so
        // reattaching the view does not resume following.
        v.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        v.removeOnAttachStateChangeListener(this);
      }
    });
  }
}
