/*
 * Describes a television episode and adds SeasonGroupData, a value object that pairs a SeasonType
 * with a season id. Its formatSeason passes the stored id to the formatter of that type to build a
 * display label from app resources.
 */
package com.google.tv.mediabrowser.data;

import android.content.res.Resources;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.tv.alf.R;

public interface EpisodeEntity extends MediaEntityWithAvailabilities {
  /**
   * Title of the series to which this episode belongs.
   */
  String getSeriesTitle();
  Integer getSeasonNumber();
  Integer getEpisodeNumber();
  Integer getPositionInList();
  SeasonGroupData getSeasonGroupData();
  Long getOriginalAirDate();

  /**
   * Equality and hashing use both fields, so (YEAR, 2005) and (SEASON_NUMBER, 2005) are different
   * keys when episodes are grouped by season.
   */
  public static final class SeasonGroupData {
    public enum SeasonType {
      YEAR {
        // Resources are not used here; the id is printed as is, and a null id throws a
        // NullPointerException.
        @Override String formatSeason(Resources resources, Integer year) {
          return year.toString();
        }

      },
      SEASON_NUMBER {
        @Override String formatSeason(Resources resources, Integer seasonNumber) {
          // The season number is passed as the format argument of the string resource.
          return resources.getString(R.string.season_by_season_number, seasonNumber);
        }
      },
      UNKNOWN {
        @Override String formatSeason(Resources resources, Integer seasonNumber) {
          // The id is ignored, so every UNKNOWN group gets the same label.
          return resources.getString(R.string.unknown_season);
        }
      };
      abstract String formatSeason(Resources resources, Integer seasonId);
    }

    final SeasonType mSeasonType;
    final Integer mSeasonId;

    public SeasonGroupData(SeasonType seasonType, Integer seasonId) {
      mSeasonType = seasonType;
      mSeasonId = seasonId;
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(mSeasonId, mSeasonType);
    }

    @Override
    public boolean equals(Object other) {
      // instanceof is false for null, so equals(null) returns false without a separate check.
      if (!(other instanceof SeasonGroupData)) {
        return false;
      }
      SeasonGroupData otherSeasonGroupData = (SeasonGroupData) other;
      return Objects.equal(mSeasonId, otherSeasonGroupData.mSeasonId)
          && Objects.equal(mSeasonType, otherSeasonGroupData.mSeasonType);
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this).add("seasonType", mSeasonType)
          .add("seasonId", mSeasonId).toString();
    }

    public String formatSeason(Resources resources) {
      return mSeasonType.formatSeason(resources, mSeasonId);
    }

  }
}
