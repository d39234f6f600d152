/*
 * A message-only DataException subtype for requests sent without a token.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when a request that needs an authentication token has none.
 */
public class MissingAuthTokenException extends DataException {
  public MissingAuthTokenException(String message) {
    super(message);
  }
}
