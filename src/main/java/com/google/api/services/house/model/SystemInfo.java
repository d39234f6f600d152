package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON model for device information. Its keys are camelCase, unlike the snake_case keys in
 * StandardFields.
 */
public final class SystemInfo extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceType;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<InstalledApplications> installedApplications;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String platformVersion;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null inside the installedApplications array be held as a typed element. It must
    // match the List element type.
    Data.nullOf(InstalledApplications.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    return deviceId;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public SystemInfo setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceType() {
    return deviceType;
  }

  /**
   * @param deviceType deviceType or {@code null} for none
   */
  public SystemInfo setDeviceType(String deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<InstalledApplications> getInstalledApplications() {
    // Returns the live list, not a copy. Null means the key was absent.
    return installedApplications;
  }

  /**
   * @param installedApplications installedApplications or {@code null} for none
   */
  public SystemInfo setInstalledApplications(java.util.List<InstalledApplications> installedApplications) {
    this.installedApplications = installedApplications;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPlatformVersion() {
    return platformVersion;
  }

  /**
   * @param platformVersion platformVersion or {@code null} for none
   */
  public SystemInfo setPlatformVersion(String platformVersion) {
    this.platformVersion = platformVersion;
    return this;
  }

  /**
   * Narrows the return type so chaining keeps SystemInfo.
   */
  @Override
  public SystemInfo set(String fieldName, Object value) {
    return (SystemInfo) super.set(fieldName, value);
  }

  @Override
  public SystemInfo clone() {
    return (SystemInfo) super.clone();
  }

}
