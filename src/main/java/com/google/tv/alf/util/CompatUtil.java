package com.google.tv.alf.util;

import java.lang.reflect.Field;

/** Utilities to help manage compatibility across Google TV versions */
public final class CompatUtil {

  /**
   * Returns true if the Google TV SDK of the system running this app is of v3 or above.
   *
   * This is detected through the {@code com.google.android.tv.Version} class, whose
   * api level field may go by one of several names; a level of at least 1 counts.
   */
  public static boolean isDeviceGtvV3OrAbove() {
    boolean isDeviceGtvV3 = false;
    try {
      // Any failure here, including a missing class or every field name missing, leaves the result
      // false.
      Class<?> clazz = Class.forName("com.google.android.tv.Version");

      Field apilevel;
      try {
        apilevel = clazz.getDeclaredField("GTV_SDK_INT");
      } catch (NoSuchFieldException e) {
        try {
          apilevel = clazz.getDeclaredField("GTV_SDK");
        } catch (NoSuchFieldException e1) {
          // Its NoSuchFieldException is not caught locally and reaches the outer catch.
          apilevel = clazz.getDeclaredField("API_LEVEL");
        }
      }
      isDeviceGtvV3 = apilevel.getInt(null) >= 1;
    } catch (Exception e) {
      // Ignore.
    }
    return isDeviceGtvV3;
  }

  // Disallow instantiation of this class.
  private CompatUtil() {}
}
