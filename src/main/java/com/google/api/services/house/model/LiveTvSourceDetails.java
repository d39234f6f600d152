package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for LiveTvSourceDetails.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class LiveTvSourceDetails extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String stationId;

  /**
   * @return value or {@code null} for none
   */
  public String getStationId() {
    // Returns the station id, or null when the JSON had none.
    return stationId;
  }

  /**
   * @param stationId stationId or {@code null} for none
   */
  public LiveTvSourceDetails setStationId(String stationId) {
    // The station id is stored as given, with no check against any lineup.
    this.stationId = stationId;
    return this;
  }

  @Override
  public LiveTvSourceDetails set(String fieldName, Object value) {
    // The cast holds because GenericJson.set returns this object.
    return (LiveTvSourceDetails) super.set(fieldName, value);
  }

  @Override
  public LiveTvSourceDetails clone() {
    // Narrows the return type so callers get a LiveTvSourceDetails without casting it themselves.
    return (LiveTvSourceDetails) super.clone();
  }

}
