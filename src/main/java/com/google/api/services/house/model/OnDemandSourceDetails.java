package com.google.api.services.house.model;

/**
 * Represents the details of an availability on an on-demand source.
 */
public final class OnDemandSourceDetails extends com.google.api.client.json.GenericJson {

  /**
   * Provider-specific URL for a program or video.
   */
  @com.google.api.client.util.Key
  private java.lang.String actionUrl;

  /**
   * Represents an offer from a partner to the end user.
   */
  @com.google.api.client.util.Key
  private Offer offer;

  /**
   * Unique identifier for a provider.
   */
  @com.google.api.client.util.Key
  private java.lang.String providerId;

  /**
   * URL for a variant on a provider's site.
   */
  @com.google.api.client.util.Key
  private java.lang.String url;

  /**
   * Provider-specific URL for a program or video.
   * @return value or {@code null} for none
   */
  public java.lang.String getActionUrl() {
    return actionUrl;
  }

  /**
   * Provider-specific URL for a program or video.
   * @param actionUrl actionUrl or {@code null} for none
   */
  public OnDemandSourceDetails setActionUrl(java.lang.String actionUrl) {
    // Any string is stored as given; null means the key is left out of the JSON.
    this.actionUrl = actionUrl;
    return this;
  }

  /**
   * Represents an offer from a partner to the end user.
   * @return value or {@code null} for none
   */
  public Offer getOffer() {
    return offer;
  }

  /**
   * Represents an offer from a partner to the end user.
   * @param offer offer or {@code null} for none
   */
  public OnDemandSourceDetails setOffer(Offer offer) {
    // Setters return this, so several fields can be filled in one chained expression.
    this.offer = offer;
    return this;
  }

  /**
   * Unique identifier for a provider.
   * @return value or {@code null} for none
   */
  public java.lang.String getProviderId() {
    return providerId;
  }

  /**
   * Unique identifier for a provider.
   * @param providerId providerId or {@code null} for none
   */
  public OnDemandSourceDetails setProviderId(java.lang.String providerId) {
    this.providerId = providerId;
    return this;
  }

  /**
   * URL for a variant on a provider's site.
   * @return value or {@code null} for none
   */
  public java.lang.String getUrl() {
    return url;
  }

  /**
   * URL for a variant on a provider's site.
   * @param url url or {@code null} for none
   */
  public OnDemandSourceDetails setUrl(java.lang.String url) {
    this.url = url;
    return this;
  }

  /**
   * Narrows the return type so that a generic set call can still be chained with the typed
   * setters.
   */
  @Override
  public OnDemandSourceDetails set(String fieldName, Object value) {
    return (OnDemandSourceDetails) super.set(fieldName, value);
  }

  @Override
  public OnDemandSourceDetails clone() {
    // Cast is needed because the inherited clone is typed to the superclass; the copy keeps this
    // subclass type.
    return (OnDemandSourceDetails) super.clone();
  }

}
