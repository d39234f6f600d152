/*
 * Shows a circle image inside an AlignElement sized 128 by 128 and lets the D-pad shift its
 * horizontal and vertical alignment in quarter steps. onCreate builds the element chain once and
 * keeps the AlignElement in a field so key presses can change it later. onKeyDown reads the
 * current alignment, adds or subtracts 0.25, and reports both values as percentages through
 * showInfo. updateTransitions gives each alignment axis its own transition from nextTransition;
 * DemoActivity calls it when transitions are toggled.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;
import com.google.tv.libraries.leonardo.demo.util.DemoStrings;

public class AlignElementDemo extends Demo {
  
  private RawImageElement rawImageElement;
  private AlignElement alignElement;
  
  @Override
  protected String instructionString() {
    return "Press left/right/top/bottom to update element alignment by 25%";
  }
  
  @Override
  protected void onCreate() {
    Image image = new DemoImages.Circle(leonardo().context(), 64, 0xFFFF0000);
    rawImageElement = new RawImageElement(image);
    alignElement = new AlignElement(rawImageElement);
    // Both axes start at 0.5, so two presses left give X = 0.0 and two more give -0.5. This class
    // keeps neither axis within 0..1.
    alignElement.setAlignmentXY(0.5f, 0.5f);
    alignElement.setElementWidthHeight(128, 128);
    leonardo().setContentElement(alignElement);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key codes not listed below go to Demo.onKeyDown. It returns false, so DemoActivity then
    // passes the key to Activity.
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        // Reads the current value and writes it back minus 0.25, so repeated presses add up from
        // wherever the alignment is now.
        alignElement.setAlignmentY(alignElement.alignmentY() - 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        alignElement.setAlignmentY(alignElement.alignmentY() + 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        alignElement.setAlignmentX(alignElement.alignmentX() - 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        alignElement.setAlignmentX(alignElement.alignmentX() + 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
    }
    return handled;
  }
  
  @Override
  protected void updateTransitions() {
    // Each axis gets a separate Transition. While transitions are off, nextTransition returns null
    // for both.
    alignElement.setAlignmentXAnimation(nextTransition());
    alignElement.setAlignmentYAnimation(nextTransition());
  }
  
  private void showAlignmentInfo() {
    showInfo("Alignment is: X = " + DemoStrings.percent(alignElement.alignmentX()) +
        ", Y = " + DemoStrings.percent(alignElement.alignmentY()));
  }
  
}
