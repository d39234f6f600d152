package com.google.tv.alf.ui;

import android.content.Context;

import com.google.common.collect.Lists;
import com.google.tv.alf.config.Feature;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.raffaello.list.BaseListAdapter;
import com.google.tv.raffaello.util.Clock;

import java.util.Collection;
import java.util.List;

/**
 * Episode list adapter.
 */
public class EpisodeListAdapter extends BaseListAdapter<MediaElement> {

  private final Context mContext;
  private final Clock mClock;

  private EpisodeEntity.SeasonGroupData mSeason;
  /**
   * Counts only episodes that pass the filter and are free now or have DVR availability; nothing
   * here ever lowers it.
   */
  private int mFree;

  public EpisodeListAdapter(Context context, EpisodeEntity.SeasonGroupData season) {
    mContext = context;
    mClock = Clock.SYSTEM;
    mSeason = season;
  }

  /** Gets the associated {@code EpisodeEntity.SeasonGroupData}. */
  public EpisodeEntity.SeasonGroupData getSeason() {
    return mSeason;
  }

  /** Returns the number of listed episodes. */
  public int getEpisodeCount() {
    return size();
  }

  /** Returns the number of listed episodes that are free or have DVR. */
  public int getFreeCount() {
    return mFree;
  }

  @Override
  public String toString() {
    return "EpisodeListAdapter[" + mSeason + "]";
  }

  /**
   * Filtering and counting happen before super.add, so mFree and the list size stay in step.
   */
  @Override
  public void add(MediaElement episodeEntity) {
    // Filter the episode before adding it and count it if it is free.
    if (filter(episodeEntity)) {
      if (isFree(episodeEntity)) {
        mFree += 1;
      }
      super.add(episodeEntity);
    }
  }

  @Override
  public void addAll(Collection<MediaElement> episodeEntities) {
    // Filter the episodes before adding them and count the free ones.
    List<MediaElement> validEpisodeEntities = Lists.newLinkedList();
    // Each episode is checked the same way as in add, so bulk and single adds give the same
    // counts.
    for (MediaElement episodeEntity : episodeEntities) {
      if (filter(episodeEntity)) {
        if (isFree(episodeEntity)) {
          mFree += 1;
        }
        validEpisodeEntities.add(episodeEntity);
      }
    }
    // Only pass on non-empty lists.
    if (!validEpisodeEntities.isEmpty()) {
      super.addAll(validEpisodeEntities);
    }
  }

  private boolean filter(MediaElement entity) {
    // With the feature off every element passes; with it on only available
    // MediaEntityWithAvailabilities pass.
    return !Feature.HIDE_UNAVAILABLE_EPISODES.isEnabled(mContext) || isAvailable(entity);
  }

  private boolean isAvailable(MediaElement entity) {
    boolean available;
    if (entity instanceof MediaEntityWithAvailabilities) {
      MediaEntityWithAvailabilities episodeEntity = (MediaEntityWithAvailabilities) entity;
      available = episodeEntity.isAvailable();
    } else {
      // Elements without availability data count as unavailable and are hidden when the feature is
      // on.
      available = false;
    }
    return available;
  }

  private boolean isFree(MediaElement episodeEntity) {
    boolean free = false;
    // Elements without availability data are never counted as free.
    if (episodeEntity instanceof MediaEntityWithAvailabilities) {
      MediaEntityWithAvailabilities e = (MediaEntityWithAvailabilities) episodeEntity;
      if (e.isFreeNow(mClock) || e.hasDvrAvailability()) {
        free = true;
      }
    }
    return free;
  }
}
