/*
 * Holds one device's id and name as strings for JSON transfer; setters return this for chaining,
 * and the set and clone overrides only narrow GenericJson's return type so chained calls keep this
 * class.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Device: one of the user's devices.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Device extends GenericJson {

  @Key
  private String id;

  public String getId() {
    return id;
  }

  public Device setId(String id) {
    this.id = id;
    return this;
  }

  @Key
  private String name;

  public String getName() {
    return name;
  }

  public Device setName(String name) {
    this.name = name;
    return this;
  }

  @Override
  public Device set(String fieldName, Object value) {
    return (Device) super.set(fieldName, value);
  }

  @Override
  public Device clone() {
    return (Device) super.clone();
  }
}
