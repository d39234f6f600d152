/*
 * Holds an icon and a label, with the label offset to the collapsed width. The button is sized to
 * the expanded width, so a parent clip at the collapsed width shows only the icon. Focused,
 * selected and pressed flags are each mirrored onto both icon and label, and only when the value
 * changes. Center or Enter sets pressed on key-down and clears it on key-up. The reticle is the
 * button's bounds inset by its padding.
 */
package com.google.tv.raffaello.navigation;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.SelectableElement;
import com.google.tv.raffaello.widget.ButtonElement;

/**
 * A navigation button with an icon and a label that reflect its focused, selected and
 * pressed states.
 */
public class NavigationButton extends SelectableElement implements NavigationElement {
  private static final String TAG = NavigationButton.class.getSimpleName();
  private final ButtonElement mIconElement;
  private final ButtonElement mLabelElement;
  private final Padding mPadding;
  private boolean mFocused;
  private boolean mSelected;
  private boolean mPressed;
  private final int mCollapsedWidth;
  private final int mExpandedWidth;

  /**
   * Constructor.
   *
   * @param context Leonardo Context.
   * @param iconElement Button icon.
   * @param labelElement Button label.
   * @param collapsedWidth Collapsed width.
   * @param expandedWidth Expanded width.
   * @param height Button height.
   * @param padding Padding for reticle.
   */
  public NavigationButton(LeonardoContext context, ButtonElement iconElement,
                          ButtonElement labelElement, int collapsedWidth, int expandedWidth, int height,
                          Padding padding) {
    super(context);
    // The size is always the expanded width; the collapsed width only decides where the label
    // starts.
    updateSize(expandedWidth, height);
    mCollapsedWidth = collapsedWidth;
    mExpandedWidth = expandedWidth;
    mPadding = padding;

    mIconElement = iconElement;
    addChildLast(mIconElement);

    // Label element starts at the collapsed width
    mLabelElement = labelElement;
    mLabelElement.setElementOffset(mCollapsedWidth, 0);
    addChildLast(mLabelElement);
  }

  public void setFocused(boolean hasFocus) {
    // Updating only on change avoids pushing a repeated state to the icon and label.
    if (mFocused != hasFocus) {
      mFocused = hasFocus;
      mIconElement.setFocused(hasFocus);
      mLabelElement.setFocused(hasFocus);
    }
  }

  public void setSelected(boolean isSelected) {
    if (mSelected != isSelected) {
      mSelected = isSelected;
      mIconElement.setSelected(isSelected);
      mLabelElement.setSelected(isSelected);
    }
  }

  public void setPressed(boolean isPressed) {
    if (mPressed != isPressed) {
      mPressed = isPressed;
      mIconElement.setPressed(isPressed);
      mLabelElement.setPressed(isPressed);
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    setFocused(hasFocus);
  }

  @Override
  public Rect getReticleRect() {
    // The reticle is in the button's own coordinates. Example: width 300, height 60 and padding 8
    // on each side give Rect(8, 8, 292, 52).
    return new Rect(mPadding.left, mPadding.top, getWidth() - mPadding.right,
        getHeight() - mPadding.bottom);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      // A key-down while already pressed, such as a repeat, and a key-up without a prior press
      // both fall through and return false.
      if (event.getAction() == KeyEvent.ACTION_DOWN && !mPressed) {
        setPressed(true);
        return true;
      } else if (event.getAction() == KeyEvent.ACTION_UP && mPressed) {
        setPressed(false);
        return true;
      }
    }
    return false;
  }
}
