package com.google.tv.raffaello;

/**
 * Utility class for managing logging in Raffaello.
 */
public final class RaffaelloLog {
    private static final boolean LOG_DEBUG = false;

    /**
     * Always false, and d discards every message.
     */
    public static boolean logDebug() {
        return LOG_DEBUG;
    }

    public static void d(Object context, String message) {
    }
}
