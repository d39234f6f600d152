package com.google.tv.alf.data.qsb;

import android.content.ContentResolver;

import com.google.android.gsf.Gservices;

import java.util.concurrent.TimeUnit;

/**
 * Contains the configuration settings for this apk. These are controlled by
 * Gservices flags.
 *
 */
public class Config {
  /**
   * The number of milliseconds to try to run a Federated Search query before
   * giving up.
   */
  private static final String DEADLINE_KEY =
      "search_promoted_source_deadline_millis";
  public static long getQueryDeadline(ContentResolver resolver, TimeUnit unit) {
    // Falls back to 2000 milliseconds when the Gservices flag is unset.
    int deadlineThresholdMillis = Gservices.getInt(resolver,
        DEADLINE_KEY, 2000);
    // The stored millisecond value is converted into the caller's unit; with the 2000 default and
    // TimeUnit.MILLISECONDS the result is 2000.
    return unit.convert(deadlineThresholdMillis, TimeUnit.MILLISECONDS);
  }

  /**
   * Gservices key that controls whether search suggestions may be shortcut.
   */
  private static final String SHORTUCTS_ALLOWED =
      "search_tv_search_suggestions_shortcutable";

  /**
   * This checks the current Gservices value to determine whether short cuts
   * are allowed to be created from the Source.
   *
   * @see #SHORTUCTS_ALLOWED
   */
  public static boolean getAllowShortcuts(ContentResolver resolver) {
    // Shortcuts stay disallowed unless the flag is explicitly set to true.
    return Gservices.getBoolean(resolver, SHORTUCTS_ALLOWED, false);
  }

}
