package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for Devices.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Devices extends GenericJson {

  static {
    // keeps a static reference to Device
    Data.nullOf(Device.class);
  }

  /**
   * The static block above loads Device, so the element type of this list is available when it is
   * parsed.
   */
  @Key
  private List<Device> devices;

  public List<Device> getDevices() {
    return devices;
  }

  public Devices setDevices(List<Device> devices) {
    this.devices = devices;
    
    return this;
  }

  @Key
  private String etag;

  public String getEtag() {
    return etag;
  }

  public Devices setEtag(String etag) {
    this.etag = etag;
    
    return this;
  }

  @Key
  private String kind;

  public String getKind() {
    return kind;
  }

  public Devices setKind(String kind) {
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

  public Devices setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    
    return this;
  }

  /**
   * Stores any JSON property, including undeclared ones, and narrows the return type for chaining.
   */
  @Override
  public Devices set(String fieldName, Object value) {
    return (Devices) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public Devices clone() {
    return (Devices) super.clone();
  }
  
}
