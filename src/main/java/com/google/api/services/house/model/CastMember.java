package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for CastMember.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class CastMember extends GenericJson {

  @Key
  private String characterName;

  public String getCharacterName() {
    return characterName;
  }

  public CastMember setCharacterName(String characterName) {
    this.characterName = characterName;
    
    return this;
  }

  @Key
  private String id;

  public String getId() {
    return id;
  }

  public CastMember setId(String id) {
    this.id = id;
    
    return this;
  }

  @Key
  private String realName;

  public String getRealName() {
    return realName;
  }

  public CastMember setRealName(String realName) {
    this.realName = realName;
    
    return this;
  }

  /**
   * Parsed as a nested Role object.
   */
  @Key
  private Role role;

  public Role getRole() {
    return role;
  }

  public CastMember setRole(Role role) {
    this.role = role;
    
    return this;
  }

  @Override
  public CastMember set(String fieldName, Object value) {
    // Narrows the return type of the inherited set for chaining.
    return (CastMember) super.set(fieldName, value);
  }

  @Override
  public CastMember clone() {
    // Narrows the return type of the inherited clone.
    return (CastMember) super.clone();
  }
  
}
