/*
 * An HttpNetworkException subtype whose two constructors just forward their arguments; message and
 * Uri handling are all inherited.
 */
package com.google.tv.alf.data.exception;

import android.net.Uri;

/**
 * Thrown when an HTTP request fails.
 */
public class HttpSocketException extends HttpNetworkException {
  public HttpSocketException(String message, Uri uri) {
    super(message, uri);
  }

  public HttpSocketException(String message, Uri uri, Throwable inner) {
    super(message, uri, inner);
  }
}
