package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON model for one station. All fields are optional, and both Boolean flags are boxed.
 */
public final class Station extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String callSign;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<ImageInfo> imageInfos;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean isHd;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean isSaved;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String name;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String shortName;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null inside the imageInfos array be held as a typed element.
    Data.nullOf(ImageInfo.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCallSign() {
    return callSign;
  }

  /**
   * @param callSign callSign or {@code null} for none
   */
  public Station setCallSign(String callSign) {
    this.callSign = callSign;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEtag() {
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public Station setEtag(String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Station setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ImageInfo> getImageInfos() {
    // Returns the live list, not a copy. Null and an empty list are different cases.
    return imageInfos;
  }

  /**
   * @param imageInfos imageInfos or {@code null} for none
   */
  public Station setImageInfos(java.util.List<ImageInfo> imageInfos) {
    this.imageInfos = imageInfos;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsHd() {
    // Boxed Boolean with three states: null means the key was absent, which is not the same as
    // false. Unboxing it directly throws when it is null.
    return isHd;
  }

  /**
   * @param isHd isHd or {@code null} for none
   */
  public Station setIsHd(Boolean isHd) {
    this.isHd = isHd;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsSaved() {
    // Same three states as isHd, so compare with Boolean.TRUE.equals instead of unboxing.
    return isSaved;
  }

  /**
   * @param isSaved isSaved or {@code null} for none
   */
  public Station setIsSaved(Boolean isSaved) {
    this.isSaved = isSaved;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public Station setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public Station setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getShortName() {
    return shortName;
  }

  /**
   * @param shortName shortName or {@code null} for none
   */
  public Station setShortName(String shortName) {
    this.shortName = shortName;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set for chaining.
   */
  @Override
  public Station set(String fieldName, Object value) {
    return (Station) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of GenericJson.clone. The class is final, so the cast holds.
   */
  @Override
  public Station clone() {
    return (Station) super.clone();
  }

}
