package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for LiveTvAvailabilityOptions.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class LiveTvAvailabilityOptions extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private ClientLineupConfiguration clientLineupConfig;

  /**
   * The value may be {@code null}.
   */
  @Key
  private TimeRange endTimeRange;

  /**
   * If true, the set of available stations is restricted to saved stations.
   * The value may be {@code null}.
   */
  @Key
  private Boolean savedStationsOnly;

  /**
   * The value may be {@code null}.
   */
  @Key
  private TimeRange startTimeRange;

  /**
   * @return value or {@code null} for none
   */
  public ClientLineupConfiguration getClientLineupConfig() {
    // Returns the nested configuration object, or null when the JSON had none.
    return clientLineupConfig;
  }

  /**
   * @param clientLineupConfig clientLineupConfig or {@code null} for none
   */
  public LiveTvAvailabilityOptions setClientLineupConfig(ClientLineupConfiguration clientLineupConfig) {
    this.clientLineupConfig = clientLineupConfig;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public TimeRange getEndTimeRange() {
    // The same TimeRange instance passed to a setter is returned here, not a copy.
    return endTimeRange;
  }

  /**
   * @param endTimeRange endTimeRange or {@code null} for none
   */
  public LiveTvAvailabilityOptions setEndTimeRange(TimeRange endTimeRange) {
    this.endTimeRange = endTimeRange;
    return this;
  }

  /**
   * If true, the set of available stations is restricted to saved stations.
   * @return value or {@code null} for none
   */
  public Boolean getSavedStationsOnly() {
    // The Boolean can be null as well as true or false, so unboxing it without a check can throw
    // NullPointerException.
    return savedStationsOnly;
  }

  /**
   * If true, the set of available stations is restricted to saved stations.
   * @param savedStationsOnly savedStationsOnly or {@code null} for none
   */
  public LiveTvAvailabilityOptions setSavedStationsOnly(Boolean savedStationsOnly) {
    // Passing null leaves the flag unset in the JSON, which is not the same as sending false.
    this.savedStationsOnly = savedStationsOnly;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public TimeRange getStartTimeRange() {
    // Returns the start range, which is held separately from endTimeRange; neither setter checks
    // them against each other.
    return startTimeRange;
  }

  /**
   * @param startTimeRange startTimeRange or {@code null} for none
   */
  public LiveTvAvailabilityOptions setStartTimeRange(TimeRange startTimeRange) {
    this.startTimeRange = startTimeRange;
    return this;
  }

  @Override
  public LiveTvAvailabilityOptions set(String fieldName, Object value) {
    // Setting a field by name bypasses the typed setters, so the value type is not checked at
    // compile time.
    return (LiveTvAvailabilityOptions) super.set(fieldName, value);
  }

  @Override
  public LiveTvAvailabilityOptions clone() {
    // Narrows the return type so callers get a LiveTvAvailabilityOptions without casting it
    // themselves.
    return (LiveTvAvailabilityOptions) super.clone();
  }

}
