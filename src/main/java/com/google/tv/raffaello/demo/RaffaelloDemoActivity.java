/*
 * Registers the three Raffaello demo classes with DemoActivity by passing their array from the
 * no-argument constructor.
 */
package com.google.tv.raffaello.demo;

import com.google.tv.libraries.leonardo.demo.Demo;
import com.google.tv.libraries.leonardo.demo.DemoActivity;

/**
 * The launcher activity for the Raffaello demos.
 */
public class RaffaelloDemoActivity extends DemoActivity {
  /**
   * The array order is the order the classes reach DemoActivity.
   */
  private static final Class<? extends Demo> DEMO_CLASSES[] = new Class[] {
    CrossFadeSwitcherDemo.class,
    EdgeShadowsDemo.class,
    FadeSwitcherDemo.class
  };

  public RaffaelloDemoActivity() {
    super(DEMO_CLASSES);
  }
}
