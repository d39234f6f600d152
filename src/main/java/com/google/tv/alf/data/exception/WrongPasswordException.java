/*
 * A message-only DataException subtype for rejected credentials.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when the account's credentials are rejected.
 */
public class WrongPasswordException extends DataException {
  public WrongPasswordException(String message) {
    super(message);
  }
}
