package com.google.tv.alf.config;

import android.content.Context;

/**
 * Simple factory to wrap construction of {@link Preferences} instances.
 */
public interface PreferencesFactory {
  Preferences createPreferences(Context context);

  /**
   * Default factory returning the shared SimplePreferences instance for the given context.
   */
  PreferencesFactory DEFAULT = new PreferencesFactory() {
    @Override public Preferences createPreferences(Context context) {
      return SimplePreferences.instance(context);
    }
  };
}
