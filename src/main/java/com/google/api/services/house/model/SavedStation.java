/*
 * Represents one JSON record pairing a stationId string with a savedAtMs count, alongside etag and
 * kind; the parser fills the @Key fields by name, absent keys stay null, and each setter returns
 * this for chaining.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

public final class SavedStation extends GenericJson {
   @Key
   private String etag;
   @Key
   private String kind;
   @JsonString
   @Key
   private Long savedAtMs;
   @Key
   private String stationId;

   public String getEtag() {
      return this.etag;
   }

   public SavedStation setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public SavedStation setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public Long getSavedAtMs() {
      return this.savedAtMs;
   }

   public SavedStation setSavedAtMs(Long savedAtMs) {
      this.savedAtMs = savedAtMs;
      return this;
   }

   public String getStationId() {
      return this.stationId;
   }

   public SavedStation setStationId(String stationId) {
      this.stationId = stationId;
      return this;
   }

   public SavedStation set(String fieldName, Object value) {
      return (SavedStation)super.set(fieldName, value);
   }

   public SavedStation clone() {
      return (SavedStation)super.clone();
   }
}
