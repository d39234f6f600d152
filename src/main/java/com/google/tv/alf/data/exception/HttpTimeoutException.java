/*
 * Adds no behaviour to HttpNetworkException; it only gives a distinct type to catch while sharing
 * the parent's stripped Uri and message format.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request times out.
 */
public class HttpTimeoutException extends HttpNetworkException {
  public HttpTimeoutException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpTimeoutException(String message, Uri uri, Throwable innerException) {
    super(message, uri, innerException);
  }
}
