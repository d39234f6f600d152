/*
 * Carries one shelf's debug record for JSON transfer, pairing camelCase Java fields with the
 * snake_case keys named in their @Key values; fields whose @Key has no value keep their own names.
 * Setters return this for chaining, and set and clone are narrowed to this type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DebugCustomShelf.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class DebugCustomShelf extends GenericJson {

  /**
   * The JSON key comes from this string, not the field name, so renaming the field leaves the wire
   * format unchanged while editing the string changes it.
   */
  @Key(value = "additional_debug_info")
  private List<String> additionalDebugInfo;

  public List<String> getAdditionalDebugInfo() {
    return additionalDebugInfo;
  }

  public DebugCustomShelf setAdditionalDebugInfo(List<String> additionalDebugInfo) {
    this.additionalDebugInfo = additionalDebugInfo;
    
    return this;
  }

  @Key
  private String etag;

  public String getEtag() {
    return etag;
  }

  public DebugCustomShelf setEtag(String etag) {
    this.etag = etag;
    
    return this;
  }

  @Key
  private String kind;

  public String getKind() {
    return kind;
  }

  public DebugCustomShelf setKind(String kind) {
    this.kind = kind;
    
    return this;
  }

  @Key
  private String name;

  public String getName() {
    return name;
  }

  public DebugCustomShelf setName(String name) {
    this.name = name;
    
    return this;
  }

  /**
   * A separate key from score below; both are boxed Doubles, so an absent value reads as null
   * rather than 0.0.
   */
  @Key(value = "opportunity_score")
  private Double opportunityScore;

  public Double getOpportunityScore() {
    return opportunityScore;
  }

  public DebugCustomShelf setOpportunityScore(Double opportunityScore) {
    this.opportunityScore = opportunityScore;
    
    return this;
  }

  /**
   * Elements are typed only as Object, so readers must test each element's runtime type before
   * using it.
   */
  @Key(value = "program_descriptor")
  private List<Object> programDescriptor;

  public List<Object> getProgramDescriptor() {
    return programDescriptor;
  }

  public DebugCustomShelf setProgramDescriptor(List<Object> programDescriptor) {
    this.programDescriptor = programDescriptor;
    
    return this;
  }

  /**
   * Like programDescriptor, a list with untyped elements stored under its own snake_case key.
   */
  @Key(value = "program_id")
  private List<Object> programId;

  public List<Object> getProgramId() {
    return programId;
  }

  public DebugCustomShelf setProgramId(List<Object> programId) {
    this.programId = programId;
    
    return this;
  }

  @Key
  private Double score;

  public Double getScore() {
    return score;
  }

  public DebugCustomShelf setScore(Double score) {
    this.score = score;
    
    return this;
  }

  @Key(value = "shelf_generation_reason")
  private String shelfGenerationReason;

  public String getShelfGenerationReason() {
    return shelfGenerationReason;
  }

  public DebugCustomShelf setShelfGenerationReason(String shelfGenerationReason) {
    this.shelfGenerationReason = shelfGenerationReason;
    
    return this;
  }

  @Override
  public DebugCustomShelf set(String fieldName, Object value) {
    return (DebugCustomShelf) super.set(fieldName, value);
  }

  @Override
  public DebugCustomShelf clone() {
    // The cast holds because cloning keeps the runtime class DebugCustomShelf.
    return (DebugCustomShelf) super.clone();
  }
  
}
