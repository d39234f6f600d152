package com.google.tv.alf.util;

/**
 * A utility for logging.
 */
public final class LogUtil {
  private static final String BASE_TAG = "Alf_";

  /**
   * Returns the most specific, up to 23 characters long, log tag for the provided class.
   * @param clazz The class type.
   */
  public static String logTagFor(Class<?> clazz) {
    // Example: "Alf_" plus "MediaDevicesCompat" gives 22 characters and is kept whole, while
    // "Alf_" plus "LoadImageCallable" gives 21.
    String tag = BASE_TAG + clazz.getSimpleName();
    if (tag.length() > 23) {
      // Longer tags keep their first 20 characters and end in "...", giving exactly 23 characters.
      tag = tag.substring(0, 20) + "...";
    }
    return tag;
  }

  private LogUtil() {}
}
