package com.google.tv.mediabrowser.data;

import com.google.tv.dataitem.element.MediaFolder;

/** A MediaFolder explicitly used to represent a series of episodes. */

public interface SeriesEntity extends MediaFolder, MediaEntity {
  /**
   * Valid positions run from zero to getEpisodeCount() minus one.
   */
  EpisodeEntity getEpisode(int position);
  int getEpisodeCount();

  public String getPremiereYear();
  public String getFinaleYear();
  public String getYouTubeExternalId();
}
