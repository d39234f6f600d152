package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for ClipDetails.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ClipDetails extends GenericJson {

  /**
   * A boxed Integer, so a missing property stays null instead of becoming 0.
   */
  @Key
  private Integer durationSec;

  public Integer getDurationSec() {
    return durationSec;
  }

  public ClipDetails setDurationSec(Integer durationSec) {
    this.durationSec = durationSec;
    
    return this;
  }

  @Key
  private String owner;

  public String getOwner() {
    return owner;
  }

  public ClipDetails setOwner(String owner) {
    this.owner = owner;
    
    return this;
  }

  @Key
  @JsonString
  private Long uploadDate;

  public Long getUploadDate() {
    return uploadDate;
  }

  public ClipDetails setUploadDate(Long uploadDate) {
    this.uploadDate = uploadDate;
    
    return this;
  }

  /**
   * Written and read as a JSON string for the same reason as uploadDate.
   */
  @Key
  @JsonString
  private Long viewCount;

  public Long getViewCount() {
    return viewCount;
  }

  public ClipDetails setViewCount(Long viewCount) {
    this.viewCount = viewCount;
    
    return this;
  }

  /**
   * Narrows the return type of the inherited set for chaining.
   */
  @Override
  public ClipDetails set(String fieldName, Object value) {
    return (ClipDetails) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public ClipDetails clone() {
    return (ClipDetails) super.clone();
  }
  
}
