/*
 * Describes one offer as a currency code, an offer type, a price and a rental duration, mapped to
 * JSON through @Key fields with chainable setters. The set and clone overrides narrow the
 * GenericJson return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Offer: the price and terms of one offer of a program.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Offer extends GenericJson {

  @Key
  private String currencyCode;

  public String getCurrencyCode() {
    return currencyCode;
  }

  public Offer setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  @Key
  private String offerType;

  public String getOfferType() {
    return offerType;
  }

  public Offer setOfferType(String offerType) {
    this.offerType = offerType;
    return this;
  }

  /**
   * Long and Integer wrappers stay null when their key is absent, so a missing price or duration
   * is distinct from zero.
   */
  @Key
  private Long priceMillis;

  public Long getPriceMillis() {
    return priceMillis;
  }

  public Offer setPriceMillis(Long priceMillis) {
    this.priceMillis = priceMillis;
    return this;
  }

  @Key
  private Integer rentalDurationSecs;

  public Integer getRentalDurationSecs() {
    return rentalDurationSecs;
  }

  public Offer setRentalDurationSecs(Integer rentalDurationSecs) {
    this.rentalDurationSecs = rentalDurationSecs;
    return this;
  }

  @Override
  public Offer set(String fieldName, Object value) {
    return (Offer) super.set(fieldName, value);
  }

  @Override
  public Offer clone() {
    return (Offer) super.clone();
  }
}
