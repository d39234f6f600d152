package com.google.api.services.house.model;

/**
 * JSON model of a program. Every field is optional and null when its key is absent from the
 * response.
 */
public final class Program extends com.google.api.client.json.GenericJson {

  /**
   * The ProgramAvailability and SeasonSummary element types are not referenced in the static block
   * below, unlike the other list types.
   */
  @com.google.api.client.util.Key
  private java.util.List<ProgramAvailability> availabilities;

  @com.google.api.client.util.Key
  private AvailabilitySummary availabilitySummary;

  @com.google.api.client.util.Key
  private java.util.List<CastMember> castMembers;

  @com.google.api.client.util.Key
  private java.util.List<CrewMember> crewMembers;

  @com.google.api.client.util.Key
  private java.util.List<ProgramDescriptor> descriptors;

  /**
   * Runtime of the program in seconds.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer durationSecs;

  @com.google.api.client.util.Key
  private java.lang.String etag;

  /**
   * A plain year number, unrelated to the UTC-seconds timestamps.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer finaleYear;

  @com.google.api.client.util.Key
  private java.util.List<Genre> genres;

  @com.google.api.client.util.Key
  private java.lang.String id;

  @com.google.api.client.util.Key
  private java.util.List<ImageInfo> imageInfos;

  @com.google.api.client.util.Key
  private java.lang.Boolean isSaved;

  @com.google.api.client.util.Key
  private java.lang.String kind;

  @com.google.api.client.util.Key
  private java.lang.String longestDescription;

  @com.google.api.client.util.Key
  private java.lang.String longestTitle;

  @com.google.api.client.util.Key
  private java.lang.String mediumDescription;

  @com.google.api.client.util.Key
  private java.lang.String mediumTitle;

  /**
   * MPAA rating.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer mpaaRating;

  /**
   * The predicted rating for the program.
   */
  @com.google.api.client.util.Key
  private PredictedRating predictedRating;

  /**
   * Unix timestamp, in UTC seconds, for the release date of the program.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer premiereDateUtcSecs;

  /**
   * The premiere year of the program.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer premiereYear;

  /**
   * Here ProviderIds resolves to the nested Program.ProviderIds, not Person.ProviderIds.
   */
  @com.google.api.client.util.Key
  private java.util.List<ProviderIds> providerIds;

  /**
   * Explanation of a recommendation, if any.
   */
  @com.google.api.client.util.Key
  private java.lang.String recommendationExplanation;

  @com.google.api.client.util.Key
  private java.util.List<SeasonSummary> seasonSummaries;

  /**
   * Episode index within a season.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer seriesEpisodeNumber;

  @com.google.api.client.util.Key
  private java.lang.String seriesId;

  @com.google.api.client.util.Key
  private java.util.List<ImageInfo> seriesImageInfos;

  @com.google.api.client.util.Key
  private java.lang.String seriesLongestTitle;

  @com.google.api.client.util.Key
  private java.lang.String seriesMediumTitle;

  /**
   * Season index corresponding to the episode, within a series.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer seriesSeasonNumber;

  @com.google.api.client.util.Key
  private java.lang.String seriesShortTitle;

  @com.google.api.client.util.Key
  private java.lang.String seriesShortestTitle;

  @com.google.api.client.util.Key
  private java.lang.String shortDescription;

  @com.google.api.client.util.Key
  private java.lang.String shortTitle;

  @com.google.api.client.util.Key
  private java.lang.String shortestDescription;

  @com.google.api.client.util.Key
  private java.lang.String shortestTitle;

  @com.google.api.client.util.Key
  private java.lang.String type;

  /**
   * The content rating that the user has given to the program.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer userRating;

  @com.google.api.client.util.Key
  private UserRating userRatingInfo;

  /**
   * This variant id can be used to identify the variant.
   */
  @com.google.api.client.util.Key
  private java.lang.String variantId;

  @com.google.api.client.util.Key
  private YouTubeChannelProgramAttributes youTubeChannelAttributes;

