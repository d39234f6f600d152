package com.google.tv.house.search;

/**
 * Interface for making data requests.
 */
public interface DataSourceInterface {

  /**
   * Starts a search for the query; results and progress go to the handler.
   *
   * @return false when the query was not started (empty query)
   */
  boolean query(String query, DataResponseHandlerInterface handler);

  /**
   * Types of search results.
   */
  public static enum SearchResultType {
    /**
     * Ordinals are used as UI types and by DataSource, so new constants must go at the end.
     */
    UNKNOWN,
    APPLICATION,
    MOVIE,
    SERIES,
    LIVE_TV,
    CLIP,
    PERSON,
    NAV_SUGGEST,
    TV_SEARCH_LINK,
    WEB_SEARCH_LINK,
    YOUTUBE_CHANNEL,
    EPISODE
  };

  /**
   * Video quality.
   */
  public static enum Quality {
    /**
     * Video quality levels a result may carry.
     */
    HD,
    SD,
  }

  /**
   * Whether content is new, delayed or live.
   */
  public static enum Actuality {
    /**
     * Whether content is new, delayed or live.
     */
    NEW,
    DELAY,
    LIVE,
  }
}
