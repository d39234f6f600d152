package com.google.api.services.house.model;

/**
 * JSON model of a predicted rating. All fields are boxed, so each one may be absent.
 */
public final class PredictedRating extends com.google.api.client.json.GenericJson {

  /**
   * Confidence factor of the predicted rating.
   */
  @com.google.api.client.util.Key
  private java.lang.Double confidence;

  /**
   * Human readable explanation of this predicted rating.
   */
  @com.google.api.client.util.Key
  private java.lang.String explanation;

  /**
   * Predicted rating.
   */
  @com.google.api.client.util.Key
  private java.lang.Double value;

  /**
   * Confidence factor of the predicted rating.
   * @return value or {@code null} for none
   */
  public java.lang.Double getConfidence() {
    return confidence;
  }

  /**
   * Confidence factor of the predicted rating.
   * @param confidence confidence or {@code null} for none
   */
  public PredictedRating setConfidence(java.lang.Double confidence) {
    // Stored as given, with no clamping or validation.
    this.confidence = confidence;
    return this;
  }

  /**
   * Human readable explanation of this predicted rating.
   * @return value or {@code null} for none
   */
  public java.lang.String getExplanation() {
    return explanation;
  }

  /**
   * Human readable explanation of this predicted rating.
   * @param explanation explanation or {@code null} for none
   */
  public PredictedRating setExplanation(java.lang.String explanation) {
    this.explanation = explanation;
    return this;
  }

  /**
   * Predicted rating.
   * @return value or {@code null} for none
   */
  public java.lang.Double getValue() {
    return value;
  }

  /**
   * Predicted rating.
   * @param value value or {@code null} for none
   */
  public PredictedRating setValue(java.lang.Double value) {
    this.value = value;
    return this;
  }

  @Override
  public PredictedRating set(String fieldName, Object value) {
    // Keeps the PredictedRating type when a field is set by name.
    return (PredictedRating) super.set(fieldName, value);
  }

  @Override
  public PredictedRating clone() {
    return (PredictedRating) super.clone();
  }

}
