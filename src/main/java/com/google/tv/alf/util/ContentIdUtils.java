package com.google.tv.alf.util;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content ID related utilities
 */
public class ContentIdUtils {
  /**
   * An episode id is "EP", 8 digits and 4 digits, for example EP123456780001.
   */
  private static final Pattern TMS_EPISODE_ID_PATTERN = Pattern.compile("EP([0-9]{8})([0-9]{4})");
  private static final Pattern TMS_MOVIE_ID_PATTERN = Pattern.compile("MV([0-9]{8})0000");
  /**
   * Must match the whole string, so a series id is exactly 8 digits with no prefix.
   */
  private static final Pattern TMS_SERIES_ID_PATTERN = Pattern.compile("([0-9]{8})");

  private static final ImmutableSet<Pattern> TMS_ID_PATTERNS = ImmutableSet.of(
      TMS_EPISODE_ID_PATTERN, TMS_MOVIE_ID_PATTERN, TMS_SERIES_ID_PATTERN);

  /**
   * Parses content id to determine the entity type
   *
   * @param namespace namespace of the id
   * @param contentId non-null
   * @return Entity type, or null if it can not be determined
   */
  public static EntityType parseType(
      ApiProviderContract.ContentIdNamespace namespace, String contentId) {
    switch (namespace) {
      case TMS:
        // Episode is tested before movie so the more specific prefix wins.
        if (TMS_EPISODE_ID_PATTERN.matcher(contentId).matches()) {
          return EntityTypes.EPISODE;
        } else if (TMS_MOVIE_ID_PATTERN.matcher(contentId).matches()) {
          return EntityTypes.MOVIE;
        } else if (TMS_SERIES_ID_PATTERN.matcher(contentId).matches()) {
          return EntityTypes.SERIES;
        }
        // Namespaces other than TMS fall through to null.
        break;
    }

    return null;
  }

  /**
   * Derives a series ID from an episode ID by stripping out the
   * episode-specific variables
   *
   * @param episodeId Episode ID to derive a series ID from
   * @return derived series ID
   */
  public static String deriveTmsSeriesIdFromEpisodeId(String episodeId) {
    Preconditions.checkNotNull(episodeId, "episodeId");

    // Remove the 2 character "EP" prefix and its 4 character suffix.  Whatever
    // remains should be the series ID.
    return episodeId.substring(2, episodeId.length() - 4);
  }

  /**
   * Translates the ID to another namespace; no translation is done yet.
   *
   * @param namespace namespace of the id
   * @param contentId id to translate
   * @return the given ID, unchanged
   */
  public static String translateId(
      ApiProviderContract.ContentIdNamespace namespace, String contentId) {
    return contentId;
  }

  /**
   * @param namespace namespace of the id
   * @param contentId id to check
   * @return true if this is supported; false otherwise
   */
  public static boolean isSupported(
      ApiProviderContract.ContentIdNamespace namespace, String contentId) {
    if (namespace == ApiProviderContract.ContentIdNamespace.TMS) {
      for (Pattern pattern : TMS_ID_PATTERNS) {
        Matcher matcher = pattern.matcher(contentId);

        if (matcher.matches()) {
          // Group 1 is the 8-digit series part in every pattern, so an all-zero id is rejected.
          String idGroup = matcher.group(1);
          try {
            return Long.parseLong(idGroup) > 0;
          } catch (NumberFormatException e) {
            return false;
          }
        }
      }
    }

    return false;
  }
}
