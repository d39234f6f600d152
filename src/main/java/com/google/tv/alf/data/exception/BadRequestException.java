/*
 * A message-only DataException subtype reporting requests that can't be served.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when a request can't be served as asked.
 */
public class BadRequestException extends DataException {
  public BadRequestException(String message) {
    super(message);
  }
}
