/*
 * Carries one JSON response as typed fields: a Boolean directLaunch, a single SearchResultGroup
 * under onebox beside a list of them under resultGroup, plus etag, kind and a ResponseContext. The
 * google-http-client parser fills the @Key fields by field name, and nothing here relates onebox
 * to resultGroup or acts on the flag. Keys absent from the JSON stay null, and setters return this
 * for chaining.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class QsbSearchResponse extends GenericJson {
   @Key
   private Boolean directLaunch;
   @Key
   private String etag;
   @Key
   private String kind;
   @Key
   private SearchResultGroup onebox;
   @Key
   private ResponseContext responseContext;
   @Key
   private List<SearchResultGroup> resultGroup;

   /**
    * Returns the boxed Boolean, so unboxing it without a null check throws NullPointerException
    * when the JSON had no directLaunch key.
    */
   public Boolean getDirectLaunch() {
      return this.directLaunch;
   }

   public QsbSearchResponse setDirectLaunch(Boolean directLaunch) {
      this.directLaunch = directLaunch;
      return this;
   }

   public String getEtag() {
      return this.etag;
   }

   public QsbSearchResponse setEtag(String etag) {
      this.etag = etag;
      return this;
   }

   public String getKind() {
      return this.kind;
   }

   public QsbSearchResponse setKind(String kind) {
      this.kind = kind;
      return this;
   }

   public SearchResultGroup getOnebox() {
      return this.onebox;
   }

   public QsbSearchResponse setOnebox(SearchResultGroup onebox) {
      this.onebox = onebox;
      return this;
   }

   public ResponseContext getResponseContext() {
      return this.responseContext;
   }

   public QsbSearchResponse setResponseContext(ResponseContext responseContext) {
      this.responseContext = responseContext;
      return this;
   }

   public List<SearchResultGroup> getResultGroup() {
      return this.resultGroup;
   }

   public QsbSearchResponse setResultGroup(List<SearchResultGroup> resultGroup) {
      this.resultGroup = resultGroup;
      return this;
   }

   /**
    * Declared names set the matching field and other names go to GenericData's unknown keys; the
    * cast only narrows the type.
    */
   public QsbSearchResponse set(String fieldName, Object value) {
      return (QsbSearchResponse)super.set(fieldName, value);
   }

   public QsbSearchResponse clone() {
      return (QsbSearchResponse)super.clone();
   }
}
