package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * JSON model for a season summary. Two fields use snake_case keys in the JSON, while the other
 * fields use the Java field name as the key.
 */
public final class SeasonSummary extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key("available_episodes_count")
  private Integer availableEpisodesCount;

  /**
   * The value may be {@code null}.
   */
  @Key("episodes_count")
  private Integer episodesCount;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String name;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer number;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer premiereDateUtcSecs;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer year;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getAvailableEpisodesCount() {
    // Comes from the JSON key available_episodes_count, not from the field name. Renaming the
    // field does not change the wire key, but editing the @Key value does.
    return availableEpisodesCount;
  }

  /**
   * @param availableEpisodesCount availableEpisodesCount or {@code null} for none
   */
  public SeasonSummary setAvailableEpisodesCount(java.lang.Integer availableEpisodesCount) {
    this.availableEpisodesCount = availableEpisodesCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getEpisodesCount() {
    // Comes from the JSON key episodes_count. All fields are boxed Integers, so a missing count is
    // null, not 0.
    return episodesCount;
  }

  /**
   * @param episodesCount episodesCount or {@code null} for none
   */
  public SeasonSummary setEpisodesCount(java.lang.Integer episodesCount) {
    this.episodesCount = episodesCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public SeasonSummary setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getNumber() {
    return number;
  }

  /**
   * @param number number or {@code null} for none
   */
  public SeasonSummary setNumber(java.lang.Integer number) {
    this.number = number;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPremiereDateUtcSecs() {
    // Held as a 32-bit Integer. A seconds value above Integer.MAX_VALUE (2147483647) will not fit
    // this type.
    return premiereDateUtcSecs;
  }

  /**
   * @param premiereDateUtcSecs premiereDateUtcSecs or {@code null} for none
   */
  public SeasonSummary setPremiereDateUtcSecs(java.lang.Integer premiereDateUtcSecs) {
    this.premiereDateUtcSecs = premiereDateUtcSecs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getYear() {
    return year;
  }

  /**
   * @param year year or {@code null} for none
   */
  public SeasonSummary setYear(java.lang.Integer year) {
    this.year = year;
    return this;
  }

  /**
   * Narrows the return type so chaining keeps SeasonSummary.
   */
  @Override
  public SeasonSummary set(String fieldName, Object value) {
    return (SeasonSummary) super.set(fieldName, value);
  }

  @Override
  public SeasonSummary clone() {
    return (SeasonSummary) super.clone();
  }

}
