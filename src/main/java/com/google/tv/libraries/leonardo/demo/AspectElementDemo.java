/*
 * Places a translucent box inside an AspectElement and stacks it over a solid box in a fixed
 * frame. Keys change the aspect's ratio, fill factor and alignment. The A key toggles between 4:3
 * and 3:4, SPACE flips the fill factor between its two values, and the D-pad moves the alignment
 * by quarter steps. Each change is reported through showInfo. updateTransitions gives each of the
 * four animated properties its own transition.
 */
package com.google.tv.libraries.leonardo.demo;

import android.graphics.Color;
import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AspectElement;
import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoStrings;

public class AspectElementDemo extends Demo {
  
  private AspectElement aspect;
  
  @Override
  protected String instructionString() {
    return "SPACE for fill/fit, A to change aspect, CURSORS to change alignment";
  }
  
  @Override
  protected void onCreate() {
    SolidElement innerBoxSolid = new SolidElement(leonardoContext());
    // The argb call gives this color an alpha of 64 out of 255, so the box is translucent over the
    // stack.
    ColorElement innerBoxColor = new ColorElement(innerBoxSolid, Color.argb(64, 255, 255, 0));
    
    // The starting ratio is written with the same expression, 4.0f / 3.0f, that the A key compares
    // against, so the exact float equality below holds at the first press.
    aspect = new AspectElement(innerBoxColor, 4.0f / 3.0f);
    
    SolidElement aspectBoxSolid = new SolidElement(leonardoContext());
    ColorElement aspectBoxColor = new ColorElement(aspectBoxSolid, Color.rgb(64, 64, 64));
    StackElement aspectBox = new StackElement(aspectBoxColor, aspect);
    // The solid box and the aspect element share one StackElement, and the frame gives both the
    // same area to work in.
    FrameElement aspectFrame = new FrameElement(aspectBox, 200, 200, 400, 400);
    
    leonardo().setContentElement(aspectFrame);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        aspect.setAlignmentY(aspect.alignmentY() - 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        aspect.setAlignmentY(aspect.alignmentY() + 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        aspect.setAlignmentX(aspect.alignmentX() - 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        aspect.setAlignmentX(aspect.alignmentX() + 0.25f);
        showAlignmentInfo();
        handled = true;
        break;
      case KeyEvent.KEYCODE_A:
        // This is an exact float comparison. Any ratio other than 4:3, including 3:4, takes the
        // else branch and restores 4:3.
        if (aspect.aspectRatio() == 4.0f / 3.0f) {
          aspect.setAspectRatio(3.0f / 4.0f);
          showInfo("Aspect is 3:4");
        } else {
          aspect.setAspectRatio(4.0f / 3.0f);
          showInfo("Aspect is 4:3");
        }
        handled = true;
        break;
      case KeyEvent.KEYCODE_SPACE:
        // 1 - f maps 0 to 1 and 1 to 0. A fractional value such as 0.25 would become 0.75.
        aspect.setFillFactor(1.0f - aspect.fillFactor());
        showFillFactorInfo();
        handled = true;
        break;
    }
    return handled;
  }
  
  @Override
  protected void updateTransitions() {
    // Each property gets a separate Transition, or null while transitions are disabled.
    aspect.setAspectRatioAnimation(nextTransition());
    aspect.setAlignmentXAnimation(nextTransition());
    aspect.setAlignmentYAnimation(nextTransition());
    aspect.setFillFactorAnimation(nextTransition());
  }
  
  private void showFillFactorInfo() {
    // Only exactly 1.0 reports FILL. Every other value, including a fraction, reports FIT.
    if (aspect.fillFactor() == 1.0f) {
      showInfo("Aspect FILL");
    } else {
      showInfo("Aspect FIT");
    }
  }
  
  private void showAlignmentInfo() {
    showInfo("Alignment is: X = " + DemoStrings.percent(aspect.alignmentX()) +
        ", Y = " + DemoStrings.percent(aspect.alignmentY()));
  }
  
}
