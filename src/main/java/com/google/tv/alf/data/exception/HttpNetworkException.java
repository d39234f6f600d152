/*
 * Stores the request Uri with its query string removed and appends that Uri to the message text.
 * As a result, neither getMessage nor getUri exposes query parameters, and each subclass gets this
 * through the parent constructors.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails.
 */
public class HttpNetworkException extends DataException {
  private final Uri mUri;

  public HttpNetworkException(String message, Uri uri) {
    super(message);
    mUri = fixUri(uri);
  }

  public HttpNetworkException(String message, Uri uri, Throwable e) {
    super(message, e);
    mUri = fixUri(uri);
  }

  private static Uri fixUri(Uri queryUri) {
    String uri = queryUri.toString();
    int pos = uri.indexOf("?");
    if (pos > 0) {
      uri = uri.substring(0, pos);
    }
    return Uri.parse(uri);
  }

  public Uri getUri() {
    return mUri;
  }

  @Override
  public String getMessage() {
    return super.getMessage() + " for Uri: " + mUri;
  }
}
