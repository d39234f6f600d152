package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Genre.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Genre extends GenericJson {

  /**
   * Mapped explicitly to the snake_case JSON name "display_name".
   */
  @Key(value = "display_name")
  private String displayName;

  public String getDisplayName() {
    return displayName;
  }

  public Genre setDisplayName(String displayName) {
    this.displayName = displayName;
    
    return this;
  }

  @Key
  private String id;

  public String getId() {
    return id;
  }

  public Genre setId(String id) {
    this.id = id;
    
    return this;
  }

  /**
   * Narrows the return type of the inherited set for chaining.
   */
  @Override
  public Genre set(String fieldName, Object value) {
    return (Genre) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public Genre clone() {
    return (Genre) super.clone();
  }
  
}
