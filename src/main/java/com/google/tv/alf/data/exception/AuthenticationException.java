/*
 * A DataException subtype whose second constructor keeps the underlying cause for diagnosis.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when the user's authentication can't be had or validated.
 */
public class AuthenticationException extends DataException {
  public AuthenticationException(String message) {
    super(message);
  }

  public AuthenticationException(String message, Throwable inner) {
    super(message, inner);
  }
}
