package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON envelope whose trailers array holds the nested Trailers type. Despite the names, Trailer is
 * the container and Trailers is one entry.
 */
public final class Trailer extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private ResponseContext responseContext;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Trailers> trailers;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null inside the trailers array be held as a typed Trailers element.
    Data.nullOf(Trailers.class);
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
  public Trailer setEtag(String etag) {
    this.etag = etag;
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
  public Trailer setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ResponseContext getResponseContext() {
    return responseContext;
  }

  /**
   * @param responseContext responseContext or {@code null} for none
   */
  public Trailer setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Trailers> getTrailers() {
    // Returns the live list of nested entries. Null means the key was absent.
    return trailers;
  }

  /**
   * @param trailers trailers or {@code null} for none
   */
  public Trailer setTrailers(java.util.List<Trailers> trailers) {
    this.trailers = trailers;
    return this;
  }

  /**
   * Narrows the return type of GenericJson.set for chaining.
   */
  @Override
  public Trailer set(String fieldName, Object value) {
    return (Trailer) super.set(fieldName, value);
  }

  @Override
  public Trailer clone() {
    return (Trailer) super.clone();
  }

  /**
   * One trailer entry. It is a static nested class, so it is created without a Trailer instance.
   */
  public static final class Trailers extends GenericJson {

    /**
     * The value may be {@code null}.
     */
    @Key
    private String description;

    /**
     * The value may be {@code null}.
     */
    @Key
    private String playPageUrl;

    /**
     * The value may be {@code null}.
     */
    @Key
    private String thumbnailUrl;

    /**
     * The value may be {@code null}.
     */
    @Key
    private String title;

    /**
     * The value may be {@code null}.
     */
    @Key("trailer_play_page_url")
    private String trailerPlayPageUrl;

    /**
     * @return value or {@code null} for none
     */
    public String getDescription() {
      return description;
    }

    /**
     * @param description description or {@code null} for none
     */
    public Trailers setDescription(String description) {
      this.description = description;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getPlayPageUrl() {
      // Read from the JSON key playPageUrl. It is a different field from trailerPlayPageUrl, and
      // both may be present.
      return playPageUrl;
    }

    /**
     * @param playPageUrl playPageUrl or {@code null} for none
     */
    public Trailers setPlayPageUrl(String playPageUrl) {
      this.playPageUrl = playPageUrl;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getThumbnailUrl() {
      return thumbnailUrl;
    }

    /**
     * @param thumbnailUrl thumbnailUrl or {@code null} for none
     */
    public Trailers setThumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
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
    public Trailers setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getTrailerPlayPageUrl() {
      // Read from the snake_case key trailer_play_page_url, not from the field name.
      return trailerPlayPageUrl;
    }

    /**
     * @param trailerPlayPageUrl trailerPlayPageUrl or {@code null} for none
     */
    public Trailers setTrailerPlayPageUrl(String trailerPlayPageUrl) {
      this.trailerPlayPageUrl = trailerPlayPageUrl;
      return this;
    }

    /**
     * Narrows the return type so chaining keeps Trailers.
     */
    @Override
    public Trailers set(String fieldName, Object value) {
      return (Trailers) super.set(fieldName, value);
    }

    /**
     * Narrows the return type of GenericJson.clone. The class is final, so the cast holds.
     */
    @Override
    public Trailers clone() {
      return (Trailers) super.clone();
    }

  }

}
