/*
 * Represents a series whose episode elements are sorted once, at construction, with the newest
 * season and episode first, and stamped with their sorted index. The stored array then backs the
 * folder accessors. getEpisode and getEpisodeCount delegate to getElement and getElementCount,
 * while the series years and the YouTube id are read straight from metadata.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolderIterator;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.SeriesEntity;

import java.util.Arrays;
import java.util.Iterator;

/**
 * {@link SeriesEntity} implementation that obtains metadata from Alfred services.
 */
public class ServiceSeriesEntity extends ServiceMediaEntity implements SeriesEntity {

    // Order seasons and episodes last to first, with unnumbered seasons and
    // episodes after numbered ones. Ties fall back to the original air date,
    // latest first.
    private static final Ordering<ServiceElement> EPISODE_ORDERING = new Ordering<ServiceElement>() {
        // Every compared element must be an EpisodeEntity; otherwise the sort stops with
        // IllegalArgumentException.
        @Override
        public int compare(ServiceElement e1, ServiceElement e2) {
            if (!(e1 instanceof EpisodeEntity) || !(e2 instanceof EpisodeEntity)) {
                throw new IllegalArgumentException("Episodes must all be of type EpisodeEntity");
            }
            EpisodeEntity s1 = (EpisodeEntity) e1;
            EpisodeEntity s2 = (EpisodeEntity) e2;
            // The arguments are swapped so each key sorts descending, and the swapped nullsFirst
            // puts nulls last: seasons 5, null, 3 sort as 5, 3, null.
            return ComparisonChain.start()
                    .compare(s2.getSeasonNumber(), s1.getSeasonNumber(), Ordering.natural().nullsFirst())
                    .compare(s2.getEpisodeNumber(), s1.getEpisodeNumber(), Ordering.natural().nullsFirst())
                    .compare(s2.getOriginalAirDate(), s1.getOriginalAirDate(), Ordering.natural().nullsFirst())
                    .result();
        }
    };
    private final ServiceElement[] mEpisodes;

    public ServiceSeriesEntity(DataItem dataItem, ServiceElement[] episodes) {
        super(dataItem);
        if (episodes != null) {
            // The sort happens in place, so the caller's array is reordered too.
            Arrays.sort(episodes, EPISODE_ORDERING);
            // After sorting, element i gets position_in_list "i". The cast means every episode
            // must be a ServiceEpisodeEntity, or a ClassCastException follows.
            for (int i = 0; i < episodes.length; i++) {
                ((ServiceEpisodeEntity)episodes[i]).setMetadata("position_in_list",
                        String.valueOf(i));
            }
        }
        this.mEpisodes = episodes;
    }

    @Override
    public String getPremiereYear() {
        return getDataItem().getMetadataString("series_premiere");
    }

    @Override
    public String getFinaleYear() {
        return getDataItem().getMetadataString("series_finale");
    }

    @Override
    public ServiceElement getElement(int position) {
        // A null array reads as no episodes. An index outside 0 to count minus one throws
        // ArrayIndexOutOfBoundsException.
        return mEpisodes != null ? mEpisodes[position] : null;
    }

    @Override
    public int getElementCount() {
        return mEpisodes != null ? mEpisodes.length : 0;
    }

    @Override
    public Iterator<MediaElement> iterator() {
        return new MediaFolderIterator(this);
    }

    @Override
    public ServiceEpisodeEntity getEpisode(int position) {
        // The cast relies on the constructor having accepted only ServiceEpisodeEntity elements.
        return (ServiceEpisodeEntity) getElement(position);
    }

    @Override
    public int getEpisodeCount() {
        return getElementCount();
    }

  @Override
  public String getYouTubeExternalId() {
    return getDataItem().getMetadataString("youtube_external_id");
  }
}
