package com.google.tv.alf.ui;

import android.graphics.Rect;
import android.view.View;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * A selectable element shown as a tab that keeps track of its focus state.
 */
public abstract class TabElement extends SelectableElement {
  private boolean mFocused;

  public TabElement(LeonardoContext context) {
    super(context);
  }

  public boolean isFocused() {
    return mFocused;
  }

  /**
   * The value only mirrors the last focus callback and starts as false.
   */
  @Override
  public void onFocusChange(View view, boolean focused) {
    mFocused = focused;
  }

  @Override
  public Rect getReticleRect() {
    return null;
  }

  public abstract void onAttach();

  public abstract void onDetach();
}
