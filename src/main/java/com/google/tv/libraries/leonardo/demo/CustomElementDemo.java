/*
 * Builds a custom element holding three circles in a column, each behind its own
 * BrightnessElement, and steps them through four light states on each SPACE press. onKeyDown picks
 * the next State by ordinal and calls setState, which writes brightness 1 or 0 to each of the
 * three wrappers. updateTransitions passes the demo to the element so it can draw one transition
 * per wrapper from nextTransition.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;

public class CustomElementDemo extends Demo {
  
  private LightsElement lightsElement;
  
  @Override
  protected String instructionString() {
    return "Press SPACE to switch between light states";
  }
  
  @Override
  protected void onCreate() {
    lightsElement = new LightsElement(leonardo().context());
    leonardo().setContentElement(lightsElement);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    switch (keyCode) {
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
      case KeyEvent.KEYCODE_SPACE:
        // The next state is chosen by ordinal modulo the count. From YELLOW (ordinal 3), (3 + 1) %
        // 4 = 0 gives RED, so the cycle wraps around.
        LightsElement.State state = lightsElement.state();
        state = LightsElement.State.values()[
            (state.ordinal() + 1) % LightsElement.State.values().length];
        lightsElement.setState(state);
        handled = true;
        break;
    }
    return handled;
  }
  
  @Override
  protected void updateTransitions() {
    lightsElement.updateTransitions(this);
  }
  
  /**
   * Keeps the three BrightnessElement wrappers as fields so setState can reach them after they
   * have been added as children through their OffsetElement parents.
   */
  public static class LightsElement extends CustomElement {
    
    public enum State {
      /**
       * The order of these constants is the SPACE cycle: RED, RED_AND_YELLOW, GREEN, YELLOW, then
       * back to RED. Reordering them changes the cycle.
       */
      RED, RED_AND_YELLOW, GREEN, YELLOW;
    }
    
    /**
     * The initial RED matches the brightness values 1, 0, 0 set in the constructor. state()
     * returns this field without reading any brightness, so the two must be changed together.
     */
    private State state = State.RED;
    private final BrightnessElement redBrightnessElement;
    private final BrightnessElement yellowBrightnessElement;
    private final BrightnessElement greenBrightnessElement;
    
    public LightsElement(LeonardoContext context) {
      super(context);
      
      Element redCircleElement =
          DemoElements.newCircle(context, 40, 0xFFFF0000);
      Element yellowCircleElement =
          DemoElements.newCircle(context, 40, 0xFFFFFF00);
      Element greenCircleElement =
          DemoElements.newCircle(context, 40, 0xFF00FF00);
      
      redBrightnessElement = new BrightnessElement(redCircleElement, 1.0f);
      yellowBrightnessElement = new BrightnessElement(yellowCircleElement, 0.0f);
      greenBrightnessElement = new BrightnessElement(greenCircleElement, 0.0f);
      
      // All three share the first offset of 100 and differ by 100 in the second, which stacks the
      // circles in a column.
      OffsetElement redOffsetElement = new OffsetElement(redBrightnessElement, 100, 100);
      OffsetElement yellowOffsetElement = new OffsetElement(yellowBrightnessElement, 100, 200);
      OffsetElement greenOffsetElement = new OffsetElement(greenBrightnessElement, 100, 300);
      
      addCustomChildLast(redOffsetElement);
      addCustomChildLast(yellowOffsetElement);
      addCustomChildLast(greenOffsetElement);
    }
    
    public final State state() {
      return state;
    }
    
    /**
     * Every case writes all three brightness values, so nothing from the previous state lingers.
     * Passing null throws NullPointerException at the switch, after the field has already been
     * set.
     */
    public final void setState(State state) {
      this.state = state;
      switch (state) {
        case RED:
          redBrightnessElement.setBrightness(1.0f);
          yellowBrightnessElement.setBrightness(0.0f);
          greenBrightnessElement.setBrightness(0.0f);
          break;
        case RED_AND_YELLOW:
          redBrightnessElement.setBrightness(1.0f);
          yellowBrightnessElement.setBrightness(1.0f);
          greenBrightnessElement.setBrightness(0.0f);
          break;
        case GREEN:
          redBrightnessElement.setBrightness(0.0f);
          yellowBrightnessElement.setBrightness(0.0f);
          greenBrightnessElement.setBrightness(1.0f);
          break;
        case YELLOW:
          redBrightnessElement.setBrightness(0.0f);
          yellowBrightnessElement.setBrightness(1.0f);
          greenBrightnessElement.setBrightness(0.0f);
          break;
      }
    }
    
    /**
     * This is private but still callable from the enclosing demo. Each wrapper gets its own
     * Transition, or null when transitions are off.
     */
    private void updateTransitions(Demo demo) {
      redBrightnessElement.setBrightnessAnimation(demo.nextTransition());
      yellowBrightnessElement.setBrightnessAnimation(demo.nextTransition());
      greenBrightnessElement.setBrightnessAnimation(demo.nextTransition());
    }
    
  }
  
}
