package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails to identify an HttpExecutionException.
 */
public class HttpUnknownException extends HttpNetworkException {
  /**
   * Used when an HTTP failure matches no more specific subtype; the stored Uri has its query
   * removed.
   */
  public HttpUnknownException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpUnknownException(String message, Uri uri, Throwable inner) {
    super(message, uri, inner);
  }
}
