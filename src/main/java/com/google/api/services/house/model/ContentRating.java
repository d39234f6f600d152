/*
 * Holds one rating of a program as two strings, the rating body and its value, with chainable
 * setters. As a GenericJson, its @Key fields are filled by the JSON parser and keys it does not
 * declare are kept. The set and clone overrides only narrow the return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for ContentRating: one rating given to a program by a rating body.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ContentRating extends GenericJson {

  @Key
  private String ratingBody;

  public String getRatingBody() {
    return ratingBody;
  }

  public ContentRating setRatingBody(String ratingBody) {
    this.ratingBody = ratingBody;
    return this;
  }

  @Key
  private String ratingValue;

  public String getRatingValue() {
    return ratingValue;
  }

  public ContentRating setRatingValue(String ratingValue) {
    this.ratingValue = ratingValue;
    return this;
  }

  @Override
  public ContentRating set(String fieldName, Object value) {
    return (ContentRating) super.set(fieldName, value);
  }

  @Override
  public ContentRating clone() {
    return (ContentRating) super.clone();
  }
}
