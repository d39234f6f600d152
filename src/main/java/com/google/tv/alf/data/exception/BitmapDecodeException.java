/*
 * A DataException subtype that only passes a message, and optionally a cause, to its parent
 * constructors.
 */
package com.google.tv.alf.data.exception;

public class BitmapDecodeException extends DataException {

  public BitmapDecodeException(String message) {
    super(message);
  }

  public BitmapDecodeException(String message, Throwable inner) {
    super(message, inner);
  }
}
