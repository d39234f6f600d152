package com.google.tv.alf.ui;

import com.google.tv.dataitem.element.MediaElement;

/**
 * Interface for a listener that receives notification when a media element has been selected.
 *
 */
public interface OnMediaElementSelectedListener {
  /**
   * Returns whether the selection had an effect, as in the program listener.
   */
  public boolean onSelected(MediaElement element);
}
