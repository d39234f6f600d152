package com.google.tv.alf.ui.util;

import android.content.Context;
import android.util.Log;

import com.google.api.services.house.model.Program;
import com.google.api.services.house.model.ProgramAvailability;
import com.google.tv.alf.R;
import com.google.tv.alf.util.Formatters;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.house.constants.ProgramType;
import com.google.tv.raffaello.util.Clock;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utility methods for formatting TV program caption strings.
 */
public class ProgramCaptionFormatter {
  private static final String TAG = LogUtil.logTagFor(ProgramCaptionFormatter.class);

  /**
   * Clock used to get the current time during caption formatting.  Can be overridden in unit
   * tests.
   */
  static Clock mClock = Clock.SYSTEM;

  private ProgramCaptionFormatter() { }

  public static String getTitlePrimaryText(Program program) {
    return program.getShortTitle();
  }

  /**
   * @return the title year string for {@code program}, or {@code null} if no appropriate
   *     string exists.
   */
  public static String getHovercardTitleYearText(Program program, Context context) {
    // Only movies and episodes have year text. Every other program type yields null.
    switch (ProgramType.of(program)) {
      case PROGRAM_MOVIE:
        return getHovercardMovieYearString(program, context);
      case PROGRAM_EPISODE:
        return getHovercardSeriesYearString(program, context);
      default:
        return null;
    }
  }

  public static String getSeriesYearString(Program seriesProgram, Context context) {
    // For an episode, the premiere year of the program is shown as the start of the series year
    // range.
    Integer premiereYear = seriesProgram.getPremiereYear();
    if (premiereYear == null) {
      return null;
    }

    // The finale year is not read from the program, so the currently-airing text is always used.
    String finaleYear = null;
    // finaleYear is always null at this point, so this branch always runs.
    if (finaleYear == null) {
      finaleYear = context.getString(R.string.finale_year_for_currently_airing_series);
    }
    return context.getString(R.string.series_title_year_format, premiereYear, finaleYear);
  }

  public static String getHovercardSeriesYearString(Program seriesProgram, Context context) {
    String seriesYearString = getSeriesYearString(seriesProgram, context);
    return seriesYearString == null
        ? null
        : context.getString(R.string.hovercard_series_title_year_format, seriesYearString);
  }

  public static String getHovercardMovieYearString(Program movieProgram, Context context) {
    Integer year = movieProgram.getPremiereYear();
    return year != null
        ? context.getString(R.string.hovercard_movie_title_year_format, year)
        : null;
  }

  public static String getTitleSecondaryText(Program program, Context context) {
    return null;
  }

  /**
   * @param program  program to generate an extra text string for.
   * @param context  Context to use for formatting methods that use the Android framework, or use
   *   framework-provided resources.
   * @return The extra text string for {@code program}.
   */
  public static String getExtraText(Program program, Context context) {
    String result;
    switch (ProgramType.of(program)) {
      case PROGRAM_MOVIE:
        result = getOnDemandMovieExtraText(program, context);
        break;
      case PROGRAM_EPISODE:
        result = getOnDemandSeriesExtraText(program, context);
        break;
      default:
        // An unrecognised type is logged and gets an empty string rather than null, so callers can
        // display the result directly.
        Log.e(TAG, "Unknown Program type: " + program.getType());
        result = "";
        break;
    }
    return result;
  }

  /**
   * @param program  Program to generate a subtitle string for.
   * @param context  Context to use for formatting methods that use the Android framework, or use
   *   framework-provided resources.
   * @return The subtitle string for {@code program}.
   */
  public static String getSubtitleText(Program program, Context context) {
    return getDescriptionSubtitleText(program);
  }

  private static String getLiveSeriesSubtitleText(Program program, Context context) {
    return "";
  }

  private static String getDescriptionSubtitleText(Program program) {
    return getDescriptionOrEmptyString(program);
  }

  private static String getOnDemandSeriesExtraText(Program seriesProgram, Context context) {
    return "";
  }

  private static String getOnDemandMovieExtraText(Program movieProgram, Context context) {
    ProgramAvailability first = getFirstAvailability(movieProgram);
    // Only the first availability is consulted. Its duration is narrowed to int before formatting,
    // so the value is expected to stay within int range.
    return first != null && first.getDurationSec() != null
        ? Formatters.formatDuration(
            context, first.getDurationSec().intValue(), TimeUnit.SECONDS)
        : "";
  }

  private static String getDescriptionOrEmptyString(Program program) {
    String description = program.getShortestDescription();
    return description != null ? description : "";
  }

  private static ProgramAvailability getFirstAvailability(Program p) {
    List<ProgramAvailability> list = p.getAvailabilities();
    // A null or empty list of availabilities both give null, which the caller turns into an empty
    // string.
    if (list != null && !list.isEmpty()) {
      return list.get(0);
    } else {
      return null;
    }
  }
}
