/*
 * Holds one immutable autocompletion suggestion: the query text and the provider it came from.
 */
package com.google.tv.house.search;

/**
 * Query suggestions, used in autocompletion.
 */
public class QuerySuggestion {
  public final String query;
  public final String provider;

  public QuerySuggestion(String query, String provider) {
    this.query = query;
    this.provider = provider;
  }
}
