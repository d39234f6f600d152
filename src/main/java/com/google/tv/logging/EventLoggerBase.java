package com.google.tv.logging;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.EventLog;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.ObjectArrays;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Abstract class to log events.
 *
 * @see #logEvent(android.content.Context, int, Object...)
 */
public abstract class EventLoggerBase {
  /**
   * Tags longer than 23 characters are cut by LogUtil.logTagFor, so this tag is safe to pass to
   * Log.isLoggable.
   */
  private static final String TAG = LogUtil.logTagFor(EventLoggerBase.class);

  /**
   * List of types that do not need to be converted into Strings before being
   * logged.
   */
  private static final List<Class<?>> LOGGABLE_TYPES =
      Arrays.asList(Integer.class, Long.class, String.class);

  /** Formatter used to log float numbers with a specific precision. */
  private static final NumberFormat FLOAT_FORMAT;

  static {
    // Uses the default locale's number format, so the decimal and grouping separators in logged
    // floats follow the device locale.
    FLOAT_FORMAT = NumberFormat.getNumberInstance();
    // At most three fractional digits are kept, e.g. 1.23456f is logged as "1.235".
    FLOAT_FORMAT.setMaximumFractionDigits(3);
  }

  /**
   * Name of the secure setting that enables usage logging.
   */
  private static final String CHECKIN_USAGE_LOGGING_ENABLED =
      "checkin_usage_logging_enabled";
  private static final String VALUE_TRUE = "true"; // $NON-NLS-1$
  private static final String VALUE_FALSE = "false"; // $NON-NLS-1$

  /** Parameter for packageManager.getPackageInfo that does not take any extra information. */
  private static final int NO_EXTRA_PACKAGE_INFO = 0;

  /**
   * Simplified format string for version code used when appending version code
   * to logged values.
   */
  private static final String APPLICATION_VERSION_CODE_FORMAT_STRING = "v%d";

  /**
   * Single-thread executor used to call {@link #asyncLogEvent} asynchronously.
   */
  private final Executor mExecutor;

  /**
   * Each instance owns one single-thread executor, so events logged through one logger are written
   * in submission order.
   */
  protected EventLoggerBase() {
    mExecutor = Executors.newSingleThreadExecutor();
  }

  /**
   * Only the exact strings "true" and "false" count; a missing setting or any other value yields
   * the default.
   */
  private static boolean getSettingsBoolean(ContentResolver resolver,
          String key, boolean defaultValue) {
    String value = Settings.Secure.getString(resolver, key);
    if (VALUE_TRUE.equals(value)) {
      return true;
    } else if (VALUE_FALSE.equals(value)) {
      return false;
    } else {
      return defaultValue;
    }
  }

  /**
   * Indicates whether we will allow events logged through the logOtherEvent()
   * call to be logged.
   *
   * @return {@code true} if we allow these events to be logged now
   */
  protected abstract boolean isUsageLoggingEnabled(Context context);

  protected abstract String getLogEventsGservicesFlag();

