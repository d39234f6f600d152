/*
 * Represents one JSON record pairing a programId string with a savedAtMs count, alongside etag and
 * kind; the parser fills the @Key fields by name, absent keys stay null, and each setter returns
 * this for chaining.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

public final class SavedProgram extends GenericJson {
   @Key
   private String etag;
   @Key
   private String kind;
   @Key
   private String programId;
   @JsonString
   @Key
   private Long savedAtMs;

   public String getEtag() {
      return this.etag;
   }

   public SavedProgram setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public SavedProgram setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public String getProgramId() {
      return this.programId;
   }

   public SavedProgram setProgramId(String programId) {
      this.programId = programId;
      return this;
   }

   public Long getSavedAtMs() {
      return this.savedAtMs;
   }

   public SavedProgram setSavedAtMs(Long savedAtMs) {
      this.savedAtMs = savedAtMs;
      return this;
   }

   public SavedProgram set(String fieldName, Object value) {
      return (SavedProgram)super.set(fieldName, value);
   }

   public SavedProgram clone() {
      return (SavedProgram)super.clone();
   }
}
