/*
 * Pairs a notification id with a nested NotificationDetails object, both read from and written to
 * JSON through their @Key fields; the setters chain, and the set and clone overrides narrow the
 * GenericJson return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Notification: one notification of a topic.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class Notification extends GenericJson {

  /**
   * Nested object that stays null when the JSON has no details key.
   */
  @Key
  private NotificationDetails details;

  public NotificationDetails getDetails() {
    return details;
  }

  public Notification setDetails(NotificationDetails details) {
    this.details = details;
    return this;
  }

  @Key
  private String id;

  public String getId() {
    return id;
  }

  public Notification setId(String id) {
    this.id = id;
    return this;
  }

  @Override
  public Notification set(String fieldName, Object value) {
    return (Notification) super.set(fieldName, value);
  }

  @Override
  public Notification clone() {
    return (Notification) super.clone();
  }
}
