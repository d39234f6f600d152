package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for NotificationDetails.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class NotificationDetails extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private EpisodeNotificationDetails episodeNotificationDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private TrailerNotificationDetails trailerNotificationDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String type;

  /**
   * @return value or {@code null} for none
   */
  public EpisodeNotificationDetails getEpisodeNotificationDetails() {
    // Nothing here ties type to which detail object is filled; both details may be set or both
    // null.
    return episodeNotificationDetails;
  }

  /**
   * @param episodeNotificationDetails episodeNotificationDetails or {@code null} for none
   */
  public NotificationDetails setEpisodeNotificationDetails(EpisodeNotificationDetails episodeNotificationDetails) {
    this.episodeNotificationDetails = episodeNotificationDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public TrailerNotificationDetails getTrailerNotificationDetails() {
    // Returns the trailer details, or null when the JSON had none.
    return trailerNotificationDetails;
  }

  /**
   * @param trailerNotificationDetails trailerNotificationDetails or {@code null} for none
   */
  public NotificationDetails setTrailerNotificationDetails(TrailerNotificationDetails trailerNotificationDetails) {
    this.trailerNotificationDetails = trailerNotificationDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    // The type is a free String; its allowed values are not listed or checked in this class.
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public NotificationDetails setType(String type) {
    // Setting type does not clear or set either detail object.
    this.type = type;
    return this;
  }

  @Override
  public NotificationDetails set(String fieldName, Object value) {
    // The cast holds because GenericJson.set returns this object.
    return (NotificationDetails) super.set(fieldName, value);
  }

  @Override
  public NotificationDetails clone() {
    // Narrows the return type so callers get a NotificationDetails without casting it themselves.
    return (NotificationDetails) super.clone();
  }

}
