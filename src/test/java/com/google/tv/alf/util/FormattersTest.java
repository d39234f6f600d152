/*
 * Tests the text that Formatters builds for durations, time remaining, elapsed time within a
 * program, showtimes, week checks, rental periods, costs and lists. The strings come from the
 * app's resources through the Robolectric application context. Each test pins boundary cases: zero
 * and negative input, which way values round, and the point where the wording switches from one
 * form to another.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FormattersTest {
  private final Context mContext = RuntimeEnvironment.getApplication();

  @Test
  public void durationsSplitIntoHoursAndMinutesUnlessMinutesOnly() {
    // 200 minutes splits into 3 hours and 20 minutes. Zero gives null, not an empty string.
    assertEquals("3h 20m", Formatters.formatDuration(mContext, 200, TimeUnit.MINUTES));
    assertEquals("2 hrs 0 mins", Formatters.formatLongDuration(mContext, 2, TimeUnit.HOURS));
    // Minutes-only form: one hour reads as 60 mins, and 90 seconds rounds down to 1 min.
    assertEquals("60 mins", Formatters.formatMinutesDuration(mContext, 1, TimeUnit.HOURS));
    assertEquals("1 min", Formatters.formatMinutesDuration(mContext, 90, TimeUnit.SECONDS));
    assertNull(Formatters.formatDuration(mContext, 0, TimeUnit.MINUTES));
  }

  @Test(expected = IllegalArgumentException.class)
  public void negativeDurationIsRejected() {
    Formatters.formatDuration(mContext, -1, TimeUnit.MINUTES);
  }

  @Test
  public void timeRemainingRoundsUpToTheMinute() {
    // Remaining time rounds up: 30 seconds gives 1 min and 61 seconds gives 2 mins. Whole hours
    // drop the minutes part, but 125 minutes keeps both parts.
    assertEquals("1 min left", Formatters.formatTimeRemaining(mContext, 30, TimeUnit.SECONDS));
    assertEquals("2 mins left", Formatters.formatTimeRemaining(mContext, 61, TimeUnit.SECONDS));
    assertEquals("2 hrs left", Formatters.formatTimeRemaining(mContext, 120, TimeUnit.MINUTES));
    assertEquals("2 hrs 5 mins left",
        Formatters.formatTimeRemaining(mContext, 125, TimeUnit.MINUTES));
  }

  @Test
  public void timeTextShowsElapsedTimeClampedToTheProgramOrTheStartBeforeIt() {
    // These numbers behave as seconds. 59 after the start is under a minute and reads Just
    // started. 600 after is 10 mins. 9000 is clamped to the end at 4600, giving 3600, which is 60
    // mins. 300 before the start reads In 5 mins. A zero-length program gives an empty string.
    assertEquals("Just started", Formatters.formatTimeText(mContext, 1059, 1000, 4600));
    assertEquals("Started 10 mins ago", Formatters.formatTimeText(mContext, 1600, 1000, 4600));
    assertEquals("Started 60 mins ago", Formatters.formatTimeText(mContext, 9000, 1000, 4600));
    assertEquals("In 5 mins", Formatters.formatTimeText(mContext, 700, 1000, 4600));
    assertEquals("", Formatters.formatTimeText(mContext, 1000, 1000, 1000));
  }

  @Test
  public void showtimeIsRelativeUnderHalfAnHourThenByDay() {
    // A fixed instant, twenty thousand days after the epoch, so the results do not depend on the
    // real clock.
    long now = TimeUnit.DAYS.toMillis(20000);
    // Ten seconds ahead rounds up to 1 min. One hour ahead is past the relative range and names
    // today with a time. Two days ahead does not say today.
    assertEquals("Starts in 1 min",
        Formatters.formatShowtime(mContext, now + 10000, now));
    assertTrue(Formatters.formatShowtime(mContext, now + TimeUnit.HOURS.toMillis(1), now)
        .startsWith("Starts today at "));
    assertFalse(Formatters.formatShowtime(mContext, now + TimeUnit.DAYS.toMillis(2), now)
        .contains("today"));
  }

  @Test
  public void withinWeekCountsCalendarDaysAcrossTheYear() {
    // The start set seven calendar days later is rejected even though only six days and two hours
    // have passed, while one day earlier is accepted. Whole calendar days are counted across the
    // year end, not elapsed hours.
    Calendar now = Calendar.getInstance();
    now.set(2013, Calendar.DECEMBER, 30, 23, 0);
    Calendar start = (Calendar) now.clone();
    start.set(2014, Calendar.JANUARY, 5, 1, 0);
    assertTrue(Formatters.startsWithinWeek(now, start));
    start.set(2014, Calendar.JANUARY, 6, 1, 0);
    assertFalse(Formatters.startsWithinWeek(now, start));
  }

  @Test
  public void rentalDurationIsHoursUnderADayThenWholeDays() {
    // Null reads as unknown and zero gives null. Five hours, under a day, stays in hours. 36 hours
    // becomes 1 whole day, rounded down.
    assertEquals("Rental period unknown",
        Formatters.formatRentalDuration(mContext.getResources(), null));
    assertNull(Formatters.formatRentalDuration(mContext.getResources(), 0));
    assertEquals("5-hour rental", Formatters.formatRentalDuration(mContext.getResources(),
        (int) TimeUnit.HOURS.toSeconds(5)));
    assertEquals("1-day rental", Formatters.formatRentalDuration(mContext.getResources(),
        (int) TimeUnit.HOURS.toSeconds(36)));
  }

  @Test
  public void costUsesTheCurrencyFractionDigitsAndUnknownCodesGiveNull() {
    // 2990 becomes $2.99, so the amount is in thousandths, shown with the currency's two fraction
    // digits. An unknown code gives null, and formatList joins its items with a comma and a space.
    assertEquals("$2.99", Formatters.formatCost(2990, "USD"));
    assertNull(Formatters.formatCost(2990, "XXQ"));
    assertEquals("a, b", Formatters.formatList(List.of("a", "b")));
  }
}