  /**
   * Logs an event once the usage logging option is determined. This occurs on
   * the executor thread.
   */
  protected void logOtherEvent(final Context context,
      Object... values) {
    // Checked on the caller's thread so a null context fails at the call site rather than later on
    // the executor thread.
    Preconditions.checkNotNull(context, "context");
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // The subclass check runs first; the secure setting is read only when it says no, and it
        // defaults to false when unset.
        boolean allowed = isUsageLoggingEnabled(context);

        if (!allowed) {
          allowed = getSettingsBoolean(context.getContentResolver(),
                  CHECKIN_USAGE_LOGGING_ENABLED, false);
        }

        // The event tag depends on whether usage logging is allowed, so every event is still
        // written under one of two tags.
        int logType = (allowed ? 1290713 : 1290712);
        asyncLogEvent(context, logType, values);
      }
    });
  }

  /**
   * Logs an event. This occurs on the executor thread.
   *
   * @param context Context to use to log the event
   * @param tag Tag of the event to log.
   * @param values Values to log.
   */
  protected void logEvent(final Context context, final int tag,
      final Object... values) {
    // Checked before queuing so a null context fails at the call site rather than on the executor
    // thread.
    Preconditions.checkNotNull(context, "context");
    mExecutor.execute(new Runnable() {
      @Override public void run() {
        asyncLogEvent(context, tag, values);
      }
    });
  }

  /**
   * Logs an event using the Android Event logger. All types that
   * are not {@link Integer}, {@link Long}, or {@link String} will be converted
   * into {@link String}s. Floating point numbers are changed into String using
   * {@link #FLOAT_FORMAT}. If the last argument is a List, its content will be
   * logged as multiple arguments.
   *
   * @param context Context to use to log the event
   * @param tag tag of the event to log.
   * @param values values to be written with {@link android.util.EventLog}.
   */
  protected void asyncLogEvent(Context context, int tag,
                               Object... values) {
    // The Gservices flag defaults to true, so events are written unless the flag is explicitly
    // turned off.
    if (shouldLog(context)) {
      // Flatten the last argument if needed (syntax is a little weird, it
      // means 'if the last argument is a list')
      Object[] loggedValues = flattenEndingList(values);

      // Replace null values with empty strings and unloggable types with
      // their string form.
      loggedValues = replaceUnloggableWithStrings(loggedValues);

      /*
       * Append the application version code as the last logged argument.
       */
      loggedValues = safeAppendApplicationVersion(context, loggedValues);

      // The debug copy of the values is built only when debug logging is on for this tag.
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Logging " + tag + ", " + Lists.newArrayList(loggedValues));
      }

      // By now loggedValues holds only Integer, Long or String, plus elements taken from a
      // trailing list, which are not converted.
      EventLog.writeEvent(tag, loggedValues);
    }
  }

  private boolean shouldLog(Context context) {
    return Gservices.getBoolean(context.getContentResolver(),
        getLogEventsGservicesFlag(), true);
  }

  /**
   * Replaces objects that cannot be safely logged to logcat into Strings.
   */
  public static Object[] replaceUnloggableWithStrings(
      Object... values) {
    // The caller's array is changed in place and the same array is returned; a null array is
    // returned unchanged.
    if (values != null) {
      // Replace in place any object that does not have one of the types in
      // LOGGABLE_TYPES by a String instance.
      for (int i = 0; i < values.length; i++) {
        if (values[i] == null) {
          values[i] = "";
        } else if (values[i] instanceof Double
            || values[i] instanceof Float) {
          // Floats and doubles are checked before the loggable-types lookup because neither type
          // is in that list.
          values[i] = FLOAT_FORMAT.format(values[i]);
        } else if (!LOGGABLE_TYPES.contains(values[i].getClass())) {
          // The match is on the exact class, so subclasses and other Number types such as Short
          // are logged as strings.
          values[i] = String.valueOf(values[i]);
        }
      }
    }
    return values;
  }

  /**
   * Flattens the last argument into multiple arguments, if it is a
   * {@link List}.
   *
   * @param objects whose last element is to be flattened if it is a {@link
   *                List}. May be {@code null}, in which case no flattening is
   *                performed.
   */
  public static Object[] flattenEndingList(Object... objects) {
    // If no arguments or the last argument is not a list, return objects
    if (objects == null || objects.length == 0
        || !(objects[objects.length - 1] instanceof List)) {
      // Without a trailing list the input array is returned unchanged, including null or empty
      // input.
      return objects;
    }

    // Get the last element (should be a list)
    List<?> endingList = (List<?>) objects[objects.length - 1];

    // Concatenate all the non-ending objects with the end of the list
    Object[] newObjects = new Object[objects.length + endingList.size() - 1];
    // Every element except the trailing list is copied, and the list's elements take its place.
    // Example: [a, b, [c, d]] becomes [a, b, c, d], size 3 + 2 - 1 = 4.
    System.arraycopy(objects, 0, newObjects, 0, objects.length - 1);
    System.arraycopy(endingList.toArray(), 0, newObjects, objects.length - 1,
        endingList.size());

    return newObjects;
  }

  /** Appends the version code to an existing log values.
   * Never fails but might not append (and record) anything if version code is not available.
   * @see {@link #getApplicationVersionCodeLogValue(Context)}.
   * @param context a non null context.
   * @param objects values to log, whose content will not be modified (but a copy may be made).
   * @return the same array, or a copy with version code added.
   */
  public static Object[] safeAppendApplicationVersion(Context context, Object... objects) {
    Preconditions.checkNotNull(context, "context");

    String applicationVersionCode = getApplicationVersionCodeLogValue(context);

    // When no version code is available the input, which may be null, is returned without copying.
    if (applicationVersionCode == null) {
      // No version code available
      return objects;
    } else if (objects == null) {
      return new Object[] {applicationVersionCode};
    } else {
      // concat builds a new array one element longer, so the input array is left unchanged.
      return ObjectArrays.concat(objects, applicationVersionCode);
    }
  }

  /**
   * Gets the value for the application version code to log.
   * Never fails.
   * @param context a non null context.
   * @return a log-friendly string representing the application version code, null if this is not
   *         available for some reason.
   * @see {@link #safeAppendApplicationVersion(Context, Object...)}
   */
  public static String getApplicationVersionCodeLogValue(Context context) {
    try {
      PackageInfo currentPackageInfo = context.getPackageManager().getPackageInfo(context
          .getPackageName(), NO_EXTRA_PACKAGE_INFO);

      // Example: a package with version code 42 gives "v42".
      return String.format(APPLICATION_VERSION_CODE_FORMAT_STRING, currentPackageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      Log.e(TAG, "Failed to retrieve package information for context "
          + context + ", will not log application version code.",
          nameNotFoundException);
      // Only a package lookup failure gives null here, which makes the caller skip the version
      // value.
      return null;
    }
  }
}
