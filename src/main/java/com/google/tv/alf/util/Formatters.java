package com.google.tv.alf.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.tv.alf.R;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.concurrent.TimeUnit;

/**
 * Utility functions for text formatting.
 */
public class Formatters {

  private static final String TAG = LogUtil.logTagFor(Formatters.class);

  /** Relatively arbitrary separator for textual lists. */
  private static final String LIST_SEPARATOR = ", ";

  private static final long ONE_DAY_IN_SECS = TimeUnit.DAYS.toSeconds(1);

  private Formatters() {}

  /**
   * Format the given cost to a string (e.g. $2.99).
   *
   * @param costMillis to be formatted. It should be in terms of thousandth of a currency.
   * @param currencyCode used to determine which currency (and its corresponding formatting) should
   *     be used.
   * @return A formatted cost, or null if the currency code is not valid.
   */
  public static String formatCost(int costMillis, String currencyCode) {
    Currency currency;
    try {
      // Throws IllegalArgumentException for an unknown ISO 4217 code, which is turned into a null
      // return; a null code throws NullPointerException instead and is not caught.
      currency = Currency.getInstance(currencyCode);
    } catch (IllegalArgumentException e) {
      return null;
    }

    // Uses the default locale for symbol placement and grouping, while the currency set below
    // decides the symbol and digit count.
    NumberFormat format = NumberFormat.getCurrencyInstance();

    // Always show exactly the currency's default number of fraction digits.
    int fractionDigits = currency.getDefaultFractionDigits();
    format.setMinimumFractionDigits(fractionDigits);
    format.setMaximumFractionDigits(fractionDigits);
    format.setCurrency(currency);

    // Cost is in thousandths of a unit, so 2990 becomes 2.99 and prints as "$2.99" for USD; digits
    // beyond the currency's fraction count are rounded by the format.
    return format.format(((double) costMillis) / 1000);
  }

  /**
   * Formats a duration in minutes. Examples of some formatted durations:
   * <ul>
   * <li>1 {@link TimeUnit#HOURS} = "60 mins"</li>
   * <li>1 {@link TimeUnit#MINUTES} = "1 min"</li>
   * </ul>
   */
  public static String formatMinutesDuration(Context context, long duration, TimeUnit durationUnit) {
    return formatDurationForFormat(context, duration, durationUnit,
        R.plurals.long_duration_minutes, -1);
  }

  /**
   * Formats a duration in the most appropriate format (hours and minutes, or just minutes).
   */
  public static String formatDuration(Context context, long duration, TimeUnit durationUnit) {
    return formatDurationForFormat(context, duration, durationUnit,
        R.plurals.duration_minutes, R.plurals.duration_hours);
  }
  /**
   * Formats a duration in the most appropriate format (hours and minutes, or just minutes),
   * using the long forms of the units.
   */
  public static String formatLongDuration(Context context, long duration, TimeUnit durationUnit) {
    return formatDurationForFormat(context, duration, durationUnit,
        R.plurals.long_duration_minutes, R.plurals.long_duration_hours);
  }

