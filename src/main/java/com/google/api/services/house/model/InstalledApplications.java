package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for InstalledApplications.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class InstalledApplications extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String packageName;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String versionCode;

  /**
   * @return value or {@code null} for none
   */
  public String getPackageName() {
    // Returns the stored reference, or null when the JSON had no packageName.
    return packageName;
  }

  /**
   * @param packageName packageName or {@code null} for none
   */
  public InstalledApplications setPackageName(String packageName) {
    // Setters return this so calls can be chained, for example
    // setPackageName(p).setVersionCode(v).
    this.packageName = packageName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getVersionCode() {
    return versionCode;
  }

  /**
   * @param versionCode versionCode or {@code null} for none
   */
  public InstalledApplications setVersionCode(java.lang.String versionCode) {
    // versionCode is held as a String, so no numeric check or conversion happens here.
    this.versionCode = versionCode;
    return this;
  }

  /**
   * GenericJson.set returns the same object, so casting to this class keeps chained calls typed.
   */
  @Override
  public InstalledApplications set(String fieldName, Object value) {
    // A name matching a @Key field sets that field; any other name is stored as an unknown key and
    // still serialized.
    return (InstalledApplications) super.set(fieldName, value);
  }

  /**
   * Narrows the return type so callers get an InstalledApplications without casting it themselves.
   */
  @Override
  public InstalledApplications clone() {
    return (InstalledApplications) super.clone();
  }

}
