/*
 * Base class for every demo run by DemoActivity. The activity fills the package-private
 * demoActivity and leonardo fields before calling onCreate, and clears them before calling
 * onDestroy. Subclasses reach them only through leonardo(), leonardoContext(), showInfo and
 * nextTransition. A subclass must supply instructionString and may override the other hooks.
 */
package com.google.tv.libraries.leonardo.demo;

import android.content.Context;
import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;

public abstract class Demo {
  
  // These fields accessed only by DemoActivity.
  DemoActivity demoActivity;
  Leonardo leonardo;
  
  protected abstract String instructionString();
  
  protected void onCreate() {}
  
  protected void onDestroy() {}
  
  /**
   * DemoActivity calls this once per demo, before the fields are set and before onCreate. Override
   * it to supply a different Leonardo.
   */
  protected Leonardo createLeonardo(Context context) {
    return new Leonardo(context);
  }
  
  protected final Leonardo leonardo() {
    return leonardo;
  }
  
  protected final LeonardoContext leonardoContext() {
    return leonardo.context();
  }
  
  public final void showInfo(String text) {
    demoActivity.showInfo(text);
  }
  
  /**
   * Returning false makes DemoActivity pass the key on to Activity.onKeyDown.
   */
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }
  
  protected void updateTransitions() {}
  
  public final Transition nextTransition() {
    return demoActivity.nextTransition();
  }
  
}
