package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for OnDemandProviders.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class OnDemandProviders extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<OnDemandProvider> onDemandProviders;

  /**
   * The value may be {@code null}.
   */
  @Key
  private ResponseContext responseContext;

  static {
    // Data.nullOf is called only for its reference to OnDemandProvider; the result is unused.
    com.google.api.client.util.Data.nullOf(OnDemandProvider.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEtag() {
    // Returns the etag as received, or null when the response had none.
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public OnDemandProviders setEtag(String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public OnDemandProviders setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<OnDemandProvider> getOnDemandProviders() {
    // The list may be null when the response has no providers, so callers must check before
    // iterating.
    return onDemandProviders;
  }

  /**
   * @param onDemandProviders onDemandProviders or {@code null} for none
   */
  public OnDemandProviders setOnDemandProviders(java.util.List<OnDemandProvider> onDemandProviders) {
    // The list is stored by reference, not copied.
    this.onDemandProviders = onDemandProviders;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ResponseContext getResponseContext() {
    // Returns the response context, or null when the response had none.
    return responseContext;
  }

  /**
   * @param responseContext responseContext or {@code null} for none
   */
  public OnDemandProviders setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  @Override
  public OnDemandProviders set(String fieldName, Object value) {
    // The cast holds because GenericJson.set returns this object.
    return (OnDemandProviders) super.set(fieldName, value);
  }

  @Override
  public OnDemandProviders clone() {
    // Narrows the return type so callers get an OnDemandProviders without casting it themselves.
    return (OnDemandProviders) super.clone();
  }

}
