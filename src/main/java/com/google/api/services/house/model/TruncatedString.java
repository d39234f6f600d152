/*
 * Holds a text value together with a flag that says whether the text was truncated, both mapped to
 * JSON, with chainable setters and set and clone overrides that narrow the return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for TruncatedString: a text and whether it was cut short.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class TruncatedString extends GenericJson {

  /**
   * Boolean wrapper: null when the key is absent, which is neither true nor false.
   */
  @Key
  private Boolean isTruncated;

  public Boolean getIsTruncated() {
    return isTruncated;
  }

  public TruncatedString setIsTruncated(Boolean isTruncated) {
    this.isTruncated = isTruncated;
    return this;
  }

  @Key
  private String value;

  public String getValue() {
    return value;
  }

  public TruncatedString setValue(String value) {
    this.value = value;
    return this;
  }

  @Override
  public TruncatedString set(String fieldName, Object value) {
    return (TruncatedString) super.set(fieldName, value);
  }

  @Override
  public TruncatedString clone() {
    return (TruncatedString) super.clone();
  }
}
