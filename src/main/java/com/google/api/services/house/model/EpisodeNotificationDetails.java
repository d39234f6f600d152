package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for EpisodeNotificationDetails.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class EpisodeNotificationDetails extends GenericJson {

  /**
   * The only declared property; any other JSON properties are still kept through the generic map.
   */
  @Key
  private String episodeId;

  public String getEpisodeId() {
    return episodeId;
  }

  public EpisodeNotificationDetails setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
    
    return this;
  }

  /**
   * Narrows the return type of the inherited set for chaining.
   */
  @Override
  public EpisodeNotificationDetails set(String fieldName, Object value) {
    return (EpisodeNotificationDetails) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public EpisodeNotificationDetails clone() {
    return (EpisodeNotificationDetails) super.clone();
  }
  
}
