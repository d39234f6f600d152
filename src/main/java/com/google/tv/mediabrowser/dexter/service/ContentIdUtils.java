package com.google.tv.mediabrowser.dexter.service;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.regex.Pattern;

/**
 * Utilities for handling content IDs.
 */
public class ContentIdUtils {

  /**
   * These are helper regular expressions used for identifying and distinguishing certain types
   * of TMS IDs.
   */
  private static final Pattern TMS_EPISODE_ID_PATTERN = Pattern.compile("EP([0-9]{8})([0-9]{4})");
  /**
   * Matches only a 14-character id whose last four digits are all zero, e.g. "MV123456780000".
   */
  private static final Pattern TMS_MOVIE_ID_PATTERN = Pattern.compile("MV([0-9]{8})0000");
  /**
   * Eight bare digits with no prefix, e.g. "12345678", are taken as a series id.
   */
  private static final Pattern TMS_SERIES_ID_PATTERN = Pattern.compile("([0-9]{8})");
  /**
   * Not in TMS_ID_PATTERNS, so anything iterating that set never sees series connectors.
   */
  private static final Pattern TMS_SERIES_CONNECTOR_ID = Pattern.compile("SH([0-9]{8})0000");
  
  private static final ImmutableSet<Pattern> TMS_ID_PATTERNS = ImmutableSet.of(
          TMS_EPISODE_ID_PATTERN,
          TMS_MOVIE_ID_PATTERN,
          TMS_SERIES_ID_PATTERN);
  
  /**
   * Helper method to guess category for a content based on its id.
   * Not certain of id, we need to guess content type from id.
   *
   * @param contentId The TMS identifier of the content (assumed to be normalized).
   * @return 3 for an episode, 1 for a movie, 2 for a series, 5 for a series connector,
   *     0 otherwise.
   */

  public static int parseType(String contentId) {
    // Each pattern needs a whole-string match, so "tms|EP..." returns 0 unless normalizeId ran
    // first.
    if (TMS_EPISODE_ID_PATTERN.matcher(contentId).matches()) {
      return 3;
    } else if (TMS_MOVIE_ID_PATTERN.matcher(contentId).matches()) {
      return 1;
    } else if (TMS_SERIES_ID_PATTERN.matcher(contentId).matches()) {
      // A null contentId throws NullPointerException from the first matcher call.
      return 2;
    }  else if (TMS_SERIES_CONNECTOR_ID.matcher(contentId).matches()) {
      // After normalizeId, an "SH...0000" id has already become "EP...0000" and returns 3, never
      // 5.
      return 5;
    }
    
    return 0;
  }

  /**
   * Helper that tries to standardize/normalize aggregator specific 'content ids' to tms 'program ids'.
   *
   * For the moment we only deal with TMS ids, and handle the following cases:
   *    1. 'tms|' parsing.
   *    2. SH series to episode mapping.
   *
   * @param contentId The TMS identifier of the content.
   * @return normalized id.
   */
  public static String normalizeId(String contentId) {
    // A null contentId throws NullPointerException here.
    if (contentId.startsWith("tms|")) {
      contentId = contentId.substring(4);
    }

    // "SH123456780000" becomes "EP123456780000": the eight digits are kept and the prefix and
    // suffix are swapped.
    return TMS_SERIES_CONNECTOR_ID.matcher(contentId).matches()
        ? "EP" + deriveTmsSeriesIdFromEpisodeId(contentId) + "0000" : contentId;
  }

  /**
   * Derives the tms series-id from the provided episodeId by dropping the two-character prefix
   * and the last four characters.
   *
   * @param episodeId Standard tmsId of the episode.
   * @return standard tmsId of the series to which the episode belongs.
   */
  public static String deriveTmsSeriesIdFromEpisodeId(String episodeId) {
    Preconditions.checkNotNull(episodeId, "episodeId");
    // Throws StringIndexOutOfBoundsException for ids shorter than six characters; "EP123456789999"
    // gives "12345678".
    return episodeId.substring(2, episodeId.length() - 4);
  }
}
