package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

public final class SearchResult extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String actionUrl;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer availabilityCount;

  /**
   * The value may be {@code null}.
   */
  @Key
  private ClipDetails clipDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<ContentRating> contentRating;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<ImageInfo> imageInfos;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private LiveTvDetails liveTvDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private MovieDetails movieDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Ranking ranking;

  /**
   * The value may be {@code null}.
   */
  @Key
  private SeriesDetails seriesDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String title;

  /**
   * The value may be {@code null}.
   */
  @Key
  private TruncatedString truncatedDescription;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String type;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String videoQuality;

  /**
   * The value may be {@code null}.
   */
  @Key
  private YoutubeChannelDetails youtubeChannelDetails;

  // Registers the null placeholders for the list element types.
  static {
    // Data.nullOf gives the library a placeholder object for this class. That lets a JSON null
    // inside contentRating be held as a list element and written back out as null. Keep one call
    // per List element type declared below.
    Data.nullOf(ContentRating.class);
    Data.nullOf(ImageInfo.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getActionUrl() {
    return actionUrl;
  }

  /**
   * @param actionUrl actionUrl or {@code null} for none
   */
  public SearchResult setActionUrl(String actionUrl) {
    // Setters return this, so several fields can be set in one chained expression.
    this.actionUrl = actionUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getAvailabilityCount() {
    // Boxed Integer, not int, so an absent key stays null instead of reading as 0.
    return availabilityCount;
  }

  /**
   * @param availabilityCount availabilityCount or {@code null} for none
   */
  public SearchResult setAvailabilityCount(java.lang.Integer availabilityCount) {
    this.availabilityCount = availabilityCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ClipDetails getClipDetails() {
    return clipDetails;
  }

  /**
   * @param clipDetails clipDetails or {@code null} for none
   */
  public SearchResult setClipDetails(ClipDetails clipDetails) {
    this.clipDetails = clipDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ContentRating> getContentRating() {
    return contentRating;
  }

  /**
   * @param contentRating contentRating or {@code null} for none
   */
  public SearchResult setContentRating(java.util.List<ContentRating> contentRating) {
    this.contentRating = contentRating;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public SearchResult setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEtag() {
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public SearchResult setEtag(String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ImageInfo> getImageInfos() {
    return imageInfos;
  }

  /**
   * @param imageInfos imageInfos or {@code null} for none
   */
  public SearchResult setImageInfos(java.util.List<ImageInfo> imageInfos) {
    this.imageInfos = imageInfos;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public SearchResult setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public LiveTvDetails getLiveTvDetails() {
    return liveTvDetails;
  }

  /**
   * @param liveTvDetails liveTvDetails or {@code null} for none
   */
  public SearchResult setLiveTvDetails(LiveTvDetails liveTvDetails) {
    this.liveTvDetails = liveTvDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public MovieDetails getMovieDetails() {
    return movieDetails;
  }

  /**
   * @param movieDetails movieDetails or {@code null} for none
   */
  public SearchResult setMovieDetails(MovieDetails movieDetails) {
    this.movieDetails = movieDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Ranking getRanking() {
    return ranking;
  }

  /**
   * @param ranking ranking or {@code null} for none
   */
  public SearchResult setRanking(Ranking ranking) {
    this.ranking = ranking;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public SeriesDetails getSeriesDetails() {
    return seriesDetails;
  }

  /**
   * @param seriesDetails seriesDetails or {@code null} for none
   */
  public SearchResult setSeriesDetails(SeriesDetails seriesDetails) {
    this.seriesDetails = seriesDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public SearchResult setTitle(String title) {
    this.title = title;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public TruncatedString getTruncatedDescription() {
    return truncatedDescription;
  }

  /**
   * @param truncatedDescription truncatedDescription or {@code null} for none
   */
  public SearchResult setTruncatedDescription(TruncatedString truncatedDescription) {
    this.truncatedDescription = truncatedDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public SearchResult setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getVideoQuality() {
    return videoQuality;
  }

  /**
   * @param videoQuality videoQuality or {@code null} for none
   */
  public SearchResult setVideoQuality(String videoQuality) {
    this.videoQuality = videoQuality;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public YoutubeChannelDetails getYoutubeChannelDetails() {
    return youtubeChannelDetails;
  }

  /**
   * @param youtubeChannelDetails youtubeChannelDetails or {@code null} for none
   */
  public SearchResult setYoutubeChannelDetails(YoutubeChannelDetails youtubeChannelDetails) {
    this.youtubeChannelDetails = youtubeChannelDetails;
    return this;
  }

  /**
   * Override only narrows the return type so chaining keeps SearchResult. Fields and unknown keys
   * are both handled by GenericJson.set.
   */
  @Override
  public SearchResult set(String fieldName, Object value) {
    return (SearchResult) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of GenericJson.clone. The cast holds because the class is final, so
   * the runtime type is always SearchResult.
   */
  @Override
  public SearchResult clone() {
    return (SearchResult) super.clone();
  }

}
