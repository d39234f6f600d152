/*
 * Subclasses report the rectangle a selection reticle should snap to through getReticleRect, and
 * call notifyReticlePositionChanged when that rectangle moves so the registered listener can read
 * it again.
 */
package com.google.tv.raffaello.basics;

import android.graphics.Rect;

import com.google.tv.libraries.leonardo.LeonardoContext;

/**
 * Raffaello Elements that can expose a Rect describing the area that a selection reticle should be
 * snapped to.
 */
public abstract class SelectableElement extends EventRespondingElement {
  public interface ReticlePositionChangedListener {
    void onReticlePositionChanged(SelectableElement element);
  }

  /**
   * Only one listener is held, so setting a new one replaces the old one; null disables
   * notification.
   */
  private ReticlePositionChangedListener mReticlePositionListener;

  public SelectableElement(LeonardoContext context) {
    super(context);
  }

  public abstract Rect getReticleRect();

  /**
   * Does nothing by default; subclasses override it to react to a selection point.
   */
  public void select(int xOriginInPixels, int yOriginInPixels) {}

  public final void setReticlePositionChangedListener(ReticlePositionChangedListener listener) {
    mReticlePositionListener = listener;
  }

  protected final void notifyReticlePositionChanged() {
    if (mReticlePositionListener != null) {
      mReticlePositionListener.onReticlePositionChanged(this);
    }
  }
}
