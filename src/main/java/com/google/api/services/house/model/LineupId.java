package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for LineupId.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class LineupId extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String type;

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    // Returns the id, or null when the JSON had no id.
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public LineupId setId(String id) {
    // The value is stored as given, with no format check on the id.
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public LineupId setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * Unknown field names are kept as extra JSON keys instead of being rejected.
   */
  @Override
  public LineupId set(String fieldName, Object value) {
    return (LineupId) super.set(fieldName, value);
  }

  @Override
  public LineupId clone() {
    // The cast holds because the copy has the runtime class of this object.
    return (LineupId) super.clone();
  }

}
