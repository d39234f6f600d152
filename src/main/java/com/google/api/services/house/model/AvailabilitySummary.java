package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for AvailabilitySummary.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class AvailabilitySummary extends GenericJson {

  @Key
  private Offer cheapestOffer;

  public Offer getCheapestOffer() {
    return cheapestOffer;
  }

  public AvailabilitySummary setCheapestOffer(Offer cheapestOffer) {
    this.cheapestOffer = cheapestOffer;
    
    return this;
  }

  /**
   * Counts are boxed Integers so that a missing property can be told apart from zero.
   */
  @Key
  private Integer noAdditionalCostCount;

  public Integer getNoAdditionalCostCount() {
    return noAdditionalCostCount;
  }

  public AvailabilitySummary setNoAdditionalCostCount(Integer noAdditionalCostCount) {
    this.noAdditionalCostCount = noAdditionalCostCount;
    
    return this;
  }

  @Key
  private Integer sourceCount;

  public Integer getSourceCount() {
    return sourceCount;
  }

  public AvailabilitySummary setSourceCount(Integer sourceCount) {
    this.sourceCount = sourceCount;
    
    return this;
  }

  @Key
  private Integer totalCount;

  public Integer getTotalCount() {
    return totalCount;
  }

  public AvailabilitySummary setTotalCount(Integer totalCount) {
    this.totalCount = totalCount;
    
    return this;
  }

  @Override
  public AvailabilitySummary set(String fieldName, Object value) {
    // Stores a value under any JSON name, including ones without a declared field, and narrows the
    // return type for chaining.
    return (AvailabilitySummary) super.set(fieldName, value);
  }

  @Override
  public AvailabilitySummary clone() {
    // Overridden to narrow the return type of the inherited copy.
    return (AvailabilitySummary) super.clone();
  }
  
}
