package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON model for one topic. It has two List fields, and each needs its own null placeholder.
 */
public final class Topic extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean featured;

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
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Notification> notifications;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Double score;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String title;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String type;

  // Registers the null placeholders for the list element types.
  static {
    // Lets a JSON null inside imageInfos be held as a typed element.
    Data.nullOf(ImageInfo.class);
    // Does the same for notifications. A new List field of a new element type would need another
    // call like this.
    Data.nullOf(Notification.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public Topic setDescription(String description) {
    this.description = description;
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
  public Topic setEtag(String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getFeatured() {
    // Boxed Boolean, so null (absent) is not the same as false. Avoid unboxing it directly.
    return featured;
  }

  /**
   * @param featured featured or {@code null} for none
   */
  public Topic setFeatured(Boolean featured) {
    this.featured = featured;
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
  public Topic setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ImageInfo> getImageInfos() {
    return imageInfos;
  }

  /**
   * @param imageInfos imageInfos or {@code null} for none
   */
  public Topic setImageInfos(java.util.List<ImageInfo> imageInfos) {
    this.imageInfos = imageInfos;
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
  public Topic setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Notification> getNotifications() {
    return notifications;
  }

  /**
   * @param notifications notifications or {@code null} for none
   */
  public Topic setNotifications(java.util.List<Notification> notifications) {
    this.notifications = notifications;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getScore() {
    // Boxed Double. Null means no score was sent, which is not the same as 0.0.
    return score;
  }

  /**
   * @param score score or {@code null} for none
   */
  public Topic setScore(Double score) {
    this.score = score;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public Topic setTitle(String title) {
    this.title = title;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getType() {
    return type;
  }

  /**
   * @param type type or {@code null} for none
   */
  public Topic setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set for chaining.
   */
  @Override
  public Topic set(String fieldName, Object value) {
    return (Topic) super.set(fieldName, value);
  }

  /**
   * Narrows the return type of GenericJson.clone. The class is final, so the cast holds.
   */
  @Override
  public Topic clone() {
    return (Topic) super.clone();
  }

}
