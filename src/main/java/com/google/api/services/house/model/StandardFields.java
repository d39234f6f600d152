package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * JSON model for fields sent with a request. Four of them use snake_case JSON keys that differ
 * from the Java field names.
 */
public final class StandardFields extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key("device_id")
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @Key("internal_origin")
  private Object internalOrigin;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String locale;

  /**
   * The value may be {@code null}.
   */
  @Key("project_id")
  private Object projectId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private SystemInfo systemInfo;

  /**
   * The value may be {@code null}.
   */
  @Key("time_zone")
  private String timeZone;

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    // Read from the JSON key device_id. SystemInfo also has a deviceId field, and the two are
    // stored separately.
    return deviceId;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public StandardFields setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Object getInternalOrigin() {
    // Declared as Object, so whatever JSON shape the parser produces for internal_origin is kept
    // without being converted to a typed model.
    return internalOrigin;
  }

  /**
   * @param internalOrigin internalOrigin or {@code null} for none
   */
  public StandardFields setInternalOrigin(Object internalOrigin) {
    this.internalOrigin = internalOrigin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLocale() {
    return locale;
  }

  /**
   * @param locale locale or {@code null} for none
   */
  public StandardFields setLocale(String locale) {
    this.locale = locale;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Object getProjectId() {
    // Also an untyped Object, read from the JSON key project_id. Callers must check its runtime
    // type before casting.
    return projectId;
  }

  /**
   * @param projectId projectId or {@code null} for none
   */
  public StandardFields setProjectId(Object projectId) {
    this.projectId = projectId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public SystemInfo getSystemInfo() {
    return systemInfo;
  }

  /**
   * @param systemInfo systemInfo or {@code null} for none
   */
  public StandardFields setSystemInfo(SystemInfo systemInfo) {
    this.systemInfo = systemInfo;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTimeZone() {
    // Read from the JSON key time_zone and stored as a plain string, with no parsing or checking
    // here.
    return timeZone;
  }

  /**
   * @param timeZone timeZone or {@code null} for none
   */
  public StandardFields setTimeZone(String timeZone) {
    this.timeZone = timeZone;
    return this;
  }

  /**
   * Narrows the return type so chaining keeps StandardFields.
   */
  @Override
  public StandardFields set(String fieldName, Object value) {
    return (StandardFields) super.set(fieldName, value);
  }

  @Override
  public StandardFields clone() {
    return (StandardFields) super.clone();
  }

}
