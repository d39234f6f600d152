package com.google.tv.preference;

import android.content.Context;
import android.provider.Settings;

/**
 * Utility class for working with the Settings.Secure Preferences content provider.
 */
public class Preferences {

  private Preferences() {}

  /**
   * Gets the safe search level from the preferences.
   */
  public static SafeSearchLevel getSafeSearchLevel(Context context) {
    String safeSearchLevelStr = Settings.Secure.getString(context.getContentResolver(),
        "safe_search_level");
    // A missing setting yields the default level.
    if (safeSearchLevelStr == null) {
      return DEFAULT_SAFE_SEARCH_LEVEL;
    }
    try {
      // valueOf is case-sensitive, so the stored string must match the constant name exactly, such
      // as "STRICT".
      return SafeSearchLevel.valueOf(safeSearchLevelStr);
    } catch (IllegalArgumentException exc) {
      // Unknown values fall back to the default level.
      return DEFAULT_SAFE_SEARCH_LEVEL;
    }
  }

  /**
   * Enum describing the constants for the safe search preference values.
   */
  public static enum SafeSearchLevel {

    /**
     * No filtering.
     */
    NO_FILTERING,

    /**
     * Moderate filtering.
     */
    MODERATE,

    /**
     * Strict filtering.
     */
    STRICT
  }

  /**
   * The default safe search level is used if none is specified by the user.
   */
  public static final SafeSearchLevel DEFAULT_SAFE_SEARCH_LEVEL = SafeSearchLevel.MODERATE;
}
