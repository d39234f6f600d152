package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for LiveTvDetails.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class LiveTvDetails extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key("Actuality")
  private String actuality;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Channel channel;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer durationSec;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer episodeNum;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String episodeTitle;

  /**
   * UTC timestamp in seconds since epoch
   * The value may be {@code null}.
   */
  @Key
  private Integer originalAirDateUtcSec;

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
  private Integer seasonNum;

  /**
   * UTC timestamp in seconds since epoch
   * The value may be {@code null}.
   */
  @Key
  private Integer startTimeUtcSec;

  /**
   * @return value or {@code null} for none
   */
  public String getActuality() {
    // The JSON key is "Actuality" with a capital A, as given in @Key.
    return actuality;
  }

  /**
   * @param actuality actuality or {@code null} for none
   */
  public LiveTvDetails setActuality(String actuality) {
    this.actuality = actuality;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Channel getChannel() {
    // Returns the nested Channel, or null when the JSON had none.
    return channel;
  }

  /**
   * @param channel channel or {@code null} for none
   */
  public LiveTvDetails setChannel(Channel channel) {
    this.channel = channel;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getDurationSec() {
    // Returns the duration in seconds, for example 5400 for a 90-minute program, or null when
    // absent.
    return durationSec;
  }

  /**
   * @param durationSec durationSec or {@code null} for none
   */
  public LiveTvDetails setDurationSec(Integer durationSec) {
    // Unboxing a null Integer throws NullPointerException, so callers must check the value before
    // doing arithmetic on it.
    this.durationSec = durationSec;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getEpisodeNum() {
    return episodeNum;
  }

  /**
   * @param episodeNum episodeNum or {@code null} for none
   */
  public LiveTvDetails setEpisodeNum(Integer episodeNum) {
    this.episodeNum = episodeNum;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEpisodeTitle() {
    return episodeTitle;
  }

  /**
   * @param episodeTitle episodeTitle or {@code null} for none
   */
  public LiveTvDetails setEpisodeTitle(String episodeTitle) {
    this.episodeTitle = episodeTitle;
    return this;
  }

  /**
   * UTC timestamp in seconds since epoch
   * @return value or {@code null} for none
   */
  public Integer getOriginalAirDateUtcSec() {
    // Seconds since the epoch held in an Integer, which tops out at 2147483647, in January 2038;
    // later dates do not fit.
    return originalAirDateUtcSec;
  }

  /**
   * UTC timestamp in seconds since epoch
   * @param originalAirDateUtcSec originalAirDateUtcSec or {@code null} for none
   */
  public LiveTvDetails setOriginalAirDateUtcSec(Integer originalAirDateUtcSec) {
    // Pass seconds, not milliseconds; a millisecond value such as System.currentTimeMillis()
    // overflows an Integer.
    this.originalAirDateUtcSec = originalAirDateUtcSec;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProgramId() {
    // programId and programVariantId are separate keys, each set on its own.
    return programId;
  }

  /**
   * @param programId programId or {@code null} for none
   */
  public LiveTvDetails setProgramId(String programId) {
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
  public LiveTvDetails setProgramVariantId(String programVariantId) {
    this.programVariantId = programVariantId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getSeasonNum() {
    // Returns the season number, or null when absent; the number is not range-checked.
    return seasonNum;
  }

  /**
   * @param seasonNum seasonNum or {@code null} for none
   */
  public LiveTvDetails setSeasonNum(Integer seasonNum) {
    this.seasonNum = seasonNum;
    return this;
  }

  /**
   * UTC timestamp in seconds since epoch
   * @return value or {@code null} for none
   */
  public Integer getStartTimeUtcSec() {
    // The start time has the same Integer range limit in seconds as originalAirDateUtcSec.
    return startTimeUtcSec;
  }

  /**
   * UTC timestamp in seconds since epoch
   * @param startTimeUtcSec startTimeUtcSec or {@code null} for none
   */
  public LiveTvDetails setStartTimeUtcSec(Integer startTimeUtcSec) {
    // To get an end time, add durationSec to this value; both values are in seconds.
    this.startTimeUtcSec = startTimeUtcSec;
    return this;
  }

  @Override
  public LiveTvDetails set(String fieldName, Object value) {
    // Field names passed here must match JSON keys, such as "Actuality", and not Java field names.
    return (LiveTvDetails) super.set(fieldName, value);
  }

  @Override
  public LiveTvDetails clone() {
    // The cast holds because the copy has the runtime class LiveTvDetails.
    return (LiveTvDetails) super.clone();
  }

}
