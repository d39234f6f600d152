/*
 * Supplies wall-clock and monotonic readings through an interface, so code that needs the time
 * takes a Clock instead of calling System. SYSTEM forwards both methods to System, and other
 * implementations can return fixed or stepped values.
 */
package com.google.tv.raffaello.util;

/**
 * Source of the current time, so code that reads the time can be given another clock.
 */
public interface Clock {

  /**
   * The system clock.
   */
  public static final Clock SYSTEM = new Clock() {
    @Override
    public long currentTimeMillis() {
      return System.currentTimeMillis();
    }

    @Override
    public long nanoTime() {
      return System.nanoTime();
    }
  };

  /**
   * Returns the wall-clock time in milliseconds since the epoch, like
   * {@link System#currentTimeMillis()}.
   */
  long currentTimeMillis();

  /**
   * Returns a monotonic time in nanoseconds, like {@link System#nanoTime()}; only differences
   * between two readings mean anything.
   */
  long nanoTime();
}
