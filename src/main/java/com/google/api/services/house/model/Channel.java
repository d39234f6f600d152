/*
 * Holds one channel's six string properties for JSON transfer; each annotated field is read and
 * written under its own name, and each setter returns this so calls can be chained.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Channel.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Channel extends GenericJson {

  @Key
  private String callSign;

  public String getCallSign() {
    return callSign;
  }

  public Channel setCallSign(String callSign) {
    this.callSign = callSign;
    
    return this;
  }

  /**
   * Kept as a String rather than a number, so a value such as "04" keeps its leading zero through
   * parsing.
   */
  @Key
  private String number;

  public String getNumber() {
    return number;
  }

  public Channel setNumber(String number) {
    this.number = number;
    
    return this;
  }

  @Key
  private String shortName;

  public String getShortName() {
    return shortName;
  }

  public Channel setShortName(String shortName) {
    this.shortName = shortName;
    
    return this;
  }

  @Key
  private String sourceName;

  public String getSourceName() {
    return sourceName;
  }

  public Channel setSourceName(String sourceName) {
    this.sourceName = sourceName;
    
    return this;
  }

  @Key
  private String stationId;

  public String getStationId() {
    return stationId;
  }

  public Channel setStationId(String stationId) {
    this.stationId = stationId;
    
    return this;
  }

  @Key
  private String tier;

  public String getTier() {
    return tier;
  }

  public Channel setTier(String tier) {
    this.tier = tier;
    
    return this;
  }

  @Override
  public Channel set(String fieldName, Object value) {
    // Narrows the inherited generic setter's return type so chained calls stay typed as Channel.
    return (Channel) super.set(fieldName, value);
  }

  @Override
  public Channel clone() {
    // The cast holds because cloning keeps the runtime class Channel.
    return (Channel) super.clone();
  }
  
}
