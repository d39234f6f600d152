/*
 * Holds a subset of the Programs.List query filters as a JSON object: the availability, genre,
 * lineup, provider set, person, program type and saved filters, but no time bounds, page token,
 * page size or projection. Each field maps to JSON through @Key, setters chain, and set and clone
 * only narrow the GenericJson return type.
 */
package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for ProgramListRequest: the programs.list parameters a saved query
 * replays.
 *
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the house API.
 * </p>
 *
 */
public final class ProgramListRequest extends GenericJson {

  @Key
  private String availabilityRestrict;

  public String getAvailabilityRestrict() {
    return availabilityRestrict;
  }

  public ProgramListRequest setAvailabilityRestrict(String availabilityRestrict) {
    this.availabilityRestrict = availabilityRestrict;
    return this;
  }

  /**
   * The list is stored and returned as the same reference, so changing it after set also changes
   * this object.
   */
  @Key
  private List<String> genreCategory;

  public List<String> getGenreCategory() {
    return genreCategory;
  }

  public ProgramListRequest setGenreCategory(List<String> genreCategory) {
    this.genreCategory = genreCategory;
    return this;
  }

  @Key
  private String lineupId;

  public String getLineupId() {
    return lineupId;
  }

  public ProgramListRequest setLineupId(String lineupId) {
    this.lineupId = lineupId;
    return this;
  }

  @Key
  private String onDemandProviderSetId;

  public String getOnDemandProviderSetId() {
    return onDemandProviderSetId;
  }

  public ProgramListRequest setOnDemandProviderSetId(String onDemandProviderSetId) {
    this.onDemandProviderSetId = onDemandProviderSetId;
    return this;
  }

  @Key
  private String personId;

  public String getPersonId() {
    return personId;
  }

  public ProgramListRequest setPersonId(String personId) {
    this.personId = personId;
    return this;
  }

  @Key
  private List<String> programType;

  public List<String> getProgramType() {
    return programType;
  }

  public ProgramListRequest setProgramType(List<String> programType) {
    this.programType = programType;
    return this;
  }

  /**
   * Null leaves the saved filter absent, which differs from an explicit false.
   */
  @Key
  private Boolean saved;

  public Boolean getSaved() {
    return saved;
  }

  public ProgramListRequest setSaved(Boolean saved) {
    this.saved = saved;
    return this;
  }

  @Override
  public ProgramListRequest set(String fieldName, Object value) {
    return (ProgramListRequest) super.set(fieldName, value);
  }

  @Override
  public ProgramListRequest clone() {
    return (ProgramListRequest) super.clone();
  }
}
