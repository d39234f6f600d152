/*
 * Demo helper that makes random opaque colours from one shared Random.
 */
package com.google.tv.libraries.leonardo.demo.util;

import android.graphics.Color;

import java.util.Random;

public class DemoColors {

  private static final Random random = new Random();

  /**
   * Returns an opaque color with random red, green and blue.
   */
  public static int random() {
    // Each channel is drawn from 0 to 255 inclusive.
    return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
  }

}
