package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON envelope for a list of stations, along with etag, kind and the response context.
 */
public final class Stations extends GenericJson {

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
  private List<Station> stations;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null entry in the stations array be held as a typed Station element.
    Data.nullOf(Station.class);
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
  public Stations setEtag(String etag) {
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
  public Stations setKind(String kind) {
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
  public Stations setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Station> getStations() {
    // Null when the key is absent. Check for null before iterating.
    return stations;
  }

  /**
   * @param stations stations or {@code null} for none
   */
  public Stations setStations(java.util.List<Station> stations) {
    this.stations = stations;
    return this;
  }

  /**
   * Narrows the return type so chaining keeps Stations.
   */
  @Override
  public Stations set(String fieldName, Object value) {
    return (Stations) super.set(fieldName, value);
  }

  @Override
  public Stations clone() {
    return (Stations) super.clone();
  }

}
