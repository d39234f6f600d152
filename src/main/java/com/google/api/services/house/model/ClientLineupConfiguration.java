package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for ClientLineupConfiguration.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ClientLineupConfiguration extends GenericJson {

  /**
   * Lists are stored as given, without a copy; a null list means the property was absent.
   */
  @Key
  private List<String> channelNumbers;

  public List<String> getChannelNumbers() {
    return channelNumbers;
  }

  public ClientLineupConfiguration setChannelNumbers(List<String> channelNumbers) {
    this.channelNumbers = channelNumbers;
    
    return this;
  }

  @Key
  private String filterField;

  public String getFilterField() {
    return filterField;
  }

  public ClientLineupConfiguration setFilterField(String filterField) {
    this.filterField = filterField;
    
    return this;
  }

  /**
   * Parsed as a nested LineupId object.
   */
  @Key
  private LineupId lineupId;

  public LineupId getLineupId() {
    return lineupId;
  }

  public ClientLineupConfiguration setLineupId(LineupId lineupId) {
    this.lineupId = lineupId;
    
    return this;
  }

  /**
   * Holds call-sign strings as the service sends them.
   */
  @Key
  private List<String> stationCallsigns;

  public List<String> getStationCallsigns() {
    return stationCallsigns;
  }

  public ClientLineupConfiguration setStationCallsigns(List<String> stationCallsigns) {
    this.stationCallsigns = stationCallsigns;
    
    return this;
  }

  /**
   * Stores any JSON property, including undeclared ones, and narrows the return type for chaining.
   */
  @Override
  public ClientLineupConfiguration set(String fieldName, Object value) {
    return (ClientLineupConfiguration) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public ClientLineupConfiguration clone() {
    return (ClientLineupConfiguration) super.clone();
  }
  
}
