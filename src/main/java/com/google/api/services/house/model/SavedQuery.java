/*
 * Holds one JSON record that pairs a queryId and a queryDisplayName with a nested
 * ProgramListRequest, alongside etag and kind. The parser builds the nested request object from
 * the request key, and serialization writes it back under that key. Each setter returns this for
 * chaining.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class SavedQuery extends GenericJson {
   @Key
   private String etag;
   @Key
   private String kind;
   @Key
   private String queryDisplayName;
   @Key
   private String queryId;
   @Key
   private ProgramListRequest request;

   public String getEtag() {
      return this.etag;
   }

   public SavedQuery setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public SavedQuery setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public String getQueryDisplayName() {
      return this.queryDisplayName;
   }

   public SavedQuery setQueryDisplayName(String queryDisplayName) {
      this.queryDisplayName = queryDisplayName;
      return this;
   }

   public String getQueryId() {
      return this.queryId;
   }

   public SavedQuery setQueryId(String queryId) {
      this.queryId = queryId;
      return this;
   }

   public ProgramListRequest getRequest() {
      return this.request;
   }

   /**
    * Stores the given ProgramListRequest reference itself, so later changes to that object show up
    * in this SavedQuery and in what it serializes.
    */
   public SavedQuery setRequest(ProgramListRequest request) {
      this.request = request;
      return this;
   }

   public SavedQuery set(String fieldName, Object value) {
      return (SavedQuery)super.set(fieldName, value);
   }

   public SavedQuery clone() {
      return (SavedQuery)super.clone();
   }
}
