/*
 * An HttpNetworkException subtype that adds nothing, so its message text and query-stripped Uri
 * come wholly from that parent.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails.
 */
public class HttpAuthException extends HttpNetworkException {
  public HttpAuthException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpAuthException(String message, Uri uri, Throwable inner) {
    super(message, uri, inner);
  }
}
