package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for ImagePreference.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ImagePreference extends GenericJson {

  @Key
  private List<String> backgrounds;

  public List<String> getBackgrounds() {
    return backgrounds;
  }

  public ImagePreference setBackgrounds(List<String> backgrounds) {
    this.backgrounds = backgrounds;
    
    return this;
  }

  @Key
  private List<String> categories;

  public List<String> getCategories() {
    return categories;
  }

  public ImagePreference setCategories(List<String> categories) {
    this.categories = categories;
    
    return this;
  }

  /**
   * Boxed, so leaving it null omits the dimension from the JSON.
   */
  @Key
  private Integer height;

  public Integer getHeight() {
    return height;
  }

  public ImagePreference setHeight(Integer height) {
    this.height = height;
    
    return this;
  }

  @Key
  private Integer width;

  public Integer getWidth() {
    return width;
  }

  public ImagePreference setWidth(Integer width) {
    this.width = width;
    
    return this;
  }

  /**
   * Stores any JSON property, including undeclared ones, and narrows the return type for chaining.
   */
  @Override
  public ImagePreference set(String fieldName, Object value) {
    return (ImagePreference) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of the inherited clone.
   */
  @Override
  public ImagePreference clone() {
    return (ImagePreference) super.clone();
  }
  
}
