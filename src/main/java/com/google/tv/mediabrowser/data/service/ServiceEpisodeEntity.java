/*
 * Adds episode fields such as season, episode number and series title, each read from metadata, on
 * top of the availability handling of its base class. The air date is looked up once and kept.
 * getSeasonGroupData builds on it to choose how an episode is grouped: by season number, else by
 * air year, else as UNKNOWN.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.alf.util.TimeUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.EpisodeEntity;

/**
 * Implementation of {@link EpisodeEntity} backed by a {@link DataItem}.
 */
public class ServiceEpisodeEntity extends ServiceMediaEntityWithAvailabilities
        implements EpisodeEntity {

    private Long mOriginalAirDate;
    /**
     * A separate flag is needed because a missing air date is cached as null, which could not
     * otherwise be told apart from a value not yet looked up.
     */
    private boolean mOriginalAirDateCached;

    public ServiceEpisodeEntity(DataItem dataItem, ServiceElement[] availabilities) {
        super(dataItem, availabilities);
    }

    @Override
    public Integer getSeasonNumber() {
        return getDataItem().getMetadataInt("season_number");
    }

    @Override
    public Integer getEpisodeNumber() {
        return getDataItem().getMetadataInt("episode_number");
    }

    @Override
    public String getSeriesTitle() {
        return getDataItem().getMetadataString("series_title");
    }

    @Override
    public Long getOriginalAirDate() {
        if (!mOriginalAirDateCached) {
            mOriginalAirDate = getDataItem().getMetadataLong(
                    "original_air_date_ms");
            mOriginalAirDateCached = true;
        }
        return mOriginalAirDate;
    }

    @Override
    public Integer getPositionInList() {
        return getDataItem().getMetadataInt("position_in_list");
    }

    /**
     * Returns the season number, or the original air year if no season number.
     * If neither is available, returns data of type UNKNOWN.
     */
    @Override
    public SeasonGroupData getSeasonGroupData() {
        Integer seasonNum = getSeasonNumber();
        // The season number wins even when an air date also exists; for example, season 3 with any
        // air date gives SEASON_NUMBER 3.
        if (seasonNum != null) {
            return new SeasonGroupData(SeasonGroupData.SeasonType.SEASON_NUMBER, seasonNum);
        }

        Integer year = null;
        Long originalAirDate = getOriginalAirDate();
        if (originalAirDate != null) {
            year = TimeUtil.getUtcYear(originalAirDate);
        }

        if (year != null) {
            return new SeasonGroupData(SeasonGroupData.SeasonType.YEAR, year);
        } else {
            // UNKNOWN is paired with a null number.
            return new SeasonGroupData(SeasonGroupData.SeasonType.UNKNOWN, null);
        }
    }
}
