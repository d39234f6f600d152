/*
 * A pure HttpNetworkException subtype; both constructors only forward their arguments, so any Uri
 * handling and message formatting happen in the parent.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails.
 */
public class HttpInterruptedException extends HttpNetworkException {
  public HttpInterruptedException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpInterruptedException(String message, Uri uri, Throwable inner) {
    super(message, uri, inner);
  }
}
