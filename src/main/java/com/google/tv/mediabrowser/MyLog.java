/*
 * Forwards to android.util.Log, passing verbose and debug messages on only when their static flags
 * are set, while error messages are always written.
 */
package com.google.tv.mediabrowser;

import android.util.Log;

/**
 * Utility methods for write log to understand and debug behaviors.
 * Use this class instead of the android.util.Log class.
 */
public final class MyLog {
    /**
     * Both flags start false, so v and d return without logging unless a flag is set.
     */
    private static boolean LOG_DEBUG = false;
    private static boolean LOG_VERBOSE = false;

    public static void v(final String tag, final String message) {
        if (LOG_VERBOSE) {
            Log.v(tag, message);
        }
    }

    public static void d(final Object obj, final String message) {
        if (LOG_DEBUG) {
            Log.d(tagFor(obj), message);
        }
    }

    public static void d(final String tag, final String message) {
        if (LOG_DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void d(final String tag, final String message, final Throwable throwable) {
        if (LOG_DEBUG) {
            Log.d(tag, message, throwable);
        }
    }

    public static void e(final Object obj, final String message) {
        Log.e(tagFor(obj), message);
    }

    /**
     * Uses the runtime class's simple name, so a subclass gets its own tag; an anonymous class
     * gives an empty name, and a null obj throws NullPointerException.
     */
    public static String tagFor(final Object obj) {
        return obj.getClass().getSimpleName();
    }
}
