/*
 * Creates the Leonardo in onCreate, after the superclass call, and sets its view as the content
 * view. Before that, leonardo() returns null and leonardoContext() throws NullPointerException.
 */
package com.google.tv.libraries.leonardo;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity whose content view is a Leonardo view, made on create by {@link #createLeonardo()}.
 */
public class LeonardoActivity extends Activity {
  private Leonardo leonardo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    leonardo = createLeonardo();
    setContentView(leonardo.view());
  }

  /** Makes the Leonardo view of this activity; override to handle its resize. */
  protected Leonardo createLeonardo() {
    return new Leonardo(this);
  }

  public final Leonardo leonardo() {
    return leonardo;
  }

  public final LeonardoContext leonardoContext() {
    return leonardo.context();
  }
}