  /**
   * @return If duration is zero, returns null. Otherwise, returns the duration formatted
   * according to the given resource ids:
   * int minutesOnlyFormatResId: formatting of the minutes part of the duration
   * <p>
   * int hoursOnlyResFormatId: formatting of the hours part of the duration. Set to -1 to just
   * use minutes (Example: 3 hours & 20 minutes would be "200 mins" instead of "3 hrs 20 mins")
   */
  private static String formatDurationForFormat(Context context, long duration,
      TimeUnit durationUnit, int minutesOnlyFormatResId, int hoursOnlyResFormatId) {
    // Zero is allowed and returns null below, so callers must handle a null result.
    Preconditions.checkArgument(duration >= 0, "Duration cannot be negative");

    if (duration == 0) {
      return null;
    } else {
      // Calculate the whole hours, and convert the remaining time to minutes across both cases.
      long hours = TimeUnit.HOURS.convert(duration, durationUnit);

      // A format id of -1 means minutes only: with hours forced to zero, nothing is subtracted and
      // all the time shows as minutes, e.g. 200 minutes instead of 3 hours 20 minutes.
      if (hoursOnlyResFormatId == -1) {
        hours = 0;
      }
      // Remainder after whole hours, e.g. 200 minutes gives hours 3 and minutes 20; both
      // conversions truncate, so seconds below a minute are dropped.
      long minutes = TimeUnit.MINUTES.convert(duration, durationUnit)
          - TimeUnit.MINUTES.convert(hours, TimeUnit.HOURS);
      // Minutes are always formatted, even when zero, so an exact 2 hours reads as "2 hrs 0 mins".
      String minutesDuration = context.getResources().getQuantityString(minutesOnlyFormatResId,
          (int) minutes, (int) minutes);

      if (hours == 0) {
        // There aren't hours, so minutes is the only part of the duration.
        return minutesDuration;
      } else {
        // Include hours if it occurred.
        String hoursDuration = context.getResources().getQuantityString(
            hoursOnlyResFormatId, (int) hours, (int) hours);
        return context.getResources().getString(
            R.string.duration_hours_minutes, hoursDuration, minutesDuration);
      }
    }
  }

  /**
   * Returns elapsed time text to display to user.
   * @param nowInSecs  Current time  in seconds
   * @return Returns elapsed time text to display to user.
   */
  public static String formatTimeText(Context context, int nowInSecs, int startTimeInSecs,
      int endTimeInSecs) {
    // Zero or negative length falls through to the error branch unless now is before the start.
    int totalTimeInSecs = endTimeInSecs - startTimeInSecs;
    // Before the start, the text is a showtime rather than an elapsed time.
    if (nowInSecs < startTimeInSecs) {
      // If it's before the beginning of the program.
      return formatShortShowtime(context, TimeUnit.SECONDS.toMillis(startTimeInSecs),
          TimeUnit.SECONDS.toMillis(nowInSecs));
    } else if (totalTimeInSecs > 0) {
      // If it's while or after the program is playing.
      int timeEllapsedInSecs = Math.max(0, Math.min(totalTimeInSecs, nowInSecs - startTimeInSecs));
      // Elapsed time is clamped to [0, total], so after the end it stays at the full length.
      return formatEllapsedTime(context, timeEllapsedInSecs);
    } else {
      Log.e(TAG, "totalTimeInSecs < 0");
      // Empty string rather than null, so callers can set it directly on a view.
      return "";
    }
  }

  /**
   * Returns amount of time remaining text to display to user.
   *
   * @param context uses a context to get access to {@link Resources}.
   * @param timeRemaining Time, in {@link TimeUnit timeUnit} units, remaining.
   * @param timeUnit Unit of time the timeRemaining is in.
   * @return Returns amount of time remaining text to display to user.
   */
  public static String formatTimeRemaining(final Context context, final long timeRemaining,
      final TimeUnit timeUnit) {
    // timeUnit must not be null; the conversion below dereferences it.
    Preconditions.checkArgument(timeRemaining >= 0, "time remaining cannot be negative");
    // Calculate the "hours and minutes" time remaining from the time remaining that could
    // be passed in in any unit or any large quantity.
    int timeRemainingMins = (int) TimeUnit.MINUTES.convert(
        timeRemaining, timeUnit);

    // If we are SMALLER than a minute, our time remaining display is going to be zero minutes even
    // though we want it to be at least one minute to indicate that the user is AT LEAST
    // that much time from completion.
    if (timeUnit.convert(timeRemainingMins, TimeUnit.MINUTES) < timeRemaining) {
      // Rounds up, e.g. 61 seconds becomes 2 minutes and 30 seconds becomes 1 minute, so the
      // display never claims less time than remains.
      timeRemainingMins++;
    }

    int timeRemainingHoursPart = (int) TimeUnit.HOURS.convert(timeRemainingMins, TimeUnit.MINUTES);
    int timeRemainingMinsPart = (int) (timeRemainingMins
        - TimeUnit.MINUTES.convert(timeRemainingHoursPart, TimeUnit.HOURS));

    // Under an hour, e.g. 45 minutes, only the minutes string is used.
    if (timeRemainingHoursPart == 0) {
      // Between just minutes.
      return context.getResources().getQuantityString(
          R.plurals.time_remaining_minutes, timeRemainingMinsPart, timeRemainingMinsPart);
    } else {
      // Exact hours, e.g. 120 minutes, omit "0 mins".
      if (timeRemainingMinsPart == 0) {
        // Just hours remaining.
        return context.getResources().getQuantityString(
            R.plurals.time_remaining_hours, timeRemainingHoursPart, timeRemainingHoursPart);
      }

      // Hours and minutes remaining. Join them together for display.
      String hours = context.getResources().getQuantityString(
          R.plurals.long_duration_hours, timeRemainingHoursPart, timeRemainingHoursPart);
      String minutes = context.getResources().getQuantityString(
          R.plurals.long_duration_minutes, timeRemainingMinsPart, timeRemainingMinsPart);
      return context.getResources().getString(
          R.string.time_remaining_hours_minutes, hours, minutes);
    }
  }

