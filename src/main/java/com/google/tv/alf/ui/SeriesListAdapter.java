/*
 * Composite adapter whose children are shown in the order they are added. First come the related
 * YouTube clips and the related-media adapter, which is skipped if its constructor throws
 * BadRequestException. Next come a live-TV episode shelf and a DVR episode shelf, each added only
 * when non-empty. Last is one shelf per season, in the order each season first appears. All of
 * this is built once in the constructor, and this adapter registers as data-set observer on the
 * two related adapters.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.google.tv.alf.R;
import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.mediabrowser.data.SeriesEntity;
import com.google.tv.raffaello.list.BaseListAdapter;
import com.google.tv.raffaello.list.ListAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * List adapter for all elements of series entity. This adapter is comprised
 * of an {@link EpisodeListAdapter} for each season, and a {@link RelatedListAdapter}
 *
 */
public class SeriesListAdapter extends BaseListAdapter<ListAdapter<MediaElement>> {
  private static final String TAG = SeriesListAdapter.class.getSimpleName();
  /**
   * Sorts by first live start time, earliest first. Elements that are not
   * MediaEntityWithAvailabilities, or that have no start time, map to null and go last.
   */
  private static final Ordering<MediaElement> LIVE_PLAYBACK_COMPARATOR =
      Ordering.natural().nullsLast().onResultOf(new Function<MediaElement, Long>() {
        @Override
        public Long apply(MediaElement arg) {
          if (arg instanceof MediaEntityWithAvailabilities) {
            return ((MediaEntityWithAvailabilities) arg).getFirstLiveStartTime();
          } else {
            return null;
          }
        }
      });
  /**
   * Sorts by original air date, newest first. Non-episodes and episodes without an air date go
   * last.
   */
  private static final Ordering<MediaElement> REVERSE_AIRDATE_COMPARATOR =
      Ordering.natural().reverse().nullsLast().onResultOf(new Function<MediaElement, Long>() {
        @Override
        public Long apply(MediaElement arg) {
        if (arg instanceof EpisodeEntity) {
          return ((EpisodeEntity) arg).getOriginalAirDate();
        } else {
          return null;
        }
      }
      });
  private final Context mContext;
  /**
   * Stays null when RelatedListAdapter construction fails, so getRelatedListAdapter can return
   * null.
   */
  private RelatedListAdapter mRelatedAdapter;

  public SeriesListAdapter(Context context, SeriesEntity mediaElement) {
    mContext = context;
    setSeriesEntity(mediaElement);
  }

  private void setSeriesEntity(SeriesEntity seriesEntity) {
    BaseListAdapter<MediaElement> playListAdapter =
        new RelatedYouTubeClipsListAdapter(mContext, seriesEntity);
    // The clips adapter is registered before it is added, so its page loads notify this composite.
    playListAdapter.registerDataSetObserver(this);
    add(playListAdapter);

    try {
      mRelatedAdapter = new RelatedListAdapter(mContext, seriesEntity);
      mRelatedAdapter.registerDataSetObserver(this);
      add(mRelatedAdapter);
    } catch (BadRequestException e) {
      Log.w(TAG, "Bad media element: " + seriesEntity);
    }

    List<MediaElement> liveEpisodes = Lists.newLinkedList();
    List<MediaElement> dvrEpisodes = Lists.newLinkedList();
    // iterate over all episodes
    for (int index = 0; seriesEntity != null && index < seriesEntity.getEpisodeCount(); ++index) {
      EpisodeEntity episode = seriesEntity.getEpisode(index);
      // These checks are independent, so an episode with both availabilities appears on both
      // shelves.
      if (episode.hasDvrAvailability()) {
        dvrEpisodes.add(episode);
      }
      if (episode.hasLiveAvailabililty()) {
        liveEpisodes.add(episode);
      }
    }
    // Add available on TV shelf
    if (!liveEpisodes.isEmpty()) {
      // Episodes are compared by live start time first, and equal times are broken by newest air
      // date. For example, two episodes with the same start time are ordered by which aired later.
      Collections.sort(liveEpisodes, LIVE_PLAYBACK_COMPARATOR.compound(REVERSE_AIRDATE_COMPARATOR));
      String title = mContext.getString(R.string.available_on_live_tv);
      add(
          new UngroupedEpisodeListAdapter(
              mContext, title, EpisodeShelfItem.DisplayOptions.AVAILABLE_ON_TV, liveEpisodes));
    }
    // Add available on DVR shelf
    if (!dvrEpisodes.isEmpty()) {
      Collections.sort(dvrEpisodes, REVERSE_AIRDATE_COMPARATOR);
      String title = mContext.getString(R.string.available_on_dvr);
      add(
          new UngroupedEpisodeListAdapter(
              mContext, title, EpisodeShelfItem.DisplayOptions.AVAILABLE_ON_DVR, dvrEpisodes));
    }
    // Add season shelves
    Map<EpisodeEntity.SeasonGroupData, EpisodeListAdapter> seasonMap = Maps.newHashMap();
    for (int index = 0; seriesEntity != null && index < seriesEntity.getEpisodeCount(); ++index) {
      EpisodeEntity episode = seriesEntity.getEpisode(index);
      addEpisode(seasonMap, episode);
    }
  }

  private void addEpisode(
      Map<EpisodeEntity.SeasonGroupData, EpisodeListAdapter> seasonMap,
      EpisodeEntity episodeEntity) {
    EpisodeEntity.SeasonGroupData season = episodeEntity.getSeasonGroupData();
    EpisodeListAdapter episodeListAdapter = null;
    // An adapter is stored and added only if it is non-empty after the first add. If it stays
    // empty, the season is not recorded, and the next episode of that season builds a fresh
    // adapter.
    if (!seasonMap.containsKey(season)) {
      episodeListAdapter = new EpisodeListAdapter(mContext, season);
      episodeListAdapter.add(episodeEntity);
      if (!episodeListAdapter.isEmpty()) {
        seasonMap.put(season, episodeListAdapter);
        add(episodeListAdapter);
      }
    } else {
      episodeListAdapter = seasonMap.get(season);
      episodeListAdapter.add(episodeEntity);
    }
  }

  /**
   * May return null, as noted at the field.
   */
  public RelatedListAdapter getRelatedListAdapter() {
    return mRelatedAdapter;
  }
}
