package com.google.tv.alf.data.impl;

import android.net.Uri;

import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.google.tv.mediadevices.TvUriUtils;
import com.google.tv.raffaello.util.Clock;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.Common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Selects a {@link ApiResponse.TvAvailability} entry to use for a Content object.
 * Content objects may have multiple Availability objects representing different sources for
 * the content. Additionally, each Availability object may have multiple TvAvailability objects
 * specifying different times or channels that the content is scheduled to be aired on.
 *
 */
public class IntentCreator {
  static final String TMS_ID = "tid";
  static final String ORIGINAL_AIR_DATE = "toad";

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own instance. GMT keeps the date
   * the same regardless of device time zone.
   */
  private static final ThreadLocal<DateFormat> sDateFormat = new ThreadLocal<DateFormat>() {
    @Override protected DateFormat initialValue() {
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      return dateFormat;
    }
  };

  private static final String PROGRAM_TV_URI_PATTERN;
  private static final Ordering<ApiResponse.TvAvailability> SORTED_BY_END_TIME;
  static {
    // Builds the format once: the base program Uri followed by six query parameters. Positions
    // matter; the five %s and two %d must line up with the arguments in createProgramTvUri.
    String baseProgramTvUri = TvUriUtils.getProgramTvUriBuilder().build().toString();
    final StringBuilder sb = new StringBuilder(100);
    sb.append(baseProgramTvUri);
    sb.append("?");
    sb.append("eventName");
    sb.append("=%s&");
    sb.append("programId");
    sb.append("=%s&");
    sb.append(TMS_ID); // tmsId
    sb.append("=%s&");
    sb.append("channel");
    sb.append("=%s&");
    sb.append("channelNumber");
    sb.append("=%s&");
    sb.append("startTime");
    sb.append("=%d&");
    sb.append("endTime");
    sb.append("=%d");
    PROGRAM_TV_URI_PATTERN = sb.toString();

    // Orders by end time ascending so the first match in selectTvAvailability is the earliest one
    // still running or upcoming.
    SORTED_BY_END_TIME =
        Ordering.natural().onResultOf(new Function<ApiResponse.TvAvailability, Integer>() {
          @Override public Integer apply(ApiResponse.TvAvailability loc) {
            return loc.getTimeRange().getRangeEndTimeUtcSecs();
          }
        });
  }

  private final Clock mClock;

  IntentCreator(Clock clock) {
    this.mClock = clock;
  }

  /**
   * Selects a TvAvailability for a single entity: the one with the earliest end time that
   * has not ended yet, or null if all have ended.
   */
  public ApiResponse.TvAvailability selectTvAvailability(ApiResponse.Availability availability) {
    // Seconds in an int overflow after the year 2038, matching the int range end times compared
    // below.
    final int nowInSec =
        (int) TimeUnit.MILLISECONDS.toSeconds(mClock.currentTimeMillis());

    ApiResponse.TvAvailability latestCurrent = null;
    // sortedCopy leaves the proto list untouched. An empty list returns null.
    for (ApiResponse.TvAvailability tvAvailability :
            SORTED_BY_END_TIME.sortedCopy(availability.getTvAvailablityList())) {
      Common.TimeRange timeRange = tvAvailability.getTimeRange();
      // Strictly greater: an entry ending exactly now counts as ended. With now 1000 and end times
      // 900, 1000 and 1200, the 1200 entry is chosen.
      if (timeRange.getRangeEndTimeUtcSecs() > nowInSec) {
        latestCurrent = tvAvailability;
        break;
      }
    }
    return latestCurrent;
  }

  public static Uri createTvIntentForTvAvailability(ApiResponse.TvAvailability tvAvailability,
      ApiResponse.Content content, int nowInSec) {
    String eventName;
    // Episodes are named by their series title when one is set; otherwise the content's own title
    // is used.
    if (content.getEpisodeDetails().getSeriesContent().hasTitle()) {
      eventName = content.getEpisodeDetails().getSeriesContent().getTitle();
    } else {
      eventName = content.getTitle();
    }

    ApiResponse.ChannelInfo channel = tvAvailability.getChannelInfo();
    Common.TimeRange timeRange = tvAvailability.getTimeRange();
    return createProgramTvUri(
        eventName,
        tvAvailability.getTmsId(),
        channel.getCallSign(),
        channel.getChannelId(),
        timeRange.getRangeStartTimeUtcSecs(),
        timeRange.getRangeEndTimeUtcSecs(),
        content.getEpisodeDetails().getOriginalAirDateUtcSec());
  }

  /**
   * @param eventName The name of the event e.g. ("The Walking Dead").
   * @param programId An identifier for the object that exists in most TV listings
   *     databases called a Tribune Media Services ID
   * @param callSign The call sign for the channel that the event aired/will air on in the given
   *     time interval.
   * @param channelMajorNum The major number for the channel, as opposed to a channel minor number
   *     e.g. "13" for ABC, "8" for NBC.
   * @param startTimeInSec The start time (seconds past epoch) of the segment of the event that is
   *     available on the network specified by <var>callSign</var>.
   * @param endTimeInSec The end time (seconds past epoch) of the segment of the event that is
   *     available on the network specified by <var>callSign</var>.
   */
  public static Uri createProgramTvUri(
      String eventName,
      String programId,
      String callSign,
      String channelMajorNum,
      int startTimeInSec,
      int endTimeInSec,
      int originalAirDateInSecs) {
    // Only the event name is Uri-encoded; the ids, call sign and channel number go in as given, so
    // characters such as "&" in them would corrupt the query. The program id fills both the
    // programId and tid slots.
    String tvUri = String.format(Locale.US, PROGRAM_TV_URI_PATTERN,
        Uri.encode(eventName),
        programId, // programId
        programId, // tmsId
        callSign,
        channelMajorNum,
        startTimeInSec,
        endTimeInSec);

    // A zero or negative air date is treated as absent and the toad parameter is left out. For
    // example 86400 seconds formats as "1970-01-02".
    if (originalAirDateInSecs > 0) {
      tvUri = tvUri + "&" + ORIGINAL_AIR_DATE + "=" +
              sDateFormat.get().format(new Date(TimeUnit.SECONDS.toMillis(originalAirDateInSecs)));
    }
    return Uri.parse(tvUri);
  }
}