  /**
   * Returns time in text format, given a duration in seconds.
   */
  public static String formatEllapsedTime(Context context, long timeEllapsedInSecs) {
    // Truncates, so anything under 60 seconds counts as just started.
    int timeEllapsedInMins = (int) TimeUnit.SECONDS.toMinutes(timeEllapsedInSecs);
    if (timeEllapsedInMins == 0) {
      return context.getResources().getString(R.string.ellapsed_time_just_started);
    }
    return context.getResources().getQuantityString(
        R.plurals.ellapsed_time_minutes, timeEllapsedInMins, timeEllapsedInMins);
  }

  /**
   * Returns the time until a start time in text format.
   * @param timeUntilStart How long until some start time.
   * @param adjustedUnit The unit of time that timeUntilStart is in.
   * @return A formatted string representation of "timeUntilStart" is a short format.
   */
  public static String formatStartTime(Context context, long timeUntilStart, TimeUnit adjustedUnit) {
    Preconditions.checkArgument(timeUntilStart >= 0, "timeUntilStart cannot be negative");
    // Truncates toward zero, so 90 seconds in SECONDS gives 1 minute.
    int timeUntilStartMins = (int) adjustedUnit.toMinutes(timeUntilStart);
    return context.getResources().getQuantityString(
        R.plurals.showtime_soon, timeUntilStartMins, timeUntilStartMins);
  }

  /**
   * Formats a long amount of time until the start of a show into a string.
   *
   * @return a long format show time that is essentially "Starts today", "Starts tomorrow",
   * "Starts in 15mins" etc.
   */
  public static String formatShowtime(Context context, long startTimeInMillis, long nowInMillis) {
    Calendar startTime = Calendar.getInstance();
    startTime.setTimeInMillis(startTimeInMillis);

    Calendar now = Calendar.getInstance();
    now.setTimeInMillis(nowInMillis);

    // Rounds up, so a start 10 seconds away shows as 1 minute; a start in the past gives zero or a
    // negative value and takes the soon branch.
    int timeDifference = (int) TimeUtil.convertCeiling(startTimeInMillis - nowInMillis,
        TimeUnit.MILLISECONDS, TimeUnit.MINUTES);

    // Under 30 minutes away, a relative "in N minutes" text is used instead of a clock time.
    if (timeDifference < 30) {
      return formatStartTime(context, Math.max(0, timeDifference), TimeUnit.MINUTES);
    } else {
      int template;
      int layout;
      // Same day means same year and day of year in the default time zone, which both calendars
      // use.
      if (startTime.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
          startTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
        template = R.string.template_showtime_today;
        layout = R.string.showtime_today;
      } else {
        template = R.string.template_showtime_non_today;
        layout = R.string.showtime_non_today;
      }

      Resources resources = context.getResources();
      // The template is a MessageFormat pattern applied to the start time in milliseconds.
      String timeAtDate = MessageFormat.format(resources.getString(template), startTimeInMillis);
      return resources.getString(layout, timeAtDate);
    }
  }

