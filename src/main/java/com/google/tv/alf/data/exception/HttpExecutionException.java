/*
 * Subclasses HttpNetworkException without new fields, so callers catching the parent also receive
 * it, with the same stripped Uri and message suffix.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails.
 */
public class HttpExecutionException extends HttpNetworkException {
  public HttpExecutionException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpExecutionException(String message, Uri uri, Throwable inner) {
    super(message, uri, inner);
  }
}
