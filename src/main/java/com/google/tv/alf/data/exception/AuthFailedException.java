/*
 * A message-only DataException subtype, caught wherever DataException is caught.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when the server rejects the request's authentication.
 */
public class AuthFailedException extends DataException {
  public AuthFailedException(String message) {
    super(message);
  }
}
