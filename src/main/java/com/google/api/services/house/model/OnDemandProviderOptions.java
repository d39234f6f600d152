package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for OnDemandProviderOptions.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class OnDemandProviderOptions extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<String> offerTypes;

  /**
   * On-demand provider id to refine availabilities with.
   * The value may be {@code null}.
   */
  @Key
  private String providerId;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getOfferTypes() {
    // Returns the offer types to filter on; null or empty puts no offer-type value in the request.
    return offerTypes;
  }

  /**
   * @param offerTypes offerTypes or {@code null} for none
   */
  public OnDemandProviderOptions setOfferTypes(java.util.List<String> offerTypes) {
    // The list is stored by reference, not copied.
    this.offerTypes = offerTypes;
    return this;
  }

  /**
   * On-demand provider id to refine availabilities with.
   * @return value or {@code null} for none
   */
  public String getProviderId() {
    // Returns the provider id to filter on, or null when absent.
    return providerId;
  }

  /**
   * On-demand provider id to refine availabilities with.
   * @param providerId providerId or {@code null} for none
   */
  public OnDemandProviderOptions setProviderId(String providerId) {
    this.providerId = providerId;
    return this;
  }

  @Override
  public OnDemandProviderOptions set(String fieldName, Object value) {
    // The cast holds because GenericJson.set returns this object.
    return (OnDemandProviderOptions) super.set(fieldName, value);
  }

  @Override
  public OnDemandProviderOptions clone() {
    // Narrows the return type so callers get an OnDemandProviderOptions without casting it
    // themselves.
    return (OnDemandProviderOptions) super.clone();
  }

}
