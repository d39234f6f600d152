/*
 * Holds a trailer id as the detail of a notification, mapped to JSON through its @Key field; the
 * setter chains, and set and clone narrow GenericJson's return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for TrailerNotificationDetails.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class TrailerNotificationDetails extends GenericJson {

  @Key
  private String trailerId;

  public String getTrailerId() {
    return trailerId;
  }

  public TrailerNotificationDetails setTrailerId(String trailerId) {
    this.trailerId = trailerId;
    return this;
  }

  @Override
  public TrailerNotificationDetails set(String fieldName, Object value) {
    return (TrailerNotificationDetails) super.set(fieldName, value);
  }

  @Override
  public TrailerNotificationDetails clone() {
    return (TrailerNotificationDetails) super.clone();
  }
}
