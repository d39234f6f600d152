package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * JSON model for one suggestion entry. It has no List fields, so no null placeholder is
 * registered.
 */
public final class SearchSuggestResource extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String loggingHint;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Double score;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String suggest;

  /**
   * @return value or {@code null} for none
   */
  public String getLoggingHint() {
    return loggingHint;
  }

  /**
   * @param loggingHint loggingHint or {@code null} for none
   */
  public SearchSuggestResource setLoggingHint(String loggingHint) {
    this.loggingHint = loggingHint;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getScore() {
    // Boxed Double, so an absent score reads as null rather than 0.0.
    return score;
  }

  /**
   * @param score score or {@code null} for none
   */
  public SearchSuggestResource setScore(Double score) {
    this.score = score;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSuggest() {
    return suggest;
  }

  /**
   * @param suggest suggest or {@code null} for none
   */
  public SearchSuggestResource setSuggest(String suggest) {
    this.suggest = suggest;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set for chaining.
   */
  @Override
  public SearchSuggestResource set(String fieldName, Object value) {
    return (SearchSuggestResource) super.set(fieldName, value);
  }

  @Override
  public SearchSuggestResource clone() {
    return (SearchSuggestResource) super.clone();
  }

}
