package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * JSON model with the series-specific details of a search result. No List fields, so no null
 * placeholders are needed.
 */
public final class SeriesDetails extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private AvailabilitySummary availabilitySummary;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer finaleYear;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer premiereYear;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String programId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String programVariantId;

  /**
   * @return value or {@code null} for none
   */
  public AvailabilitySummary getAvailabilitySummary() {
    return availabilitySummary;
  }

  /**
   * @param availabilitySummary availabilitySummary or {@code null} for none
   */
  public SeriesDetails setAvailabilitySummary(AvailabilitySummary availabilitySummary) {
    this.availabilitySummary = availabilitySummary;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getFinaleYear() {
    // Boxed Integer. Null means the key was absent, and the code sets no relation between this
    // value and premiereYear.
    return finaleYear;
  }

  /**
   * @param finaleYear finaleYear or {@code null} for none
   */
  public SeriesDetails setFinaleYear(java.lang.Integer finaleYear) {
    this.finaleYear = finaleYear;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPremiereYear() {
    // Boxed Integer, so a missing year is null rather than 0.
    return premiereYear;
  }

  /**
   * @param premiereYear premiereYear or {@code null} for none
   */
  public SeriesDetails setPremiereYear(java.lang.Integer premiereYear) {
    this.premiereYear = premiereYear;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProgramId() {
    return programId;
  }

  /**
   * @param programId programId or {@code null} for none
   */
  public SeriesDetails setProgramId(String programId) {
    this.programId = programId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProgramVariantId() {
    return programVariantId;
  }

  /**
   * @param programVariantId programVariantId or {@code null} for none
   */
  public SeriesDetails setProgramVariantId(String programVariantId) {
    this.programVariantId = programVariantId;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set for chaining.
   */
  @Override
  public SeriesDetails set(String fieldName, Object value) {
    return (SeriesDetails) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of GenericJson.clone. The cast is valid because the class is final.
   */
  @Override
  public SeriesDetails clone() {
    return (SeriesDetails) super.clone();
  }

}
