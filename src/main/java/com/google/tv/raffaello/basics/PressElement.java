package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;

/**
 * Darkens its child when pressed. This is sort of like a BrightnessElement,
 * though it also uses a DelayedTask to undo the press after a certain
 * period of time.
 */
public class PressElement extends CustomElement {

  private final BrightnessElement brightnessElement;
  private DelayedTask unpressDelayedTask;

  public PressElement(LeonardoContext context) {
    super(context);

    brightnessElement = new BrightnessElement(context);
    setCustomChild(brightnessElement);
  }

  public PressElement(Element element) {
    this(element.context());
    setElement(element);
  }

  public final void setElement(Element element) {
    brightnessElement.setChild(element);
  }

  protected void onUnpress(int key) {
  }

  /**
   * A new press cancels the pending unpress, so repeated presses keep the child darkened and only
   * the last one calls onUnpress.
   */
  public final void press(final int key) {
    if (unpressDelayedTask != null) {
      unpressDelayedTask.cancel();
      unpressDelayedTask = null;
    }
    // Halves the child's brightness for 0.15 seconds, then restores full brightness.
    brightnessElement.setBrightness(0.5f);
    unpressDelayedTask = new DelayedTask(context(), 0.15f) {
      @Override
      protected void execute() {
        // Cleared before onUnpress so a press made from inside the callback does not cancel a task
        // that has already run.
        unpressDelayedTask = null;
        brightnessElement.setBrightness(1.0f);

        onUnpress(key);
      }
    };
  }
}
