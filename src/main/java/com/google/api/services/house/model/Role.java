/*
 * Holds the role type of a cast or crew member as one string mapped to JSON; the setter chains,
 * and set and clone narrow GenericJson's return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Role: the part a cast or crew member has in a program.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Role extends GenericJson {

  @Key
  private String type;

  public String getType() {
    return type;
  }

  public Role setType(String type) {
    this.type = type;
    return this;
  }

  @Override
  public Role set(String fieldName, Object value) {
    return (Role) super.set(fieldName, value);
  }

  @Override
  public Role clone() {
    return (Role) super.clone();
  }
}
