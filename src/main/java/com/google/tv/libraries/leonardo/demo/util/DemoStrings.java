/*
 * Formats numbers as display strings. For example, percent(0.256f) returns "26%" and
 * duration(1.5f) returns "1.5 seconds".
 */
package com.google.tv.libraries.leonardo.demo.util;

public class DemoStrings {
  
  public static String percent(float f) {
    return Math.round(100.0f * f) + "%";
  }
  
  public static String duration(float seconds) {
    return seconds + " seconds";
  }

}
