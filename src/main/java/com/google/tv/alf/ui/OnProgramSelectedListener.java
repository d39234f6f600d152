package com.google.tv.alf.ui;

import com.google.api.services.house.model.Program;

/**
 * Interface for a listener that receives notification when a program has been selected.
 *
 */
public interface OnProgramSelectedListener {
  /**
   * Notification that an item has been selected
   *
   * @param program program that was selected
   * @return true if the event had an effect, false if the event was ignored
   */
  public boolean onSelected(Program program);
}
