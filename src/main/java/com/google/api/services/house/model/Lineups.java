package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for Lineups.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Lineups extends com.google.api.client.json.GenericJson {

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
  private java.util.List<Lineup> lineups;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String nextPageToken;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String previousPageToken;

  /**
   * The value may be {@code null}.
   */
  @Key
  private ResponseContext responseContext;

  static {
    // Data.nullOf is called only for its reference to Lineup; the result is unused.
    com.google.api.client.util.Data.nullOf(Lineup.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEtag() {
    // Returns the etag as received, or null when the response had none.
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public Lineups setEtag(String etag) {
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
  public Lineups setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Lineup> getLineups() {
    // The list may be null when the JSON had no lineups, so callers must check before iterating.
    return lineups;
  }

  /**
   * @param lineups lineups or {@code null} for none
   */
  public Lineups setLineups(java.util.List<Lineup> lineups) {
    // The list is stored by reference, not copied.
    this.lineups = lineups;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    // A null token here means the response gave no next page.
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public Lineups setNextPageToken(String nextPageToken) {
    // Setting null removes the token, and the key is then not written.
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPreviousPageToken() {
    // A null token here means the response gave no previous page.
    return previousPageToken;
  }

  /**
   * @param previousPageToken previousPageToken or {@code null} for none
   */
  public Lineups setPreviousPageToken(String previousPageToken) {
    this.previousPageToken = previousPageToken;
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
  public Lineups setResponseContext(ResponseContext responseContext) {
    // The ResponseContext object is shared, not copied, so changing it later changes this object
    // too.
    this.responseContext = responseContext;
    return this;
  }

  @Override
  public Lineups set(String fieldName, Object value) {
    // The cast holds because GenericJson.set returns this object.
    return (Lineups) super.set(fieldName, value);
  }

  @Override
  public Lineups clone() {
    // Narrows the return type so callers get a Lineups without casting it themselves.
    return (Lineups) super.clone();
  }

}
