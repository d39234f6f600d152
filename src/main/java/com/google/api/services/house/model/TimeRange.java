/*
 * Holds a start and an end as Integer seconds mapped to JSON, with chainable setters and set and
 * clone overrides that narrow the return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for TimeRange: start and end, in seconds since the epoch.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class TimeRange extends GenericJson {

  /**
   * Either bound may be null when its key is absent, and nothing enforces that the end is not
   * before the start.
   */
  @Key
  private Integer endTimeSec;

  public Integer getEndTimeSec() {
    return endTimeSec;
  }

  public TimeRange setEndTimeSec(Integer endTimeSec) {
    this.endTimeSec = endTimeSec;
    return this;
  }

  @Key
  private Integer startTimeSec;

  public Integer getStartTimeSec() {
    return startTimeSec;
  }

  public TimeRange setStartTimeSec(Integer startTimeSec) {
    this.startTimeSec = startTimeSec;
    return this;
  }

  @Override
  public TimeRange set(String fieldName, Object value) {
    return (TimeRange) super.set(fieldName, value);
  }

  @Override
  public TimeRange clone() {
    return (TimeRange) super.clone();
  }
}
