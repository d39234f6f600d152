/*
 * Holds one JSON response as typed fields for the google-http-client parser, which fills each @Key
 * field from the JSON key of the same name and writes it back under that key on serialization. Two
 * separate Program lists, two page-token strings, an etag, a kind and a ResponseContext are
 * carried as they arrive; no method here checks them or links them to each other. Each setter
 * returns this so calls can be chained, and a key missing from the JSON leaves its field null.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

public final class Programs extends GenericJson {
   @Key
   private String etag;
   @Key
   private String kind;
   @Key
   private List<Program> liveTvSeriesEpisodes;
   @Key
   private String nextPageToken;
   @Key
   private String previousPageToken;
   @Key
   private List<Program> programs;
   @Key
   private ResponseContext responseContext;

   public String getEtag() {
      return this.etag;
   }

   public Programs setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public Programs setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public List<Program> getLiveTvSeriesEpisodes() {
      return this.liveTvSeriesEpisodes;
   }

   public Programs setLiveTvSeriesEpisodes(List<Program> liveTvSeriesEpisodes) {
      this.liveTvSeriesEpisodes = liveTvSeriesEpisodes;
      return this;
   }

   public String getNextPageToken() {
      return this.nextPageToken;
   }

   public Programs setNextPageToken(String nextPageToken) {
      this.nextPageToken = nextPageToken;
      return this;
   }

   public String getPreviousPageToken() {
      return this.previousPageToken;
   }

   public Programs setPreviousPageToken(String previousPageToken) {
      this.previousPageToken = previousPageToken;
      return this;
   }

   public List<Program> getPrograms() {
      return this.programs;
   }

   public Programs setPrograms(List<Program> programs) {
      this.programs = programs;
      return this;
   }

   public ResponseContext getResponseContext() {
      return this.responseContext;
   }

   public Programs setResponseContext(ResponseContext responseContext) {
      this.responseContext = responseContext;
      return this;
   }

   public Programs set(String fieldName, Object value) {
      return (Programs)super.set(fieldName, value);
   }

   public Programs clone() {
      return (Programs)super.clone();
   }

   static {
      // Data.nullOf creates and caches the null-marker Program used for JSON null list entries;
      // the second call returns the instance cached by the first.
      Data.nullOf(Program.class);
      Data.nullOf(Program.class);
   }
}
