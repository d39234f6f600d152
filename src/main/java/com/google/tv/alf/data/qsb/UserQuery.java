package com.google.tv.alf.data.qsb;

import android.net.Uri;

/**
 * A user query. Contains the query string the user typed, as well as a return
 * Uri for the result set.
 */
public class UserQuery {

  private static final int VALID_PATH_SEGMENT_SIZE = 2;

  private final Uri mUri;
  private final String mQuery;

  public UserQuery(Uri uri) {
    mUri = uri;
    mQuery = getUserQueryFromUri(uri);
  }

  /** Returns the result Uri for this query */
  public Uri getQueryUri() {
    return mUri;
  }

  /** Returns the search query being submitted. */
  public String getUserQuery() {
    return mQuery;
  }

  /* Extracts the query text from a suggestion query Uri, or null if the Uri doesn't match */
  private String getUserQueryFromUri(Uri uri) {
    // Stays null for a non-matching Uri; a matching Uri without a query segment gives "".
    String query = null;
    int match = SuggestionProvider.URI_MATCHER.match(uri);
    switch (match) {
      case SuggestionProvider.URI_MATCH_SUGGEST_QUERY:
        // Exactly two path segments are needed, the suggest path plus the query text.
        query = (uri.getPathSegments().size() == VALID_PATH_SEGMENT_SIZE)
            ? uri.getLastPathSegment()
            : "";
        break;
    }
    return query;
  }
}
