package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for Lineup.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Lineup extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key("LineupType")
  private String lineupType;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<Channel> channels;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String location;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String name;

  static {
    // Data.nullOf is called only for its reference to Channel; the result is unused.
    com.google.api.client.util.Data.nullOf(Channel.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLineupType() {
    // The JSON key is "LineupType" with a capital L, as given in @Key, unlike the other fields
    // here.
    return lineupType;
  }

  /**
   * @param lineupType lineupType or {@code null} for none
   */
  public Lineup setLineupType(String lineupType) {
    // Sets the value written under the JSON key "LineupType", not "lineupType".
    this.lineupType = lineupType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Channel> getChannels() {
    // The list is returned as stored, not copied, so changes to it show up in this object.
    return channels;
  }

  /**
   * @param channels channels or {@code null} for none
   */
  public Lineup setChannels(java.util.List<Channel> channels) {
    // The list is kept by reference; a later change to the caller's list also changes what gets
    // serialized.
    this.channels = channels;
    return this;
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
  public Lineup setEtag(String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Lineup setId(String id) {
    this.id = id;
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
  public Lineup setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLocation() {
    return location;
  }

  /**
   * @param location location or {@code null} for none
   */
  public Lineup setLocation(String location) {
    this.location = location;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public Lineup setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * A field name passed here must match the JSON key, so the lineup type must be set as
   * "LineupType".
   */
  @Override
  public Lineup set(String fieldName, Object value) {
    return (Lineup) super.set(fieldName, value);
  }

  @Override
  public Lineup clone() {
    // The cast holds because GenericJson.clone creates an object of the runtime class, which is
    // Lineup.
    return (Lineup) super.clone();
  }

}
