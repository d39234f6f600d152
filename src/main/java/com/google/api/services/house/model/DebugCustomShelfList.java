package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DebugCustomShelfList.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class DebugCustomShelfList extends GenericJson {

  static {
    // keeps a static reference to DebugCustomShelf
    Data.nullOf(DebugCustomShelf.class);
  }

  @Key
  private String etag;

  public String getEtag() {
    return etag;
  }

  public DebugCustomShelfList setEtag(String etag) {
    this.etag = etag;
    
    return this;
  }

  /**
   * The static block above loads DebugCustomShelf, so the element type of this list is available
   * when it is parsed.
   */
  @Key
  private List<DebugCustomShelf> items;

  public List<DebugCustomShelf> getItems() {
    return items;
  }

  public DebugCustomShelfList setItems(List<DebugCustomShelf> items) {
    this.items = items;
    
    return this;
  }

  @Key
  private String kind;

  public String getKind() {
    return kind;
  }

  public DebugCustomShelfList setKind(String kind) {
    this.kind = kind;
    
    return this;
  }

  /**
   * Parsed as a nested ResponseContext object.
   */
  @Key
  private ResponseContext responseContext;

  public ResponseContext getResponseContext() {
    return responseContext;
  }

  public DebugCustomShelfList setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    
    return this;
  }

  /**
   * Stores any JSON property, including undeclared ones, and narrows the return type for chaining.
   */
  @Override
  public DebugCustomShelfList set(String fieldName, Object value) {
    return (DebugCustomShelfList) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public DebugCustomShelfList clone() {
    return (DebugCustomShelfList) super.clone();
  }
  
}
