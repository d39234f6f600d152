package com.google.api.services.house.model;

/**
 * Represents the availability of a program.
 */
public final class ProgramAvailability extends com.google.api.client.json.GenericJson {

  /**
   * One program availability can carry several content ratings. Null means the key was absent.
   */
  @com.google.api.client.util.Key
  private java.util.List<ContentRating> contentRatings;

  /**
   * Singular durationSec here versus durationSecs on Program; each key must match its JSON name
   * exactly.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer durationSec;

  /**
   * Boxed Boolean, so null means unknown rather than false.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean isHd;

  @com.google.api.client.util.Key
  private java.lang.String language;

  /**
   * Both source-detail fields may be set or null. No rule here makes them exclusive.
   */
  @com.google.api.client.util.Key
  private LiveTvSourceDetails liveTvSourceDetails;

  /**
   * Represents the details of an availability on an on-demand source.
   */
  @com.google.api.client.util.Key
  private OnDemandSourceDetails onDemandSourceDetails;

  /**
   * This variant id can be used to identify the program variant.
   */
  @com.google.api.client.util.Key
  private java.lang.String programVariantId;

  /**
   * Kept as a nested object; no ordering of its bounds is checked here.
   */
  @com.google.api.client.util.Key
  private TimeRange timeRange;

  @com.google.api.client.util.Key
  private java.lang.String title;

  static {
    // Reference the list element type through Data.nullOf
    com.google.api.client.util.Data.nullOf(ContentRating.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ContentRating> getContentRatings() {
    return contentRatings;
  }

  /**
   * @param contentRatings contentRatings or {@code null} for none
   */
  public ProgramAvailability setContentRatings(java.util.List<ContentRating> contentRatings) {
    this.contentRatings = contentRatings;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getDurationSec() {
    return durationSec;
  }

  /**
   * @param durationSec durationSec or {@code null} for none
   */
  public ProgramAvailability setDurationSec(java.lang.Integer durationSec) {
    this.durationSec = durationSec;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsHd() {
    return isHd;
  }

  /**
   * @param isHd isHd or {@code null} for none
   */
  public ProgramAvailability setIsHd(java.lang.Boolean isHd) {
    this.isHd = isHd;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getLanguage() {
    return language;
  }

  /**
   * @param language language or {@code null} for none
   */
  public ProgramAvailability setLanguage(java.lang.String language) {
    this.language = language;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public LiveTvSourceDetails getLiveTvSourceDetails() {
    return liveTvSourceDetails;
  }

  /**
   * @param liveTvSourceDetails liveTvSourceDetails or {@code null} for none
   */
  public ProgramAvailability setLiveTvSourceDetails(LiveTvSourceDetails liveTvSourceDetails) {
    this.liveTvSourceDetails = liveTvSourceDetails;
    return this;
  }

  /**
   * Represents the details of an availability on an on-demand source.
   * @return value or {@code null} for none
   */
  public OnDemandSourceDetails getOnDemandSourceDetails() {
    return onDemandSourceDetails;
  }

  /**
   * Represents the details of an availability on an on-demand source.
   * @param onDemandSourceDetails onDemandSourceDetails or {@code null} for none
   */
  public ProgramAvailability setOnDemandSourceDetails(OnDemandSourceDetails onDemandSourceDetails) {
    this.onDemandSourceDetails = onDemandSourceDetails;
    return this;
  }

  /**
   * This variant id can be used to identify the program variant.
   * @return value or {@code null} for none
   */
  public java.lang.String getProgramVariantId() {
    return programVariantId;
  }

  /**
   * This variant id can be used to identify the program variant.
   * @param programVariantId programVariantId or {@code null} for none
   */
  public ProgramAvailability setProgramVariantId(java.lang.String programVariantId) {
    this.programVariantId = programVariantId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public TimeRange getTimeRange() {
    return timeRange;
  }

  /**
   * @param timeRange timeRange or {@code null} for none
   */
  public ProgramAvailability setTimeRange(TimeRange timeRange) {
    this.timeRange = timeRange;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public ProgramAvailability setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  @Override
  public ProgramAvailability set(String fieldName, Object value) {
    // Narrows the return type so the call chains on ProgramAvailability.
    return (ProgramAvailability) super.set(fieldName, value);
  }

  @Override
  public ProgramAvailability clone() {
    // Cast back to ProgramAvailability, because the inherited clone returns the superclass type.
    return (ProgramAvailability) super.clone();
  }

}
