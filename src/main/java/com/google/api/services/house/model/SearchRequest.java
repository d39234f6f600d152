/*
 * Collects the parameters of one search call into a JSON body: a query string, Integer limits,
 * string lists of group types, model lists of image preferences and provider options, and nested
 * lineup and standard-field objects. A caller builds it with chained setters, each returning this,
 * and the google-http-client serializer then writes every non-null @Key field under its own name.
 * Fields left unset stay null and are left out of the JSON, so the receiving side sees them as
 * absent rather than as zero or false. Nothing here checks values or how fields combine.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

public final class SearchRequest extends GenericJson {
   @Key
   private String clientDeviceId;
   /**
    * A nested object serialized as its own JSON object under clientLineupConfig; null leaves the
    * key out.
    */
   @Key
   private ClientLineupConfiguration clientLineupConfig;
   @Key
   private String groupListView;
   /**
    * Plain strings written as a JSON array in list order; no value is checked here, and
    * oneboxGroupTypes below is a separate list with the same form.
    */
   @Key
   private List<String> groupTypes;
   @Key
   private List<ImagePreference> imagePreferences;
   @Key
   private String kind;
   @Key
   private String locale;
   /**
    * The three Integer limits are boxed, so an unset limit stays null and is omitted, whereas a
    * primitive int would send 0.
    */
   @Key
   private Integer maxDescriptionLength;
   @Key
   private Integer maxResultsPerGroup;
   @Key
   private Integer maxSuggest;
   @Key
   private List<OnDemandProviderOptions> onDemandProviderOptions;
   @Key
   private String onDemandSetId;
   @Key
   private List<String> oneboxGroupTypes;
   /**
    * Boxed Boolean: null leaves prefixMatch out of the JSON, while false sends an explicit false.
    */
   @Key
   private Boolean prefixMatch;
   /**
    * Sent as given; no trimming, length or empty check happens here.
    */
   @Key
   private String query;
   @Key
   private String safeSearchLevel;
   @Key
   private StandardFields standardFields;
   @Key
   private String suggestType;
   @Key
   private String timeZone;
   @Key
   private String videoQuality;

   public String getClientDeviceId() {
      return this.clientDeviceId;
   }

   public SearchRequest setClientDeviceId(String clientDeviceId) {
      this.clientDeviceId = clientDeviceId;
      return this;
   }

   public ClientLineupConfiguration getClientLineupConfig() {
      return this.clientLineupConfig;
   }

   public SearchRequest setClientLineupConfig(ClientLineupConfiguration clientLineupConfig) {
      this.clientLineupConfig = clientLineupConfig;
      return this;
   }

   public String getGroupListView() {
      return this.groupListView;
   }

   public SearchRequest setGroupListView(String groupListView) {
      this.groupListView = groupListView;
      return this;
   }

   public List<String> getGroupTypes() {
      return this.groupTypes;
   }

   /**
    * Stores the caller's list itself, so adding to it after this call changes what is later
    * serialized.
    */
   public SearchRequest setGroupTypes(List<String> groupTypes) {
      this.groupTypes = groupTypes;
      return this;
   }

   public List<ImagePreference> getImagePreferences() {
      return this.imagePreferences;
   }

   public SearchRequest setImagePreferences(List<ImagePreference> imagePreferences) {
      this.imagePreferences = imagePreferences;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public SearchRequest setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public String getLocale() {
      return this.locale;
   }

   public SearchRequest setLocale(String locale) {
      this.locale = locale;
      return this;
   }

   public Integer getMaxDescriptionLength() {
      return this.maxDescriptionLength;
   }

   public SearchRequest setMaxDescriptionLength(Integer maxDescriptionLength) {
      this.maxDescriptionLength = maxDescriptionLength;
      return this;
   }

   public Integer getMaxResultsPerGroup() {
      return this.maxResultsPerGroup;
   }

   public SearchRequest setMaxResultsPerGroup(Integer maxResultsPerGroup) {
      this.maxResultsPerGroup = maxResultsPerGroup;
      return this;
   }

   public Integer getMaxSuggest() {
      return this.maxSuggest;
   }

   public SearchRequest setMaxSuggest(Integer maxSuggest) {
      this.maxSuggest = maxSuggest;
      return this;
   }

   public List<OnDemandProviderOptions> getOnDemandProviderOptions() {
      return this.onDemandProviderOptions;
   }

   public SearchRequest setOnDemandProviderOptions(List<OnDemandProviderOptions> onDemandProviderOptions) {
      this.onDemandProviderOptions = onDemandProviderOptions;
      return this;
   }

   public String getOnDemandSetId() {
      return this.onDemandSetId;
   }

   public SearchRequest setOnDemandSetId(String onDemandSetId) {
      this.onDemandSetId = onDemandSetId;
      return this;
   }

   public List<String> getOneboxGroupTypes() {
      return this.oneboxGroupTypes;
   }

   public SearchRequest setOneboxGroupTypes(List<String> oneboxGroupTypes) {
      this.oneboxGroupTypes = oneboxGroupTypes;
      return this;
   }

   public Boolean getPrefixMatch() {
      return this.prefixMatch;
   }

   public SearchRequest setPrefixMatch(Boolean prefixMatch) {
      this.prefixMatch = prefixMatch;
      return this;
   }

   public String getQuery() {
      return this.query;
   }

   public SearchRequest setQuery(String query) {
      this.query = query;
      return this;
   }

   public String getSafeSearchLevel() {
      return this.safeSearchLevel;
   }

   public SearchRequest setSafeSearchLevel(String safeSearchLevel) {
      this.safeSearchLevel = safeSearchLevel;
      return this;
   }

   public StandardFields getStandardFields() {
      return this.standardFields;
   }

   public SearchRequest setStandardFields(StandardFields standardFields) {
      this.standardFields = standardFields;
      return this;
   }

   public String getSuggestType() {
      return this.suggestType;
   }

   public SearchRequest setSuggestType(String suggestType) {
      this.suggestType = suggestType;
      return this;
   }

   public String getTimeZone() {
      return this.timeZone;
   }

   public SearchRequest setTimeZone(String timeZone) {
      this.timeZone = timeZone;
      return this;
   }

   public String getVideoQuality() {
      return this.videoQuality;
   }

   public SearchRequest setVideoQuality(String videoQuality) {
      this.videoQuality = videoQuality;
      return this;
   }

   /**
    * Declared names set the matching field; other names are kept as unknown keys and serialized
    * along with the declared ones.
    */
   public SearchRequest set(String fieldName, Object value) {
      return (SearchRequest)super.set(fieldName, value);
   }

   public SearchRequest clone() {
      return (SearchRequest)super.clone();
   }

   static {
      // Creates and caches null-marker instances for ImagePreference and OnDemandProviderOptions,
      // the model element types of two list fields.
      Data.nullOf(ImagePreference.class);
      Data.nullOf(OnDemandProviderOptions.class);
   }
}