  /**
   * Formats a long amount of time until the start of a show into a string.
   *
   * @return a short format show time that is essentially "TODAY AT 13:30" etc.
   */
  public static String formatShortShowtime(Context context, long startTimeInMillis,
      long nowInMillis) {
    Calendar startTime = Calendar.getInstance();
    startTime.setTimeInMillis(startTimeInMillis);

    Calendar now = Calendar.getInstance();
    now.setTimeInMillis(nowInMillis);

    int timeDifference = (int) TimeUtil.convertCeiling(startTimeInMillis - nowInMillis,
        TimeUnit.MILLISECONDS, TimeUnit.MINUTES);

    if (timeDifference < 30) {
      Resources resources = context.getResources();
      return resources.getQuantityString(
          R.plurals.showtime_short_soon, timeDifference, timeDifference);
    } else {
      int layout = R.string.showtime_short;
      int template;

      // Decide between various formatting rules.
      if (startTime.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
          startTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
        // Today, format to "TODAY"
        template = R.string.template_showtime_today;
      } else if (startsWithinWeek(now, startTime)) {
        // Within one week, format to "TUESDAY"
        template = R.string.template_showtime_short_during_week;
      } else {
        // Weeks later, format to "Tues, 22 Jan"
        template = R.string.template_showtime_short_beyond_week;
      }

      Resources resources = context.getResources();
      String timeAtDate = MessageFormat.format(resources.getString(template), startTimeInMillis);
      return resources.getString(layout, timeAtDate);
    }
  }

  /**
   * Counts calendar days, not 24-hour periods: 23:00 today to 01:00 in six days is still within a
   * week.
   */
  @VisibleForTesting
  static boolean startsWithinWeek(Calendar now, Calendar startTime) {
    final int todaysDay = now.get(Calendar.DAY_OF_YEAR);
    int startTimesDay = startTime.get(Calendar.DAY_OF_YEAR);

    // startTime.get(Calendar.DAY_OF_YEAR) does not carry across years.
    // Just add in number of days to compensate.
    startTimesDay += (startTime.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 365;

    return (startTimesDay - todaysDay) < 7;
  }

  /** Formats a rental duration. */
  public static String formatRentalDuration(Resources resources, Integer rentalDurationSecs) {
    String rentalDuration;
    // Null means unknown and gives a placeholder string; zero returns null, meaning nothing to
    // show.
    if (rentalDurationSecs == null) {
      rentalDuration = resources.getString(R.string.rental_unknown_duration);
    } else if (rentalDurationSecs == 0) {
      rentalDuration = null;
    } else if (rentalDurationSecs < ONE_DAY_IN_SECS) {
      int numHours = (int) TimeUnit.SECONDS.toHours(rentalDurationSecs);
      rentalDuration = resources.getQuantityString(R.plurals.rental_in_hours, numHours,
          numHours);
    } else {
      // Whole days, truncated, e.g. 36 hours is 1 day.
      int numDays = (int) TimeUnit.SECONDS.toDays(rentalDurationSecs);
      rentalDuration = resources.getQuantityString(R.plurals.rental_in_days, numDays,
          numDays);
    }
    return rentalDuration;
  }

  /**
   * Formats a list of strings with an internal separator.
   *
   * @param iterable a collection of strings
   * @return a formatted list of strings.  Currently, they are arbitrarily separated by commas.
   */
  public static String formatList(Iterable<? extends CharSequence> iterable) {
    // An empty iterable gives an empty string.
    return TextUtils.join(LIST_SEPARATOR, iterable);
  }
}
