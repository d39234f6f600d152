/*
 * A DataException subtype whose second constructor keeps the low-level failure as its cause.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when the data can't be read from its source.
 */
public class CommunicationException extends DataException {
  public CommunicationException(String message) {
    super(message);
  }

  public CommunicationException(String message, Throwable inner) {
    super(message, inner);
  }
}
