/*
 * Wraps the cause of a failed backend request; the message names the full Uri, while getUri
 * returns it with any query string removed.
 */
package com.google.tv.tvsearch.api;

import android.net.Uri;

/**
 * An exception thrown when a request to the TV backend fails.
 */
public class BackendException extends Exception {
  private final Uri mUri;

  public BackendException(Uri queryUri, Exception e) {
    super(buildMessage(queryUri), e);
    mUri = fixUri(queryUri);
  }

  public Uri getUri() {
    return mUri;
  }

  /**
   * Cuts at the first '?', so "a/b?x=1" becomes "a/b"; a '?' at position 0 leaves the Uri whole.
   */
  private static Uri fixUri(Uri queryUri) {
    String uri = queryUri.toString();
    int pos = uri.indexOf("?");
    if (pos > 0) {
      uri = uri.substring(0, pos);
    }
    return Uri.parse(uri);
  }

  private static String buildMessage(Uri uri) {
    return "BackendException for Uri: " + uri;
  }
}
