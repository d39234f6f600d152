package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for OnDemandAvailabilityOptions.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class OnDemandAvailabilityOptions extends com.google.api.client.json.GenericJson {

  /**
   * Window size in days in the past to look for on-demand availability.
   * The value may be {@code null}.
   */
  @Key
  private Integer availabilityAgeDays;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<OnDemandProviderOptions> onDemandProviderOptions;

  /**
   * On-demand set id to refine availabilities with.
   * The value may be {@code null}.
   */
  @Key
  private String onDemandSetId;

  /**
   * Window size in days in the past to look for on-demand availability.
   * @return value or {@code null} for none
   */
  public Integer getAvailabilityAgeDays() {
    // A window in days counted back from the present, for example 7 for the past week; null leaves
    // it unset.
    return availabilityAgeDays;
  }

  /**
   * Window size in days in the past to look for on-demand availability.
   * @param availabilityAgeDays availabilityAgeDays or {@code null} for none
   */
  public OnDemandAvailabilityOptions setAvailabilityAgeDays(Integer availabilityAgeDays) {
    // No range check is made, so zero or negative values are passed through unchanged.
    this.availabilityAgeDays = availabilityAgeDays;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<OnDemandProviderOptions> getOnDemandProviderOptions() {
    // The list may be null or empty; each entry names one provider and its offer types.
    return onDemandProviderOptions;
  }

  /**
   * @param onDemandProviderOptions onDemandProviderOptions or {@code null} for none
   */
  public OnDemandAvailabilityOptions setOnDemandProviderOptions(java.util.List<OnDemandProviderOptions> onDemandProviderOptions) {
    // The list is stored by reference, not copied.
    this.onDemandProviderOptions = onDemandProviderOptions;
    return this;
  }

  /**
   * On-demand set id to refine availabilities with.
   * @return value or {@code null} for none
   */
  public String getOnDemandSetId() {
    // Returns the set id, or null when absent.
    return onDemandSetId;
  }

  /**
   * On-demand set id to refine availabilities with.
   * @param onDemandSetId onDemandSetId or {@code null} for none
   */
  public OnDemandAvailabilityOptions setOnDemandSetId(String onDemandSetId) {
    this.onDemandSetId = onDemandSetId;
    return this;
  }

  @Override
  public OnDemandAvailabilityOptions set(String fieldName, Object value) {
    // The cast holds because GenericJson.set returns this object.
    return (OnDemandAvailabilityOptions) super.set(fieldName, value);
  }

  @Override
  public OnDemandAvailabilityOptions clone() {
    // Narrows the return type so callers get an OnDemandAvailabilityOptions without casting it
    // themselves.
    return (OnDemandAvailabilityOptions) super.clone();
  }

}
