package com.google.tv.alf.util;

import com.google.tv.mediabrowser.dexter.service.DexterConstants;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utility functions for time.
 */
public class TimeUtil {

  /**
   * Converts {@code sourceDuration} given in {@code sourceUnit} to {@code
   * destinationUnit}. If the destination duration is not precisely equivalent
   * to the source duration, the destination duration is increased by one
   * {@code destinationUnit} so that
   * {@code sourceUnit.convert(returnValue, destinationUnit) >= sourceDuration}.
   * 
   * @param sourceDuration duration in source unit of measure
   */
  public static long convertCeiling(long sourceDuration, TimeUnit sourceUnit, TimeUnit destinationUnit) {
    // The forward conversion truncates, so a round trip back to the source unit shows whether
    // anything was lost; for example 1500 ms to seconds gives 1, which converts back to 1000 ms,
    // so the result becomes 2.
    long destinationDuration = destinationUnit.convert(sourceDuration, sourceUnit);
    long convertedSourceDuration = sourceUnit.convert(destinationDuration, destinationUnit);
    // Exact conversions round-trip to the same value and are left unchanged; a conversion that
    // saturates at Long.MAX_VALUE can also round-trip low and is then incremented past it.
    if (convertedSourceDuration < sourceDuration) {
      destinationDuration++;
    }
    return destinationDuration;
  }

  /**
   * @param utcTimeMillis time to use for calculating UTC year
   * @return the UTC year corresponding to {@code utcTimeMillis} or null if
   *         {@code utcTimeMillis} is null.
   */
  public static Integer getUtcYear(Long utcTimeMillis) {
    if (utcTimeMillis == null) {
      return null;
    }
    // A GMT calendar makes the year independent of the device's default time zone, so instants
    // near New Year map to the UTC year.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    calendar.setTimeInMillis(utcTimeMillis);
    return calendar.get(Calendar.YEAR);
  }

  /**
   * Returns a time representing the current LiveGuide half hour, which may be
   * {@link DexterConstants#HALF_HOUR_PADDING_MILLIS} in the future. In
   * particular, if the current time is less than or equal to
   * {@link DexterConstants#HALF_HOUR_PADDING_MILLIS} before the next half hour,
   * the result is the next half hour. This allows LiveGuide to include
   * upcoming
   * programs at a time when most are still playing.
   */
  public static long getCurrentHalfHourMillis() {
    // Adding the padding before truncating moves the result to the next half hour once the current
    // time is within the padding of it.
    return getHalfHourMillis(System.currentTimeMillis() + DexterConstants.HALF_HOUR_PADDING_MILLIS);
  }

  /**
   * Returns the given time rounded down to the nearest
   * {@link DexterConstants#HALF_HOUR_MILLIS}.
   */
  public static long getHalfHourMillis(long timeMillis) {
    return truncateMillis(timeMillis, DexterConstants.HALF_HOUR_MILLIS);
  }

  /**
   * Returns the given time truncated to be a multiple of the given granularity.
   * 
   * @param timeMillis the time in epoch milliseconds
   * @param millisGranularity the time block to use, in milliseconds
   * @return timeMillis truncated to the nearest boundary of millisGranularity
   */
  public static long truncateMillis(long timeMillis, long millisGranularity) {
    // Uses the remainder, which is negative for negative times, so those move toward zero rather
    // than down; for example 95 with granularity 30 gives 90.
    return timeMillis - (timeMillis % millisGranularity);
  }
  
  /**
   * Returns a time at a time shortly before the given time.  That is, it returns a time T
   * such that 0 < t - T, and no time is known to exist between them.  The implementation
   * usually consists of one or two CPU instructions, and is safe to call within a tight loop.
   */
  public static long shortlyBefore(long time) {
    return time - 1;
  }

  /**
   * Returns a time at a time shortly after the given time.  That is, it returns a time T
   * such that 0 > t - T, and no time is known to exist between them.  The implementation
   * usually consists of one or two CPU instructions, and is safe to call within a tight loop.
   */
  public static long shortlyAfter(long time) {
    // Adds exactly one millisecond, which is the smallest step a long millisecond time can take.
    return time + 1; 
  }
}
