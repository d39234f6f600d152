/*
 * Holds a channel found by a search: its id and its subscriber and video counts, mapped to JSON
 * through @Key fields, with chainable setters and set and clone overrides that narrow the return
 * type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for YoutubeChannelDetails: a YouTube channel found by a search.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class YoutubeChannelDetails extends GenericJson {

  /**
   * The counts are Integer wrappers, so an absent key leaves null rather than zero.
   */
  @Key
  private Integer numSubscribers;

  public Integer getNumSubscribers() {
    return numSubscribers;
  }

  public YoutubeChannelDetails setNumSubscribers(Integer numSubscribers) {
    this.numSubscribers = numSubscribers;
    return this;
  }

  @Key
  private Integer numVideos;

  public Integer getNumVideos() {
    return numVideos;
  }

  public YoutubeChannelDetails setNumVideos(Integer numVideos) {
    this.numVideos = numVideos;
    return this;
  }

  @Key
  private String youtubeId;

  public String getYoutubeId() {
    return youtubeId;
  }

  public YoutubeChannelDetails setYoutubeId(String youtubeId) {
    this.youtubeId = youtubeId;
    return this;
  }

  @Override
  public YoutubeChannelDetails set(String fieldName, Object value) {
    return (YoutubeChannelDetails) super.set(fieldName, value);
  }

  @Override
  public YoutubeChannelDetails clone() {
    return (YoutubeChannelDetails) super.clone();
  }
}
