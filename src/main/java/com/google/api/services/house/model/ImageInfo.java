/*
 * Describes one image for JSON transfer: its uri, pixel size, category, background and attribution
 * data. Every annotated field uses its own name as the JSON key, setters return this for chaining,
 * and set and clone are narrowed to ImageInfo.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for ImageInfo.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ImageInfo extends GenericJson {

  /**
   * Each entry is a separate string; the list stays null when the key is missing from the parsed
   * JSON.
   */
  @Key
  private List<String> attributions;

  public List<String> getAttributions() {
    return attributions;
  }

  public ImageInfo setAttributions(List<String> attributions) {
    this.attributions = attributions;
    
    return this;
  }

  @Key
  private String background;

  public String getBackground() {
    return background;
  }

  public ImageInfo setBackground(String background) {
    this.background = background;
    
    return this;
  }

  @Key
  private String category;

  public String getCategory() {
    return category;
  }

  public ImageInfo setCategory(String category) {
    this.category = category;
    
    return this;
  }

  /**
   * Boxed Integer, so a missing height reads as null rather than 0; the same holds for width.
   */
  @Key
  private Integer height;

  public Integer getHeight() {
    return height;
  }

  public ImageInfo setHeight(Integer height) {
    this.height = height;
    
    return this;
  }

  /**
   * Boxed Boolean with three states: true, false, or null when the key was absent.
   */
  @Key
  private Boolean requireAttribution;

  public Boolean getRequireAttribution() {
    return requireAttribution;
  }

  public ImageInfo setRequireAttribution(Boolean requireAttribution) {
    this.requireAttribution = requireAttribution;
    
    return this;
  }

  @Key
  private String uri;

  public String getUri() {
    return uri;
  }

  public ImageInfo setUri(String uri) {
    this.uri = uri;
    
    return this;
  }

  @Key
  private Integer width;

  public Integer getWidth() {
    return width;
  }

  public ImageInfo setWidth(Integer width) {
    this.width = width;
    
    return this;
  }

  @Override
  public ImageInfo set(String fieldName, Object value) {
    return (ImageInfo) super.set(fieldName, value);
  }

  @Override
  public ImageInfo clone() {
    // The cast holds because cloning keeps the runtime class ImageInfo.
    return (ImageInfo) super.clone();
  }
  
}
