/*
 * Maps a JSON list response of SavedProgram records onto typed fields, together with next and
 * previous page-token strings, an etag, a kind and a ResponseContext. The google-http-client
 * parser fills each @Key field from the same-named key, and serialization writes them back under
 * those keys. The tokens are only stored here; nothing in this class requests further pages.
 * Setters return this so a response can be built in one chained expression.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

public final class SavedPrograms extends GenericJson {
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
   private List<SavedProgram> savedPrograms;

   public String getEtag() {
      return this.etag;
   }

   public SavedPrograms setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public SavedPrograms setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public String getNextPageToken() {
      return this.nextPageToken;
   }

   public SavedPrograms setNextPageToken(String nextPageToken) {
      this.nextPageToken = nextPageToken;
      return this;
   }

   public String getPreviousPageToken() {
      return this.previousPageToken;
   }

   public SavedPrograms setPreviousPageToken(String previousPageToken) {
      this.previousPageToken = previousPageToken;
      return this;
   }

   public ResponseContext getResponseContext() {
      return this.responseContext;
   }

   public SavedPrograms setResponseContext(ResponseContext responseContext) {
      this.responseContext = responseContext;
      return this;
   }

   /**
    * Returns whatever list the parser or setSavedPrograms stored, or null when the key was absent,
    * so check for null before iterating.
    */
   public List<SavedProgram> getSavedPrograms() {
      return this.savedPrograms;
   }

   public SavedPrograms setSavedPrograms(List<SavedProgram> savedPrograms) {
      this.savedPrograms = savedPrograms;
      return this;
   }

   public SavedPrograms set(String fieldName, Object value) {
      return (SavedPrograms)super.set(fieldName, value);
   }

   public SavedPrograms clone() {
      return (SavedPrograms)super.clone();
   }

   static {
      // Creates and caches the null-marker SavedProgram used to stand for JSON null entries in the
      // list.
      Data.nullOf(SavedProgram.class);
   }
}
