package com.google.api.services.house.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON model for a named group of search results. Any of the three keys may be absent and read as
 * null.
 */
public final class SearchResultGroup extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String displayName;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<SearchResult> searchResult;

  // Registers the null placeholder for the list element type.
  static {
    // Lets a JSON null inside the searchResult array be held as a typed list element. It must
    // match the List element type.
    Data.nullOf(SearchResult.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @param displayName displayName or {@code null} for none
   */
  public SearchResultGroup setDisplayName(String displayName) {
    this.displayName = displayName;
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
  public SearchResultGroup setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<SearchResult> getSearchResult() {
    // Returns the stored list itself, so changes through it change this object. Null means the key
    // was absent, which is not the same as an empty array.
    return searchResult;
  }

  /**
   * @param searchResult searchResult or {@code null} for none
   */
  public SearchResultGroup setSearchResult(java.util.List<SearchResult> searchResult) {
    this.searchResult = searchResult;
    return this;
  }

  /**
   * Narrows the return type so chained calls stay typed as SearchResultGroup.
   */
  @Override
  public SearchResultGroup set(String fieldName, Object value) {
    return (SearchResultGroup) super.set(fieldName, value);
  }

  @Override
  public SearchResultGroup clone() {
    return (SearchResultGroup) super.clone();
  }

}
