/*
 * Holds a channel's id and video count as the attributes of a program, mapped to JSON through @Key
 * fields. The setters chain, and set and clone narrow the GenericJson return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for YouTubeChannelProgramAttributes: the YouTube channel
 * a program stands for.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class YouTubeChannelProgramAttributes extends GenericJson {

  /**
   * Null when absent rather than zero.
   */
  @Key
  private Integer numVideos;

  public Integer getNumVideos() {
    return numVideos;
  }

  public YouTubeChannelProgramAttributes setNumVideos(Integer numVideos) {
    this.numVideos = numVideos;
    return this;
  }

  @Key
  private String youtubeId;

  public String getYoutubeId() {
    return youtubeId;
  }

  public YouTubeChannelProgramAttributes setYoutubeId(String youtubeId) {
    this.youtubeId = youtubeId;
    return this;
  }

  @Override
  public YouTubeChannelProgramAttributes set(String fieldName, Object value) {
    return (YouTubeChannelProgramAttributes) super.set(fieldName, value);
  }

  @Override
  public YouTubeChannelProgramAttributes clone() {
    return (YouTubeChannelProgramAttributes) super.clone();
  }
}