  static {
    // Reference the list element types through Data.nullOf
    com.google.api.client.util.Data.nullOf(CastMember.class);
    // Referencing each list element class here loads it before parsing. ImageInfo is listed twice,
    // once for imageInfos and once for seriesImageInfos.
    com.google.api.client.util.Data.nullOf(CrewMember.class);
    com.google.api.client.util.Data.nullOf(Genre.class);
    com.google.api.client.util.Data.nullOf(ImageInfo.class);
    com.google.api.client.util.Data.nullOf(ProviderIds.class);
    com.google.api.client.util.Data.nullOf(ImageInfo.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ProgramAvailability> getAvailabilities() {
    return availabilities;
  }

  /**
   * @param availabilities availabilities or {@code null} for none
   */
  public Program setAvailabilities(java.util.List<ProgramAvailability> availabilities) {
    this.availabilities = availabilities;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public AvailabilitySummary getAvailabilitySummary() {
    return availabilitySummary;
  }

  /**
   * @param availabilitySummary availabilitySummary or {@code null} for none
   */
  public Program setAvailabilitySummary(AvailabilitySummary availabilitySummary) {
    this.availabilitySummary = availabilitySummary;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CastMember> getCastMembers() {
    return castMembers;
  }

  /**
   * @param castMembers castMembers or {@code null} for none
   */
  public Program setCastMembers(java.util.List<CastMember> castMembers) {
    this.castMembers = castMembers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<CrewMember> getCrewMembers() {
    return crewMembers;
  }

  /**
   * @param crewMembers crewMembers or {@code null} for none
   */
  public Program setCrewMembers(java.util.List<CrewMember> crewMembers) {
    this.crewMembers = crewMembers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ProgramDescriptor> getDescriptors() {
    return descriptors;
  }

  /**
   * @param descriptors descriptors or {@code null} for none
   */
  public Program setDescriptors(java.util.List<ProgramDescriptor> descriptors) {
    this.descriptors = descriptors;
    return this;
  }

  /**
   * Runtime of the program in seconds.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getDurationSecs() {
    return durationSecs;
  }

  /**
   * Runtime of the program in seconds.
   * @param durationSecs durationSecs or {@code null} for none
   */
  public Program setDurationSecs(java.lang.Integer durationSecs) {
    this.durationSecs = durationSecs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getEtag() {
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public Program setEtag(java.lang.String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getFinaleYear() {
    return finaleYear;
  }

  /**
   * @param finaleYear finaleYear or {@code null} for none
   */
  public Program setFinaleYear(java.lang.Integer finaleYear) {
    this.finaleYear = finaleYear;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Genre> getGenres() {
    return genres;
  }

  /**
   * @param genres genres or {@code null} for none
   */
  public Program setGenres(java.util.List<Genre> genres) {
    this.genres = genres;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Program setId(java.lang.String id) {
    this.id = id;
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
  public Program setImageInfos(java.util.List<ImageInfo> imageInfos) {
    this.imageInfos = imageInfos;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsSaved() {
    return isSaved;
  }

  /**
   * @param isSaved isSaved or {@code null} for none
   */
  public Program setIsSaved(java.lang.Boolean isSaved) {
    this.isSaved = isSaved;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public Program setKind(java.lang.String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getLongestDescription() {
    return longestDescription;
  }

  /**
   * @param longestDescription longestDescription or {@code null} for none
   */
  public Program setLongestDescription(java.lang.String longestDescription) {
    this.longestDescription = longestDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getLongestTitle() {
    return longestTitle;
  }

  /**
   * @param longestTitle longestTitle or {@code null} for none
   */
  public Program setLongestTitle(java.lang.String longestTitle) {
    this.longestTitle = longestTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getMediumDescription() {
    return mediumDescription;
  }

  /**
   * @param mediumDescription mediumDescription or {@code null} for none
   */
  public Program setMediumDescription(java.lang.String mediumDescription) {
    this.mediumDescription = mediumDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getMediumTitle() {
    return mediumTitle;
  }

  /**
   * @param mediumTitle mediumTitle or {@code null} for none
   */
  public Program setMediumTitle(java.lang.String mediumTitle) {
    this.mediumTitle = mediumTitle;
    return this;
  }

  /**
   * MPAA rating.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getMpaaRating() {
    return mpaaRating;
  }

  /**
   * MPAA rating.
   * @param mpaaRating mpaaRating or {@code null} for none
   */
  public Program setMpaaRating(java.lang.Integer mpaaRating) {
    this.mpaaRating = mpaaRating;
    return this;
  }

  /**
   * The predicted rating for the program.
   * @return value or {@code null} for none
   */
  public PredictedRating getPredictedRating() {
    return predictedRating;
  }

  /**
   * The predicted rating for the program.
   * @param predictedRating predictedRating or {@code null} for none
   */
  public Program setPredictedRating(PredictedRating predictedRating) {
    this.predictedRating = predictedRating;
    return this;
  }

  /**
   * Unix timestamp, in UTC seconds, for the release date of the program.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPremiereDateUtcSecs() {
    return premiereDateUtcSecs;
  }

  /**
   * Unix timestamp, in UTC seconds, for the release date of the program.
   * @param premiereDateUtcSecs premiereDateUtcSecs or {@code null} for none
   */
  public Program setPremiereDateUtcSecs(java.lang.Integer premiereDateUtcSecs) {
    // Stored unchecked; it is not kept consistent with premiereYear.
    this.premiereDateUtcSecs = premiereDateUtcSecs;
    return this;
  }

  /**
   * The premiere year of the program.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPremiereYear() {
    return premiereYear;
  }

  /**
   * The premiere year of the program.
   * @param premiereYear premiereYear or {@code null} for none
   */
  public Program setPremiereYear(java.lang.Integer premiereYear) {
    this.premiereYear = premiereYear;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ProviderIds> getProviderIds() {
    return providerIds;
  }

  /**
   * @param providerIds providerIds or {@code null} for none
   */
  public Program setProviderIds(java.util.List<ProviderIds> providerIds) {
    this.providerIds = providerIds;
    return this;
  }

  /**
   * Explanation of a recommendation, if any.
   * @return value or {@code null} for none
   */
  public java.lang.String getRecommendationExplanation() {
    return recommendationExplanation;
  }

  /**
   * Explanation of a recommendation, if any.
   * @param recommendationExplanation recommendationExplanation or {@code null} for none
   */
  public Program setRecommendationExplanation(java.lang.String recommendationExplanation) {
    this.recommendationExplanation = recommendationExplanation;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<SeasonSummary> getSeasonSummaries() {
    return seasonSummaries;
  }

  /**
   * @param seasonSummaries seasonSummaries or {@code null} for none
   */
  public Program setSeasonSummaries(java.util.List<SeasonSummary> seasonSummaries) {
    this.seasonSummaries = seasonSummaries;
    return this;
  }

  /**
   * Episode index within a season.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getSeriesEpisodeNumber() {
    return seriesEpisodeNumber;
  }

  /**
   * Episode index within a season.
   * @param seriesEpisodeNumber seriesEpisodeNumber or {@code null} for none
   */
  public Program setSeriesEpisodeNumber(java.lang.Integer seriesEpisodeNumber) {
    this.seriesEpisodeNumber = seriesEpisodeNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSeriesId() {
    return seriesId;
  }

  /**
   * @param seriesId seriesId or {@code null} for none
   */
  public Program setSeriesId(java.lang.String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ImageInfo> getSeriesImageInfos() {
    return seriesImageInfos;
  }

  /**
   * @param seriesImageInfos seriesImageInfos or {@code null} for none
   */
  public Program setSeriesImageInfos(java.util.List<ImageInfo> seriesImageInfos) {
    this.seriesImageInfos = seriesImageInfos;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSeriesLongestTitle() {
    return seriesLongestTitle;
  }

  /**
   * @param seriesLongestTitle seriesLongestTitle or {@code null} for none
   */
  public Program setSeriesLongestTitle(java.lang.String seriesLongestTitle) {
    this.seriesLongestTitle = seriesLongestTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSeriesMediumTitle() {
    return seriesMediumTitle;
  }

  /**
   * @param seriesMediumTitle seriesMediumTitle or {@code null} for none
   */
  public Program setSeriesMediumTitle(java.lang.String seriesMediumTitle) {
    this.seriesMediumTitle = seriesMediumTitle;
    return this;
  }

  /**
   * Season index corresponding to the episode, within a series.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getSeriesSeasonNumber() {
    return seriesSeasonNumber;
  }

  /**
   * Season index corresponding to the episode, within a series.
   * @param seriesSeasonNumber seriesSeasonNumber or {@code null} for none
   */
  public Program setSeriesSeasonNumber(java.lang.Integer seriesSeasonNumber) {
    this.seriesSeasonNumber = seriesSeasonNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSeriesShortTitle() {
    return seriesShortTitle;
  }

  /**
   * @param seriesShortTitle seriesShortTitle or {@code null} for none
   */
  public Program setSeriesShortTitle(java.lang.String seriesShortTitle) {
    this.seriesShortTitle = seriesShortTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSeriesShortestTitle() {
    return seriesShortestTitle;
  }

  /**
   * @param seriesShortestTitle seriesShortestTitle or {@code null} for none
   */
  public Program setSeriesShortestTitle(java.lang.String seriesShortestTitle) {
    this.seriesShortestTitle = seriesShortestTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getShortDescription() {
    return shortDescription;
  }

  /**
   * @param shortDescription shortDescription or {@code null} for none
   */
  public Program setShortDescription(java.lang.String shortDescription) {
    this.shortDescription = shortDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getShortTitle() {
    return shortTitle;
  }

  /**
   * @param shortTitle shortTitle or {@code null} for none
   */
  public Program setShortTitle(java.lang.String shortTitle) {
    this.shortTitle = shortTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getShortestDescription() {
    return shortestDescription;
  }

  /**
   * @param shortestDescription shortestDescription or {@code null} for none
   */
  public Program setShortestDescription(java.lang.String shortestDescription) {
    this.shortestDescription = shortestDescription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getShortestTitle() {
    return shortestTitle;
  }

  /**
   * @param shortestTitle shortestTitle or {@code null} for none
   */
  public Program setShortestTitle(java.lang.String shortestTitle) {
    this.shortestTitle = shortestTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getType() {
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public Program setType(java.lang.String type) {
    this.type = type;
    return this;
  }

  /**
   * The content rating that the user has given to the program.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getUserRating() {
    return userRating;
  }

  /**
   * The content rating that the user has given to the program.
   * @param userRating userRating or {@code null} for none
   */
  public Program setUserRating(java.lang.Integer userRating) {
    this.userRating = userRating;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public UserRating getUserRatingInfo() {
    return userRatingInfo;
  }

  /**
   * @param userRatingInfo userRatingInfo or {@code null} for none
   */
  public Program setUserRatingInfo(UserRating userRatingInfo) {
    this.userRatingInfo = userRatingInfo;
    return this;
  }

  /**
   * This variant id can be used to identify the variant.
   * @return value or {@code null} for none
   */
  public java.lang.String getVariantId() {
    return variantId;
  }

  /**
   * This variant id can be used to identify the variant.
   * @param variantId variantId or {@code null} for none
   */
  public Program setVariantId(java.lang.String variantId) {
    this.variantId = variantId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public YouTubeChannelProgramAttributes getYouTubeChannelAttributes() {
    return youTubeChannelAttributes;
  }

  /**
   * @param youTubeChannelAttributes youTubeChannelAttributes or {@code null} for none
   */
  public Program setYouTubeChannelAttributes(YouTubeChannelProgramAttributes youTubeChannelAttributes) {
    this.youTubeChannelAttributes = youTubeChannelAttributes;
    return this;
  }

  @Override
  public Program set(String fieldName, Object value) {
    // Narrows the return type so the call chains on Program.
    return (Program) super.set(fieldName, value);
  }

  @Override
  public Program clone() {
    // Cast back to Program, because the inherited clone returns the superclass type.
    return (Program) super.clone();
  }

  /**
   * Id pair scoped to a provider. The id is meaningful only together with type.
   */
  public static final class ProviderIds extends com.google.api.client.json.GenericJson {

    /**
     * Unique identifier for a program provided by the type of provider defined by type.
     */
    @com.google.api.client.util.Key
    private java.lang.String id;

    /**
     * Type of provider in which id is defined.
     */
    @com.google.api.client.util.Key
    private java.lang.String type;

    /**
     * Unique identifier for a program provided by the type of provider defined by type.
     * @return value or {@code null} for none
     */
    public java.lang.String getId() {
      return id;
    }

    /**
     * Unique identifier for a program provided by the type of provider defined by type.
     * @param id id or {@code null} for none
     */
    public ProviderIds setId(java.lang.String id) {
      this.id = id;
      return this;
    }

    /**
     * Type of provider in which id is defined.
     * @return value or {@code null} for none
     */
    public java.lang.String getType() {
      return type;
    }

    /**
     * Type of provider in which id is defined.
     * @param type type or {@code null} for none
     */
    public ProviderIds setType(java.lang.String type) {
      this.type = type;
      return this;
    }

    @Override
    public ProviderIds set(String fieldName, Object value) {
      // Keeps the Program.ProviderIds type when a field is set by name.
      return (ProviderIds) super.set(fieldName, value);
    }

    @Override
    public ProviderIds clone() {
      return (ProviderIds) super.clone();
    }

  }

}
