/*
 * A DataException subtype whose second constructor keeps the parsing or transport cause.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when an HTTP response can't be used.
 */
public class HttpProtocolException extends DataException {
  public HttpProtocolException(String message) {
    super(message);
  }

  public HttpProtocolException(String message, Throwable inner) {
    super(message, inner);
  }
}
