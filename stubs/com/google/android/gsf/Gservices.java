// Stand-in for the host platform's settings store com.google.android.gsf.Gservices: each key is
// read from Settings.Global through the given ContentResolver; an unset or unparsable key gives
// the caller's default. Runs and tests set a key with Settings.Global.putString.
package com.google.android.gsf;

import android.content.ContentResolver;
import android.provider.Settings;

public final class Gservices {
  private Gservices() {}

  public static String getString(ContentResolver resolver, String key) {
    return getString(resolver, key, null);
  }

  public static String getString(ContentResolver resolver, String key, String defaultValue) {
    String value = Settings.Global.getString(resolver, key);
    return value != null ? value : defaultValue;
  }

  public static boolean getBoolean(ContentResolver resolver, String key, boolean defaultValue) {
    String value = getString(resolver, key);
    if (value == null) {
      return defaultValue;
    }
    // Only "1" or "true" in any case count as true here, and "0" or "false" as false, whereas the
    // platform's Gservices also accepts values such as "yes", "on" and their opposites.
    if (value.equals("1") || value.equalsIgnoreCase("true")) {
      return true;
    }
    if (value.equals("0") || value.equalsIgnoreCase("false")) {
      return false;
    }
    return defaultValue;
  }

  public static int getInt(ContentResolver resolver, String key, int defaultValue) {
    try {
      return Integer.parseInt(getString(resolver, key));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static long getLong(ContentResolver resolver, String key, long defaultValue) {
    try {
      return Long.parseLong(getString(resolver, key));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
