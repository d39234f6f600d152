/*
 * Maps a JSON list response of SavedQuery records onto typed fields, with next and previous
 * page-token strings, an etag, a kind and a ResponseContext. The google-http-client parser fills
 * each @Key field by its name and serialization writes the same keys back. The tokens are only
 * stored; this class does no paging itself. Setters return this for chaining.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class SavedQueries extends GenericJson {
   @Key
   private String etag;
   @Key
   private String kind;
   @Key
   private String nextPageToken;
   @Key
   private String previousPageToken;
   @Key
   private ResponseContext responseContext;
   @Key
   private List<SavedQuery> savedQueries;

   public String getEtag() {
      return this.etag;
   }

   public SavedQueries setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public SavedQueries setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public String getNextPageToken() {
      return this.nextPageToken;
   }

   public SavedQueries setNextPageToken(String nextPageToken) {
      this.nextPageToken = nextPageToken;
      return this;
   }

   public String getPreviousPageToken() {
      return this.previousPageToken;
   }

   public SavedQueries setPreviousPageToken(String previousPageToken) {
      this.previousPageToken = previousPageToken;
      return this;
   }

   public ResponseContext getResponseContext() {
      return this.responseContext;
   }

   public SavedQueries setResponseContext(ResponseContext responseContext) {
      this.responseContext = responseContext;
      return this;
   }

   /**
    * Null when the JSON had no savedQueries key, so iterate only after a null check.
    */
   public List<SavedQuery> getSavedQueries() {
      return this.savedQueries;
   }

   public SavedQueries setSavedQueries(List<SavedQuery> savedQueries) {
      this.savedQueries = savedQueries;
      return this;
   }

   /**
    * Declared names set the matching field; any other name is stored by GenericData as an unknown
    * key.
    */
   public SavedQueries set(String fieldName, Object value) {
      return (SavedQueries)super.set(fieldName, value);
   }

   public SavedQueries clone() {
      return (SavedQueries)super.clone();
   }
}
