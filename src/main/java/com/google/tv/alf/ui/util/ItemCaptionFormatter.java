package com.google.tv.alf.ui.util;

import android.content.Context;
import android.util.Log;

import com.google.tv.alf.R;
import com.google.tv.alf.util.Formatters;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.raffaello.util.Clock;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utility methods for formatting media item caption strings.
 */
public class ItemCaptionFormatter {
  private static final String TAG = LogUtil.logTagFor(ItemCaptionFormatter.class);

  /**
   * Clock used to get the current time during caption formatting.  Can be overridden in unit
   * tests.
   */
  static Clock mClock = Clock.SYSTEM;

  private ItemCaptionFormatter() { }

  public static String getTitlePrimaryText(MediaElement mediaElement) {
    return mediaElement.getName();
  }

  /**
   * @return the title year string for {@code mediaElement}, or {@code null} if no appropriate
   *     string exists.
   */
  public static String getHovercardTitleYearText(MediaElement mediaElement, Context context) {
    if (mediaElement instanceof MovieCover) {
      return getHovercardMovieYearString((MovieCover) mediaElement, context);
    } else if (mediaElement instanceof SeriesCover && UriHelper.isSeries(mediaElement.getUri())) {
      return getHovercardSeriesYearString((SeriesCover) mediaElement, context);
    } else {
      return null;
    }
  }

  public static String getSeriesYearString(SeriesCover series, Context context) {
    // The result has the form "premiere–finale", and a missing finale shows the currently-airing
    // text. Without a premiere year, no year string is produced.
    String premiereYear = series.getMetadata("series_premiere");
    if (premiereYear == null) {
      return null;
    }
    String finaleYear = series.getMetadata("series_finale");
    if (finaleYear == null) {
      finaleYear = context.getString(R.string.finale_year_for_currently_airing_series);
    }
    return context.getString(R.string.series_title_year_format, premiereYear, finaleYear);
  }

  public static String getHovercardSeriesYearString(SeriesCover series, Context context) {
    String seriesYearString = getSeriesYearString(series, context);
    return seriesYearString == null
        ? null
        : context.getString(R.string.hovercard_series_title_year_format, seriesYearString);
  }

  public static String getHovercardMovieYearString(MovieCover movieCover, Context context) {
    String year = movieCover.getMetadata("year");
    return year != null
        ? context.getString(R.string.hovercard_movie_title_year_format, year)
        : null;
  }

  /**
   * @return the secondary title text for {@code mediaElement}, or {@code null} if no appropriate
   *     string exists.
   */
  public static String getTitleSecondaryText(MediaElement mediaElement, Context context) {
    if (mediaElement instanceof SeriesCover) {
      SeriesCover series = (SeriesCover) mediaElement;
      if (UriHelper.isLiveTv(mediaElement.getUri())) {
        // Live TV
        String description = getDescriptionOrEmptyString(series);
        // With no description, the live TV path has no secondary text at all. The episode title
        // then moves into the subtitle instead.
        if (description.length() == 0) {
          return null;
        }
        // Description is present, so use episode title here if it exists.
        String episodeTitle = series.getMetadata("subname");
        if (episodeTitle != null && episodeTitle.length() > 0) {
          return context.getString(R.string.hovercard_episode_title_extra_format, episodeTitle);
        }
      } else if (UriHelper.isDvr(mediaElement.getUri())) {
        // DVR: Show the number of episodes under this series.
        String count = series.getMetadata("episode_count");
        if (count != null) {
          return context.getString(R.string.hovercard_dvr_title_extra_format, count);
        }
      }
    }
    return null;
  }

  /**
   * @param mediaCover  MediaCover to generate an extra text string for.
   * @param context  Context to use for formatting methods that use the Android framework, or use
   *   framework-provided resources.
   * @return The extra text string for {@code mediaCover}.
   */
  public static String getExtraText(MediaCover mediaCover, Context context) {
    // Live TV is checked before the cover type, so a live movie and a live series both get the
    // same showtime text.
    if (UriHelper.isLiveTv(mediaCover.getUri())) {
      return getLiveExtraText(mediaCover, context, false);
    } else if (UriHelper.isDvr(mediaCover.getUri())) {
      if (mediaCover instanceof SeriesCover) {
        return getDvrSeriesExtraText((SeriesCover) mediaCover, context);
      } else if (mediaCover instanceof MovieCover) {
        return getDvrMovieExtraText((MovieCover) mediaCover, context);
      }
    } else {
      if (mediaCover instanceof SeriesCover) {
        return getOnDemandSeriesExtraText((SeriesCover) mediaCover, context);
      } else if (mediaCover instanceof MovieCover) {
        return getOnDemandMovieExtraText((MovieCover) mediaCover, context);
      }
    }
    // This is reached only by a DVR or on-demand cover that is neither a series nor a movie.
    Log.e(TAG, "Unknown MediaCover type: " + mediaCover.getClass());
    return "";
  }

  /**
   * @param mediaCover  MediaCover to generate a subtitle string for.
   * @param context  Context to use for formatting methods that use the Android framework, or use
   *   framework-provided resources.
   * @return The subtitle string for {@code mediaCover}.
   */
  public static String getSubtitleText(MediaCover mediaCover, Context context) {
    if (UriHelper.isLiveTv(mediaCover.getUri()) && mediaCover instanceof SeriesCover) {
      return getLiveSeriesSubtitleText((SeriesCover) mediaCover, context);
    } else {
      return getDescriptionSubtitleText(mediaCover);
    }
  }

