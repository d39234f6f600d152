package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for ClientLog.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ClientLog extends GenericJson {

  @Key
  private String content;

  public String getContent() {
    return content;
  }

  public ClientLog setContent(String content) {
    this.content = content;
    
    return this;
  }

  @Key
  private String etag;

  public String getEtag() {
    return etag;
  }

  public ClientLog setEtag(String etag) {
    this.etag = etag;
    
    return this;
  }

  @Key
  private String kind;

  public String getKind() {
    return kind;
  }

  public ClientLog setKind(String kind) {
    this.kind = kind;
    
    return this;
  }

  /**
   * Kept as a plain String; the class itself puts no limit on its values.
   */
  @Key
  private String type;

  public String getType() {
    return type;
  }

  public ClientLog setType(String type) {
    this.type = type;
    
    return this;
  }

  /**
   * Stores any JSON property, including undeclared ones, and narrows the return type for chaining.
   */
  @Override
  public ClientLog set(String fieldName, Object value) {
    return (ClientLog) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public ClientLog clone() {
    return (ClientLog) super.clone();
  }
  
}
