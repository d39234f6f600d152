package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON envelope for a list of topics, along with etag, kind and the response context.
 */
public final class Topics extends GenericJson {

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
  private List<Topic> topics;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null entry in the topics array be held as a typed Topic element.
    Data.nullOf(Topic.class);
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
  public Topics setEtag(String etag) {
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
  public Topics setKind(String kind) {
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
  public Topics setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Topic> getTopics() {
    // Returns the live list. Null means the key was absent, which is not the same as an empty
    // array.
    return topics;
  }

  /**
   * @param topics topics or {@code null} for none
   */
  public Topics setTopics(java.util.List<Topic> topics) {
    this.topics = topics;
    return this;
  }

  /**
   * Narrows the return type so chaining keeps Topics.
   */
  @Override
  public Topics set(String fieldName, Object value) {
    return (Topics) super.set(fieldName, value);
  }

  @Override
  public Topics clone() {
    return (Topics) super.clone();
  }

}
