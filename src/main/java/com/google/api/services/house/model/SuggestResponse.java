package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON envelope for suggestion results. The list is read from the JSON key suggest.
 */
public final class SuggestResponse extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private ResponseContext responseContext;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<SearchSuggestResource> suggest;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null inside the suggest array be held as a typed SearchSuggestResource element.
    Data.nullOf(SearchSuggestResource.class);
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
  public SuggestResponse setEtag(String etag) {
    this.etag = etag;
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
  public SuggestResponse setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ResponseContext getResponseContext() {
    return responseContext;
  }

  /**
   * @param responseContext responseContext or {@code null} for none
   */
  public SuggestResponse setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<SearchSuggestResource> getSuggest() {
    // Returns the stored list itself. Null means no suggest key was present, which is not the same
    // as an empty array.
    return suggest;
  }

  /**
   * @param suggest suggest or {@code null} for none
   */
  public SuggestResponse setSuggest(java.util.List<SearchSuggestResource> suggest) {
    this.suggest = suggest;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set for chaining.
   */
  @Override
  public SuggestResponse set(String fieldName, Object value) {
    return (SuggestResponse) super.set(fieldName, value);
  }

  @Override
  public SuggestResponse clone() {
    return (SuggestResponse) super.clone();
  }

}
