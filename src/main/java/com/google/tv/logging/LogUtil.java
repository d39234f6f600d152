/*
 * Builds short log tags from class names, and keeps a private per-Uri cache that creates a root
 * query timer the first time each Uri is looked up.
 */
package com.google.tv.logging;

import android.net.Uri;

import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

/**
 * Utilities to help with logging.
 */
public final class LogUtil {

  private static final LoadingCache<Uri, QueryTimer> QUERY_TIMERS = CacheBuilder.newBuilder()
      .build(CacheLoader.from(new Function<Uri, QueryTimer>() {
        @Override public QueryTimer apply(Uri uri) {
          return QueryTimer.createRootTimer(uri);
        }
      }));

  private LogUtil() {
    // Cannot instantiate this util class.
  }

  public static String logTagFor(Class<?> t) {
    String logTag = "Alf_" + t.getSimpleName();
    // Longer tags are cut to their first 20 characters plus "...", so a result is at most 23
    // characters; for example "Alf_EventLoggerBase" (19) is returned whole.
    if (logTag.length() > 23) {
      return logTag.substring(0, 20) + "...";
    }

    return logTag;
  }
}
