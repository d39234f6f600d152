/*
 * Steers focus for a navigation panel. A FOCUS_LEFT search from outside the panel is offered only
 * the watch button, or the rating control when that button is missing, hidden or not focusable.
 * While the panel holds focus, searches in any direction except right stay among the panel's own
 * children.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.LinearLayout;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.WatchButton;

import java.util.ArrayList;

/**
 * The focus finder for the left Nav in the movie page.
 */
public class MovieLeftNavView extends LinearLayout {

  public MovieLeftNavView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
    // Case by case: outside and moving left offers the single entry target; inside and moving left
    // offers nothing; inside and moving any other way offers all children; outside and moving any
    // other way offers nothing.
    if (direction == View.FOCUS_LEFT || hasFocus()) {
      if (!hasFocus() || direction != View.FOCUS_LEFT) {
        if (!hasFocus() && direction == View.FOCUS_LEFT) {
          WatchButton watchButton = (WatchButton) findViewById(R.id.watch_button);
          if (watchButton == null || watchButton.getVisibility() != View.VISIBLE
              || !watchButton.isButtonFocusable()) {
            // Focus on the rating bar.
            View ratingBar = findViewById(R.id.rating_button_popup);
            ratingBar.addFocusables(views, direction, focusableMode);
          } else {
            // Focus on the watch button.
            watchButton.addFocusables(views, direction, focusableMode);
          }
        } else {
          super.addFocusables(views, direction, focusableMode);
        }
      }
    }
  }

  @Override
  public View focusSearch(View focused, int direction) {
    return focusSearch(focused, direction, false);
  }

  /**
   * With force set, the normal parent search is always used. This is the only way to leave the
   * panel in a direction other than right while it has focus.
   */
  public View focusSearch(View focused, int direction, boolean force) {
    if (force) {
      return super.focusSearch(focused, direction);
    } else if (!hasFocus() || direction == View.FOCUS_RIGHT) {
      return super.focusSearch(focused, direction);
    } else {
      // Searching from this view as root keeps the result among its descendants. FocusFinder
      // returns null when nothing lies that way, so focus stays in place at the panel's edge.
      return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }
  }
}
