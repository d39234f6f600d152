/*
 * Extends HttpNetworkException with only forwarding constructors, so it shares the parent's query
 * stripping and its " for Uri: " message suffix.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails.
 */
public class HttpRuntimeException extends HttpNetworkException {
  public HttpRuntimeException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpRuntimeException(String message, Uri uri, Throwable inner) {
    super(message, uri, inner);
  }
}
