package com.google.tv.mediabrowser.data;

import com.google.tv.dataitem.element.MediaElement;

import java.util.List;

/** Common interface for media entities with descriptive metadata. */
public interface MediaEntity extends MediaElement {
  public Long getDurationSecs();

  /**
   * The placeholder covers return null for any key, so callers should expect null values for
   * metadata as well.
   */
  public String getMetadata(String key);

  public List<String> getCast();

  public List<String> getDirectors();

  /**
   * Returns a short description of the media entity.
   */
  public String getShortestDescription();

  /**
   * Returns a string, possibly with multiple paragraphs, with description of the media entity.
   */
  public String getLongestDescription();

  /**
   * Returns the aggregated user rating.
   */
  public Double getUserRating();

  /**
   * Returns the predicted rating.
   */
  public Double getPredictedRating();

  /**
   * Returns the confidence of the predicted rating.
   */
  public Double getPredictedRatingConfidence();

  /**
   * May differ from getName, which MediaElement provides separately.
   */
  public String getTitle();
}
