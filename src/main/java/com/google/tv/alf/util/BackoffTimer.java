package com.google.tv.alf.util;

import android.util.Log;

import java.util.Random;

/**
 * Keeps track of sequential failures and will sleep with exponential backoff
 * between repeatedly failed operations.
 */
public class BackoffTimer {

  /** Logger tag. */
  private static final String TAG = BackoffTimer.class.getSimpleName();

  /** Random number generator. */
  private static final Random sRandom = new Random();

  private final long mBackoffSlotTimeMs;

  private final long mMaxBackoffTimeMs;

  private int mConsecutiveFailures = 0;

  /**
   * Creates a new BackoffTimer with the specified slot time and maximum
   * backoff time. Note that the actual backoff time may be randomly selected
   * from an interval less than or equal to that time.
   *
   * @param backoffSlotTimeMs      The slot time, used to exponentially
   *     increase the backoff time.
   * @param maxBackoffTimeMs How long, at a maximum, the timer should sleep for.
   */
  public BackoffTimer(long backoffSlotTimeMs, long maxBackoffTimeMs) {
    mBackoffSlotTimeMs = backoffSlotTimeMs;
    mMaxBackoffTimeMs = maxBackoffTimeMs;
  }

  /**
   * Informs the timer that a failure has occurred, and sleeps
   * appropriately before returning.
   */
  public void failure() {
    // The count grows without limit until success, but the cap keeps the sleep bounded.
    mConsecutiveFailures++;
    doBackoffSleep();
  }

  /**
   * Informs the timer that a success has occurred.
   */
  public void success() {
    mConsecutiveFailures = 0;
  }

  /**
   * Sleeps for an amount of time determined by the number of sequential calls
   * to failure().
   */
  private void doBackoffSleep() {
    if (mConsecutiveFailures > 0) {
      // Upper bound is slot times (2^n - 1), scaled by a random factor and capped at the maximum;
      // with a 100 ms slot and 3 failures the range is 0 to 700 ms.
      long backoffTime = Math.min(
          (long) (randomNumber() * mBackoffSlotTimeMs
              * (Math.pow(2, mConsecutiveFailures) - 1)),
          mMaxBackoffTimeMs);
      Log.d(TAG, "Backing off for " + backoffTime
          + "ms before next attempt");
      sleep(backoffTime);
    }
  }

  /**
   * @return A number from 0.0 to 1.0.
   */
  float randomNumber() {
    // Package-private so tests can override it with a fixed value.
    return sRandom.nextFloat();
  }

  /**
   * Performs a sleep and handles the exception as a warning. In production
   * code it is not really a problem to continue on if a sleep is interrupted.
   * In test code the interrupt will be visible, causing an error.
   * @param millis The number of milliseconds to sleep for.
   */
  void sleep(long millis) {
    // An interrupt only logs; the interrupt flag is not restored and the sleep just ends early.
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Log.w(TAG, "Sleep interrupted", e);
    }
  }
}
