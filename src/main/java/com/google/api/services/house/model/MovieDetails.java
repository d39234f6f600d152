package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for MovieDetails.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class MovieDetails extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private AvailabilitySummary availabilitySummary;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer durationSec;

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
   * The value may be {@code null}.
   */
  @Key
  private Integer releaseYear;

  /**
   * @return value or {@code null} for none
   */
  public AvailabilitySummary getAvailabilitySummary() {
    // Returns the nested summary object, or null when the JSON had none.
    return availabilitySummary;
  }

  /**
   * @param availabilitySummary availabilitySummary or {@code null} for none
   */
  public MovieDetails setAvailabilitySummary(AvailabilitySummary availabilitySummary) {
    this.availabilitySummary = availabilitySummary;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getDurationSec() {
    // Returns the duration in seconds, for example 7200 for a two-hour film, or null when absent.
    return durationSec;
  }

  /**
   * @param durationSec durationSec or {@code null} for none
   */
  public MovieDetails setDurationSec(Integer durationSec) {
    this.durationSec = durationSec;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProgramId() {
    // Returns the program id; it is independent of programVariantId.
    return programId;
  }

  /**
   * @param programId programId or {@code null} for none
   */
  public MovieDetails setProgramId(String programId) {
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
  public MovieDetails setProgramVariantId(String programVariantId) {
    this.programVariantId = programVariantId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getReleaseYear() {
    // Returns the year as a plain Integer, with no calendar check, or null when absent.
    return releaseYear;
  }

  /**
   * @param releaseYear releaseYear or {@code null} for none
   */
  public MovieDetails setReleaseYear(Integer releaseYear) {
    // A null Integer means the year is unset; it is not the same as 0.
    this.releaseYear = releaseYear;
    return this;
  }

  @Override
  public MovieDetails set(String fieldName, Object value) {
    // Unknown field names are kept as extra JSON keys.
    return (MovieDetails) super.set(fieldName, value);
  }

  @Override
  public MovieDetails clone() {
    // Narrows the return type so callers get a MovieDetails without casting it themselves.
    return (MovieDetails) super.clone();
  }

}