  private static String getLiveSeriesSubtitleText(SeriesCover series, Context context) {
    String date = null;

    String originalAirDateString = series.getMetadata("original_air_date_ms");
    if (originalAirDateString != null) {
      // The value is milliseconds since the epoch and goes straight into Date. A value that is not
      // a valid long throws NumberFormatException, which is not caught here.
      long originalAirDateMillis = Long.parseLong(originalAirDateString);
      DateFormat fmt = android.text.format.DateFormat.getMediumDateFormat(context);

      // Format in UTC to disregard the local time zone offset.
      fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
      date = fmt.format(new Date(originalAirDateMillis));
    }

    String description = getDescriptionOrEmptyString(series);
    if (description.length() == 0) {
      // Description is blank, so use episode title if it exists.
      String episodeTitle = series.getMetadata("subname");
      if (episodeTitle != null && episodeTitle.length() > 0) {
        description = episodeTitle;
      }
    }

    // When there is no air date, the bare description or episode title is returned, and this can
    // be the empty string.
    return date != null
        ? context.getString(R.string.hovercard_caption_live_tv_series, date, description)
        : description;
  }

  private static String getDescriptionSubtitleText(MediaCover mediaCover) {
    return getDescriptionOrEmptyString(mediaCover);
  }

  public static String getLiveExtraText(
      MediaCover mediaCover, Context context, boolean omitStartAndStopTimes) {
    long startTimeSeconds;
    long endTimeSeconds;
    try {
      // A missing tag gives null here, and Long.parseLong(null) throws NumberFormatException, so a
      // missing time also ends in the null return below.
      startTimeSeconds = Long.parseLong(mediaCover.getMetadata("start_time"));
      endTimeSeconds = Long.parseLong(mediaCover.getMetadata("end_time"));
    } catch (NumberFormatException e) {
      return null;
    }

    // Times are compared in whole seconds. For example, a show starting at 1000 with now at 940
    // reports a start in 60 seconds.
    long now = TimeUnit.MILLISECONDS.toSeconds(mClock.currentTimeMillis());
    String startFormatted;
    if (now < startTimeSeconds) {
      long untilTimeSeconds = startTimeSeconds - now;
      startFormatted = Formatters.formatStartTime(context, untilTimeSeconds, TimeUnit.SECONDS);
    } else if (now < endTimeSeconds) {
      long leftTimeSeconds = endTimeSeconds - now;
      startFormatted = Formatters.formatTimeRemaining(context, leftTimeSeconds, TimeUnit.SECONDS);
    } else {
      return context.getString(R.string.hovercard_showtime_show_over);
    }

    // When true, only the relative phrase is returned, without the clock times of the start and
    // end.
    if (omitStartAndStopTimes) {
      return startFormatted;
    }

    String startTimeFormatted = android.text.format.DateFormat.getTimeFormat(context)
        .format(new Date(TimeUnit.SECONDS.toMillis(startTimeSeconds)));
    String endTimeFormatted = android.text.format.DateFormat.getTimeFormat(context)
        .format(new Date(TimeUnit.SECONDS.toMillis(endTimeSeconds)));

    return context.getString(
        R.string.hovercard_caption_live_extra, startFormatted, startTimeFormatted,
        endTimeFormatted);
  }

  private static String getDvrSeriesExtraText(SeriesCover series, Context context) {
    String lastRecordedMillisString = series.getMetadata("timestamp");
    if (lastRecordedMillisString == null) {
      // Missing timestamp tag.
      return "";
    }
    // The value goes straight into Date and so is read as milliseconds since the epoch. A
    // malformed value throws and is not caught.
    long lastRecordedMillis = Long.parseLong(lastRecordedMillisString);
    String date = android.text.format.DateFormat.getMediumDateFormat(context)
        .format(new Date(lastRecordedMillis));
    return context.getString(R.string.hovercard_caption_dvr_series_extra, date);
  }

  private static String getDvrMovieExtraText(MovieCover movie, Context context) {
    String timestampString = movie.getMetadata("timestamp");
    // Both tags must be present and numeric here. A missing value throws NumberFormatException,
    // unlike the series path, which returns "".
    long timestampMillis = Long.parseLong(timestampString);
    String timestamp = android.text.format.DateFormat.getMediumDateFormat(context)
        .format(new Date(timestampMillis));

    String durationSecondsString = movie.getMetadata("recorded_duration_secs");
    long durationSeconds = Long.parseLong(durationSecondsString);
    String duration = Formatters.formatDuration(context, durationSeconds, TimeUnit.SECONDS);
    return context.getString(R.string.hovercard_caption_dvr_movie_extra, duration, timestamp);
  }

  private static String getOnDemandSeriesExtraText(SeriesCover series, Context context) {
    return "";
  }

  private static String getOnDemandMovieExtraText(MovieCover movie, Context context) {
    String durationSecondsString = movie.getMetadata("duration_secs");
    return durationSecondsString != null
        ? Formatters.formatDuration(
            context, Integer.parseInt(durationSecondsString), TimeUnit.SECONDS)
        : "";
  }

  private static String getDescriptionOrEmptyString(MediaCover mediaCover) {
    String description = mediaCover.getShortestDescription();
    return description != null ? description : "";
  }
}
