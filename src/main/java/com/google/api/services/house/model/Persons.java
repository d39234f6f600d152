package com.google.api.services.house.model;

/**
 * One page of Person results, with tokens for moving between pages.
 */
public final class Persons extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.String etag;

  @com.google.api.client.util.Key
  private java.lang.String kind;

  /**
   * Null when the response sent no token for the next page.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  @com.google.api.client.util.Key
  private java.util.List<Person> persons;

  /**
   * Null when the response sent no token for the previous page.
   */
  @com.google.api.client.util.Key
  private java.lang.String previousPageToken;

  @com.google.api.client.util.Key
  private ResponseContext responseContext;

  static {
    // Reference the list element type through Data.nullOf
    com.google.api.client.util.Data.nullOf(Person.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getEtag() {
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public Persons setEtag(java.lang.String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public Persons setKind(java.lang.String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public Persons setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Person> getPersons() {
    return persons;
  }

  /**
   * @param persons persons or {@code null} for none
   */
  public Persons setPersons(java.util.List<Person> persons) {
    this.persons = persons;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPreviousPageToken() {
    return previousPageToken;
  }

  /**
   * @param previousPageToken previousPageToken or {@code null} for none
   */
  public Persons setPreviousPageToken(java.lang.String previousPageToken) {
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
  public Persons setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  @Override
  public Persons set(String fieldName, Object value) {
    // Narrows the return type so the call chains on Persons.
    return (Persons) super.set(fieldName, value);
  }

  @Override
  public Persons clone() {
    return (Persons) super.clone();
  }

}
