package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for CrewMember.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class CrewMember extends GenericJson {

  @Key
  private String id;

  public String getId() {
    return id;
  }

  public CrewMember setId(String id) {
    this.id = id;
    
    return this;
  }

  @Key
  private String realName;

  public String getRealName() {
    return realName;
  }

  public CrewMember setRealName(String realName) {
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

  public CrewMember setRole(Role role) {
    this.role = role;
    
    return this;
  }

  /**
   * Narrows the return type of the inherited set for chaining.
   */
  @Override
  public CrewMember set(String fieldName, Object value) {
    return (CrewMember) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public CrewMember clone() {
    return (CrewMember) super.clone();
  }
  
}
