/*
 * Holds the user's score for a program as one Integer mapped to JSON; the setter chains, and set
 * and clone narrow GenericJson's return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for UserRating: the rating the user has given to a program.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class UserRating extends GenericJson {

  /**
   * Null when the key is absent, so an unrated program is distinct from a score of zero.
   */
  @Key
  private Integer score;

  public Integer getScore() {
    return score;
  }

  public UserRating setScore(Integer score) {
    this.score = score;
    return this;
  }

  @Override
  public UserRating set(String fieldName, Object value) {
    return (UserRating) super.set(fieldName, value);
  }

  @Override
  public UserRating clone() {
    return (UserRating) super.clone();
  }
}
