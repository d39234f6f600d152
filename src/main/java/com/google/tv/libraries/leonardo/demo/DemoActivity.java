/*
 * Hosts one demo at a time inside a FrameLayout and lets the user choose demos from an options
 * menu built from the class array given to the constructor. Picking an item creates the demo
 * reflectively, tears down the previous one, attaches the new demo's Leonardo view and calls its
 * onCreate. The H, T and V keys are handled here, and all other keys go to the demo first. The
 * animation flag kept here decides whether nextTransition hands out a Transition or null. onStop
 * tears the demo down, and onStart reopens the menu for a fresh choice.
 */
package com.google.tv.libraries.leonardo.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.libraries.leonardo.Transition;

public class DemoActivity extends Activity {
  
  /**
   * Each class needs a no-argument constructor that newInstance can call. Otherwise selecting it
   * throws a RuntimeException.
   */
  private final Class<? extends Demo>[] demoClasses;
  private FrameLayout containerView;
  private Toast toast;
  private Demo demo;
  private boolean isLeonardoViewAttached;
  private boolean areAnimationsEnabled;
  
  protected DemoActivity(Class<? extends Demo>[] demoClasses) {
    this.demoClasses = demoClasses;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One Toast is reused for every message. Only its text and duration change between calls.
    toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
    containerView = new FrameLayout(this);
    setContentView(containerView);
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    showDemosToSelect();
  }
  
  @Override
  protected void onStop() {
    // The references are cleared before onDestroy, so inside onDestroy leonardo() returns null and
    // showInfo would throw.
    if (demo != null) {
      demo.demoActivity = null;
      demo.leonardo = null;
      demo.onDestroy();
      demo = null;
      containerView.removeAllViews();
    }
    super.onStop();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu item title is the simple class name, so two classes with the same simple name would
    // show identical entries.
    for (final Class<? extends Demo> demoClass : demoClasses) {
      String demoName = demoClass.getSimpleName();
      MenuItem menuItem = menu.add(demoName);
      menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          setDemoInstance(demoClass);
          return true;
        }
      });
    }
    return true;
  }
  
  public final void showInfo(String text) {
    // Feedback uses the short duration. showInstructionString switches to the long one.
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setText(text);
    toast.show();
  }
  
  private void showInstructionString() {
    Preconditions.checkState(demo != null);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setText(demo.instructionString());
    toast.show();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    final boolean handled;
    // With no demo active, every key, including H, T and V, goes straight to Activity.
    if (demo == null) {
      handled = super.onKeyDown(keyCode, event);
    } else {
      switch (keyCode) {
        default:
          if (demo != null) {
            // The demo's true wins. Otherwise Activity gets the key, for example MENU.
            handled = demo.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
          } else {
            handled = super.onKeyDown(keyCode, event);
          }
          break;
        case KeyEvent.KEYCODE_H:
          showInstructionString();
          handled = true;
          break;
        case KeyEvent.KEYCODE_T:
          // The flag is flipped before updateTransitions, so the demo's nextTransition calls
          // already see the new value: fresh Transitions when enabling, null when disabling.
          areAnimationsEnabled = !areAnimationsEnabled;
          demo.updateTransitions();
          if (areAnimationsEnabled) {
            showInfo("Transitions are enabled");
          } else {
            showInfo("Transitions are disabled");
          }
          handled = true;
          break;
        case KeyEvent.KEYCODE_V:
          attachDetachLeonardoView();
          handled = true;
          break;
      }
    }
    return handled;
  }
  
  public final Transition nextTransition() {
    Preconditions.checkState(demo != null);
    // Each call builds a new Transition, so every animated property gets its own object.
    return areAnimationsEnabled ? new Transition(demo.leonardoContext()) : null;
  }
  
  private void attachDetachLeonardoView() {
    Preconditions.checkState(demo != null);
    // The flag must match the container's contents. setDemo resets it to true because it adds the
    // view itself.
    isLeonardoViewAttached = !isLeonardoViewAttached;
    if (isLeonardoViewAttached) {
      containerView.addView(demo.leonardo().view());
      showInfo("Leonardo view attached");
    } else {
      containerView.removeAllViews();
      showInfo("Leonardo view detached");
    }
  }
  
  private void showDemosToSelect() {
    // Opens the options panel as if MENU had been pressed, so the demo list appears on every
    // start.
    getWindow().openPanel(Window.FEATURE_OPTIONS_PANEL,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
  }
  
  private void setDemoInstance(Class<? extends Demo> demoClass) {
    Demo demo;
    try {
      // Checked reflection failures are wrapped as unchecked RuntimeException.
      demo = demoClass.newInstance();
    } catch (InstantiationException exception) {
      throw new RuntimeException(exception);
    } catch (IllegalAccessException exception) {
      throw new RuntimeException(exception);
    }
    setDemo(demo);
  }
  
  private void setDemo(Demo newDemo) {
    // This is the same teardown order as in onStop.
    if (demo != null) {
      demo.demoActivity = null;
      demo.leonardo = null;
      demo.onDestroy();
      demo = null;
      containerView.removeAllViews();
    }
    demo = newDemo;
    Leonardo leonardo = demo.createLeonardo(this);
    containerView.addView(leonardo.view());
    isLeonardoViewAttached = true;
    // Each new demo starts with its view attached and transitions off.
    areAnimationsEnabled = false;
    // The fields are wired before onCreate because onCreate calls leonardo() and may call showInfo
    // or nextTransition.
    demo.demoActivity = this;
    demo.leonardo = leonardo;
    demo.onCreate();
    showInstructionString();
  }
  
}
