/*
 * Before the app's own startup runs, clears two pieces of static state by reflection: the
 * preferences singleton field is set to null, and the quick-guide cache is emptied.
 */
package com.google.tv;

import com.google.common.cache.Cache;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.mediabrowser.dexter.service.DataFacade;

import java.lang.reflect.Field;

/**
 * The app's application for tests (robolectric.properties): Robolectric runs a test class's tests
 * in one process, where a new application starts each test but the app's process-wide state stays
 * (SimplePreferences' instance holds the first test's preferences; DataFacade's quick-guide lists
 * are static). On the device a process starts afresh; this drops that state first.
 */
public class TestAlfApplication extends AlfApplication {
  @Override
  public void onCreate() {
    try {
      Field preferences = SimplePreferences.class.getDeclaredField("mInstance");
      preferences.setAccessible(true);
      // Static fields take null as the target object.
      preferences.set(null, null);
      Field lists = DataFacade.class.getDeclaredField("MINI_ALF_DATA_ITEM_CACHE_L1");
      lists.setAccessible(true);
      ((Cache<?, ?>) lists.get(null)).invalidateAll();
    } catch (ReflectiveOperationException e) {
      // A missing field fails the run loudly instead of leaving stale state behind.
      throw new IllegalStateException(e);
    }
    // The reset must come first, so that startup code reading preferences or lists sees the
    // cleared state.
    super.onCreate();
  }
}
